/*
 * Asks whether to leave the game with YES and NO buttons whose result objects are true and false.
 * Showing it turns a small native ad on. Any result turns the ad off and plays a click, and only
 * true exits the game.
 */
package app.dialog2

import app.model.FontSize
import com.badlogic.gdx.Input
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.ui.Dialog
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.utils.Align
import ludo.LudoGame
import ludo.SoundEffect

class ConfirmQuitDialog(main: LudoGame) : BaseDialog(main, "WANT TO QUIT THIS GAME ?") {

    override fun result(o: Any?) {
        game.setNativeAdVisible(false, FontSize.SMALL)
        game.playSound(SoundEffect.CLICK)
        // Both buttons and the ENTER key supply Boolean objects, so this cast holds for every
        // result raised here.
        if (o as Boolean) game.exitGame()
    }

    override fun show(stage: Stage?): Dialog {
        game.setNativeAdVisible(true, FontSize.SMALL)
        return super.show(stage)
    }

    init {
        titleLabel.setAlignment(Align.center)
        // An empty spacer cell that fixes the content width at 480 minus sideMargin, which is 450.
        contentTable.add().width(480f - sideMargin)

        buttonTable.defaults().pad(20f, 20f, 20f, 20f)
        contentTable.defaults().padLeft(15f).padRight(15f).padTop(20f)

        TextButton("YES", skin).let {
            buttonTable.add(it).width(120f).height(buttonHeight).align(Align.left)
            setObject(it, true)
        }

        TextButton("NO", skin).let {
            buttonTable.add(it).width(120f).height(buttonHeight)
            setObject(it, false)
        }

        key(Input.Keys.ENTER, true)

        pack()

        // Alpha starts at zero, so the dialog stays invisible until the show fade raises it.
        color.apply { a = 0f }
    }
}
