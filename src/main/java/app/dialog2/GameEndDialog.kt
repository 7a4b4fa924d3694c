/*
 * End-of-game dialog with a random praise title and the win text passed to showResult. In computer
 * mode showResult shows only REPLAY and updates the played and won counts in prefs. In other modes
 * a non-final result offers REMOVE and RESTART GAME, and a final one offers only REPLAY. REMOVE
 * drops the finished seat's home and passes the turn on. A companion flag records whether a choice
 * is pending: showResult sets it, and both buttons clear it.
 */
package app.dialog2

import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.utils.Align
import model.GameMode
import game.type.GameType
import ludo.LudoGame
import ludo.SoundEffect
import about.GameScreen

class GameEndDialog(main: LudoGame) : BaseDialog(main, "NO. OF PLAYER") {

    private val winLabel: Label
    private val playedLabel: Label
    private val wonLabel: Label

    private val replayButton: TextButton
    private val removeButton: TextButton

    private val messages = listOf("AWESOME", "WELL DONE", "FANTASTIC", "COOL", "GREAT", "TREMENDOUS",
            "IMPRESSIVE", "SUPERB", "UNBELIEVABLE")

    init {
        // Clears the shared flag on each construction, so a new dialog starts out not awaiting a
        // choice.
        GameEndDialog.setAwaitingChoice(false)

        // MathUtils.random(n) is inclusive, so size - 1 = 8 covers indices 0 through 8 of the nine
        // words.
        titleLabel.setText(messages[MathUtils.random(messages.size - 1)])
        titleLabel.setAlignment(Align.center)
        titleTable.defaults().align(Align.center)
        buttonTable.defaults().pad(10f)
        contentTable.defaults().pad(5f)

        winLabel = Label("ONE PLAYER WIN", skin, "small").also {
            it.setWrap(true)
            it.setAlignment(Align.center)
        }
        contentTable.add(winLabel).width(440f).align(Align.center).padTop(20f).row()

        // These texts hold the counts from construction time; showResult rewrites them in computer
        // mode.
        playedLabel = Label("GAME PLAYED : ${main.prefs.gamePlayed}", skin, "small")
        wonLabel = Label("GAME WON : ${main.prefs.gameWon}", skin, "small")

        removeButton = TextButton("REMOVE", skin, "small").also {
            buttonTable.add(it).width(200f).height(buttonHeight).row()
            it.addListener(RemoveClickListener(main, this))
        }

        replayButton = TextButton("REPLAY", skin, "small").also {
            buttonTable.add(it).width(200f).height(buttonHeight).row()
            it.addListener(ReplayClickListener(main))
        }

        color.apply { a = 0f }

        pack()
    }

    /**
     * Set by showResult. The REMOVE listener reads its seat, so showResult must run before any
     * click.
     */
    lateinit var type: GameType


    fun highlightCurrentPlayer() {
        // Wraps the turn index: with 4 homes, turn 4 becomes 0.
        if (GameScreen.currentTurn == GameScreen.homes.size) GameScreen.currentTurn = 0
        GameScreen.panels[GameScreen.currentTurn].rollEnabled = true
        // Pulses the seat image forever: it grows by 0.1 over 0.1 seconds and shrinks back, a
        // 0.2-second cycle.
        GameScreen.panels[GameScreen.currentTurn].getSeatImage().addAction(Actions.forever(Actions.sequence(Actions.scaleBy(0.1f, 0.1f, 0.1f), Actions.scaleBy(-0.1f, -0.1f, 0.1f))))
        GameScreen.inputEnabled = false
    }


    fun showResult(string: String, type: GameType) {
        this.type = type

        titleLabel.setText(messages[MathUtils.random(messages.size - 1)])

        winLabel.setText(string)

        GameEndDialog.setAwaitingChoice(true)
        // Only a non-final local result renames it below.
        replayButton.setText("REPLAY")

        if (GameScreen.gameMode === GameMode.VS_COMPUTER) {
            // Cleared on each call so that repeated results do not stack button cells.
            buttonTable.clear()
            buttonTable.add(replayButton).width(130f).height(buttonHeight)

            game.prefs.gamePlayed += 1

            // Turn 0 counts as the player's win; any other turn titles the dialog OOPS! and adds
            // no win.
            if (GameScreen.currentTurn == 0) {
                titleLabel.setText(messages[MathUtils.random(messages.size - 1)])
                game.prefs.gameWon += 1
            } else {
                titleLabel.setText("OOPS!")
            }

            contentTable.add(playedLabel).row()
            contentTable.add(wonLabel).row()

            playedLabel.setText("GAME PLAYED : ${game.prefs.gamePlayed}")
            wonLabel.setText("TOTAL WON : ${game.prefs.gameWon}")
        } else {
            buttonTable.clear()
            if (!type.isFinal) {
                buttonTable.add(removeButton).width(180f).height(buttonHeight).row()
                replayButton.setText("RESTART GAME")
                buttonTable.add(replayButton).padBottom(15f).width(180f).height(buttonHeight)
            } else {
                buttonTable.add(replayButton).padBottom(15f).width(120f).height(buttonHeight)
            }
        }
    }

    class RemoveClickListener(private val main: LudoGame, private val dialog: GameEndDialog) : ClickListener() {
        override fun clicked(event: InputEvent?, x: Float, y: Float) {
            setAwaitingChoice(false)
            // The home is removed before highlighting, so the turn index wraps against the reduced
            // home count.
            main.gameScreen.removeHome(dialog.type.seat)
            dialog.highlightCurrentPlayer()
            main.playSound(SoundEffect.CLICK)
            dialog.hide()
            super.clicked(event, x, y)
        }
    }

    class ReplayClickListener(private val main: LudoGame) : ClickListener() {
        override fun clicked(event: InputEvent?, x: Float, y: Float) {
            GameEndDialog.setAwaitingChoice(false)
            // Returns to the game screen without calling hide on this dialog.
            main.setScreen(main.gameScreen)
            main.playSound(SoundEffect.CLICK)
            super.clicked(event, x, y)
        }
    }

    companion object {
        fun isAwaitingChoice() = awaitingChoice

        fun setAwaitingChoice(value: Boolean) {
            awaitingChoice = value
        }

        /**
         * Shared by all instances, so constructing another dialog clears this waiting state.
         */
        private var awaitingChoice: Boolean = false
    }
}
