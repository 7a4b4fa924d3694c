/*
 * Reshapes the inherited feedback dialog: it uses the small message style, stacks title and
 * message at 452 wide, and places the no and yes buttons side by side at 150 wide.
 */
package app.dialog2

import app.dialog.FeedbackDialog
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Skin
import com.badlogic.gdx.utils.Align
import ludo.LudoGame

class ScoreDialog(main: LudoGame, skin: Skin) : FeedbackDialog(main = main, skin = skin) {

    init {
        message.style = skin.get("small", Label.LabelStyle::class.java)

        buttonTable.defaults().pad(20f, 8f, 20f, 8f)
        // Applied after pad, so the top padding stays 20 while the sides keep 8.
        buttonTable.defaults().padTop(20f)

        padTop(10f)
        padBottom(0f)
    }

    override fun onContentReady() {

        contentTable.clearChildren()
        contentTable.add(title).width(452f).row()
        contentTable.add(message).width(452f).row()

        setContentHeight(60f)

        buttonTable.clearChildren()
        buttonTable.add(noButton).width(150f).height(buttonHeight)
        buttonTable.add(yesButton).width(150f).height(buttonHeight).align(Align.left)
    }
}
