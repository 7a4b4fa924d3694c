/*
 * Lays out the inherited list dialog. With no items it shows only the empty label. Otherwise it
 * shows a header, each item at 70 high and 460 wide, and an add button. A close button always
 * comes last in the button table.
 */
package app.dialog2

import app.dialog1.ListDialog
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Skin
import com.badlogic.gdx.utils.Align
import ludo.LudoGame

class PlayerSelectDialog(main: LudoGame, skin: Skin) : ListDialog(game = main, skin = skin) {

    override fun setDisabled(disabled: Boolean) {
        // Each item is dimmed to 0.4 alpha in the small style.
        for (item in items) {
            item.apply {
                // copy so the shared color constant is not changed
                textColor = Color(Color.GRAY).apply { a = .4f }
                setLabelStyle(this@PlayerSelectDialog.skin.get("small", Label.LabelStyle::class.java))
            }
        }
    }

    override fun onContentReady() {
        // Both tables are cleared first, so each call rebuilds the layout instead of appending to
        // it.
        contentTable.clearChildren()
        buttonTable.clearChildren()

        setContentHeight(80f)
        setListHeight(180f)

        if (items.isEmpty()) {
            contentTable.add(emptyLabel).width(460f)
        } else {
            contentTable.add(headerLabel).width(460f).padBottom(20f).row()

            for (item in items) {
                // Item height is forced to 70 on every rebuild, whatever it was before.
                item.itemHeight = 70f
                contentTable.add(item).width(460f).row()
            }

            buttonTable.add(addButton).width(buttonWidth).height(buttonHeight).padTop(10f).row()
        }

        buttonTable.add(closeButton).width(buttonWidth).height(buttonHeight).row()
    }

    init {
        titleLabel.setAlignment(Align.center)
        contentTable.defaults().pad(10f, 5f, 5f, 0f)
        buttonTable.defaults().pad(5f)

        padBottom(20f)
        padTop(0f)
    }
}
