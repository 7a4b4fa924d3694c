/*
 * Lets the player start a local match of 2, 3 or 4 players. Each button carries a
 * PlayerCountAction, which sets local multiplayer mode and the player count and then opens the
 * game screen. result hides the small ad, plays a click and runs that callback.
 */
package app.dialog2

import app.model.FontSize
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.ui.Dialog
import com.badlogic.gdx.utils.Align
import com.fewargs.common.dialog.Callback
import ludo.LudoGame
import ludo.SoundEffect
import about.GameScreen
import model.GameMode

class PlayerCountDialog(main: LudoGame) : BaseDialog(main, "NO. OF PLAYER") {

    override fun result(o: Any?) {
        game.setNativeAdVisible(false, FontSize.SMALL)
        game.playSound(SoundEffect.CLICK)
        (o as Callback).call()
    }

    override fun show(stage: Stage?): Dialog {
        game.setNativeAdVisible(true, FontSize.SMALL)
        return super.show(stage)
    }

    class PlayerCountAction(private val index: Int, private val main: LudoGame) : Callback {
        override fun call() {
            GameScreen.gameMode = GameMode.LOCAL_MULTI_PLAYER
            // Button index 0 to 2 maps to 2 to 4 players; for example, index 1 gives 3.
            GameScreen.playerCount = index + 2
            main.setScreen(main.gameScreen)
        }
    }

    init {
        titleLabel.setAlignment(Align.center)
        contentTable.add().width(480f - sideMargin)

        buttonTable.defaults().pad(20f)

        for (i in 0..2) button("${i + 2}P", PlayerCountAction(i, main))
        for (cell in buttonTable.cells) cell.width(80f).height(buttonHeight)
        pack()

        color.apply { a = 0f }
        // Set after pack, so this 400 replaces the packed height.
        height = 400f
    }

}
