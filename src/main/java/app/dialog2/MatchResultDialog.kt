/*
 * Rearranges the inherited rating dialog: it uses the small message style, stacks title, message
 * and rating at 452 wide, and places the not-now and submit buttons side by side.
 */
package app.dialog2

import app.dialog.RateDialog
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Skin
import com.badlogic.gdx.utils.Align
import ludo.LudoGame

class MatchResultDialog(main: LudoGame, skin: Skin) : RateDialog(main, skin) {

    init {
        message.style = skin.get("small", Label.LabelStyle::class.java)

        buttonTable.defaults().padTop(20f)
        // Replaces the line above. Its top of 20 matches, and it adds sides of 8.
        buttonTable.defaults().pad(20f, 8f, 20f, 8f)

        padBottom(0f)
        padTop(10f)
    }

    override fun onContentReady() {
        contentTable.clearChildren()
        contentTable.add(title).width(452f).row()
        contentTable.add(message).width(452f).row()
        contentTable.add(rating).row()

        setContentHeight(60f)

        buttonTable.clearChildren()
        buttonTable.add(notNowButton).width(185f).height(buttonHeight).align(Align.left)
        buttonTable.add(submitButton).width(185f).height(buttonHeight)
    }
}
