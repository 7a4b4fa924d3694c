/*
 * Offers YES, NO and RESTART when leaving a game. Each button's result object is a Callback;
 * result hides the small ad, plays a click and runs the callback. YES opens the menu screen and
 * RESTART the game screen, and each then hides the game's dialogs. NO only hides this dialog.
 */
package app.dialog2

import app.model.FontSize
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.ui.Dialog
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.utils.Align
import com.fewargs.common.dialog.Callback
import ludo.LudoGame
import ludo.SoundEffect

class QuitDialog(main: LudoGame) : BaseDialog(main, "WANT TO QUIT THIS GAME ?") {

    override fun result(o: Any?) {
        game.setNativeAdVisible(false, FontSize.SMALL)
        game.playSound(SoundEffect.CLICK)
        (o as Callback).call()
    }

    override fun show(stage: Stage?): Dialog {
        game.setNativeAdVisible(true, FontSize.SMALL)
        return super.show(stage)
    }

    class YesAction(private val main: LudoGame) : Callback {
        override fun call() {
            main.setScreen(main.menuScreen)
            // The screen switches first, then every dialog the game tracks is hidden.
            main.hideDialogs()
        }
    }

    class RestartAction(private val main: LudoGame) : Callback {
        override fun call() {
            main.setScreen(main.gameScreen)
            main.hideDialogs()
        }
    }

    init {
        titleLabel.setAlignment(Align.center)
        contentTable.add().width(480f - sideMargin)

        contentTable.defaults().pad(20f, 15f, 20f, 15f)

        TextButton("YES", skin).let {
            buttonTable.add(it).width(120f).height(buttonHeight).padTop(15f)
            setObject(it, YesAction(main))
        }

        TextButton("NO", skin).let {
            // row() after NO puts RESTART on its own line, where colspan(2) lets it span both
            // button columns.
            buttonTable.add(it).width(120f).height(buttonHeight).padTop(15f).padLeft(50f).row()
            setObject(it, object : Callback {
                override fun call() {
                    hide()
                }
            })
        }

        TextButton("RESTART", skin).let {
            buttonTable.add(it).colspan(2).width(160f).height(buttonHeight).padTop(15f).padBottom(20f)
            setObject(it, RestartAction(main))
        }

        pack()

        // Alpha starts at zero until the show fade raises it.
        color.apply { a = 0f }
    }
}
