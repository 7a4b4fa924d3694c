/*
 * Drives a headless game through its menu and board as a player would, and checks what the stage
 * shows. Each test starts HeadlessGame in debug mode and waits for the menu. It taps actors found
 * under the stage root and reads board state on the libGDX thread through onGdxThread.
 * ChoicePanel.selected forces the die faces. The match lives in static GameScreen fields (homes,
 * panels, currentTurn, gameMode), so stop resets them after each test.
 */
package about

import app.dialog2.GameEndDialog
import app.dice.ChoicePanel
import com.badlogic.gdx.Input
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Touchable
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.ui.Dialog
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import ludo.HeadlessGame
import ludo.actorsUnder
import ludo.onGdxThread
import ludo.textsUnder
import ludo.waitFor
import model.GameMode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class LocalGameTest {
    // started with the launcher's debug switch: the cheat panel's dice roll the face ChoicePanel.selected forces
    private val headless = HeadlessGame(debug = true).also { h -> waitFor { h.game.screen is MenuScreen } }
    private val game = headless.game
    /**
     * The getter reads the current screen on every use, because taps replace the screen between
     * menu and board.
     */
    private val stage get() = (game.screen as BaseScreen).stage

    @After
    fun stop() {
        headless.stop()
        // Static fields outlive the game in the same JVM, so the next test starts with unforced
        // dice and the default mode.
        ChoicePanel.selected = 0
        GameScreen.gameMode = GameMode.VS_COMPUTER
    }

    /** Taps the first actor of the current screen that [pick] accepts, once no dialog is fading. */
    private fun tap(pick: (Actor) -> Boolean) {
        // A dialog with running actions is still fading in or out, so the tap waits for it to
        // finish.
        waitFor { actorsUnder(stage.root).none { it is Dialog && it.hasActions() } }
        // The lookup runs on the libGDX thread; first throws when no actor matches, which fails
        // the test.
        headless.click(onGdxThread { actorsUnder(stage.root).first(pick) })
    }

    /**
     * The button text is turned into a String before comparing.
     */
    private fun tap(text: String) = tap { it is TextButton && "${it.text}" == text }

    /**
     * Mode buttons are actors whose class is exactly Image and that have a listener, so the menu's
     * button order must follow GameMode's ordinal order.
     */
    private fun mode(mode: GameMode) =
        tap { it === actorsUnder(stage.root).filter { a -> a.javaClass == Image::class.java && a.listeners.size > 0 }[mode.ordinal] }

    /**
     * ESCAPE sent straight to the stage stands in for the back key.
     */
    private fun back() = onGdxThread { stage.keyDown(Input.Keys.ESCAPE) }

    private fun names() = onGdxThread { GameScreen.panels.map { "${it.nameLabel.text}" } }

    private fun roll() = tap { it === GameScreen.panels[GameScreen.currentTurn].getSeatImage() }

    /** Leaves the seat [turn] three tokens finished and the fourth on [lastCell], its relative 50; a six then wins. */
    private fun finishWithASix(turn: Int, lastCell: Int) {
        onGdxThread {
            val home = GameScreen.homes[turn]
            // Tokens go from the home list to finished, untouchable, until one is left; with four
            // tokens, three move.
            while (home.tokens.size > 1) home.finished += home.tokens.removeAt(0).also { it.touchable = Touchable.disabled }
            home.moveToSlot(home.tokens[0].slot, Actions.run {})
            // The last token is brought out first and then set on lastCell.
            home.onBoard[0].steps = lastCell
        }
        ChoicePanel.selected = 6
        roll()
        waitFor { GameEndDialog.isAwaitingChoice() }
    }

    @Test
    fun threePlayerGameRemovesAFinishedSeatAndPlaysOnWithTwo() {
        mode(GameMode.LOCAL_MULTI_PLAYER)
        tap("3P")
        waitFor { game.screen is GameScreen }
        assertEquals(listOf("P1", "P2", "P3"), names())
        // P1 is THIRD, whose entry cell is 27, so relative 50 is (27 + 50) % 52 = 25.
        finishWithASix(0, 25) // P1 is THIRD
        assertTrue(onGdxThread { textsUnder(stage.root) }.containsAll(
            listOf("P1 IS THE 1st WINNER, REMOVE PLAYER FROM THE BOARD.", "REMOVE", "RESTART GAME")))
        tap("REMOVE")
        // After the removal the lists shift, so P2 is now index 0.
        assertEquals(listOf("P2", "P3"), names())
        assertEquals(2, onGdxThread { GameScreen.homes.size })

        // P2 brings a token out on a six and rolls again; a home token tapped while the die rolls stays home
        val home = onGdxThread { GameScreen.homes[0] }
        // selected is still 6 from finishWithASix, so P2 rolls a six.
        roll()
        val token = onGdxThread { home.tokens[0] }
        // A pulsing home token is one the player may pick.
        waitFor { token.hasActions() }
        headless.click(token)
        waitFor { home.onBoard.size == 1 && GameScreen.panels[0].rollEnabled }
        ChoicePanel.selected = 3
        roll()
        headless.click(onGdxThread { home.tokens[0] })
        waitFor { GameScreen.currentTurn == 1 && GameScreen.panels[1].rollEnabled }
        // Three tokens are left at home, and the one that came out has moved three pips to cell
        // 43.
        onGdxThread { assertEquals(listOf(3, 43), listOf(home.tokens.size, token.steps)) }

        // For FIRST, entry 1 plus 50 gives cell 51.
        finishWithASix(1, 51) // P3 is FIRST: the last result offers REPLAY only
        val texts = onGdxThread { textsUnder(stage.root) }
        assertTrue(texts.contains("P3 IS THE 2nd/LAST WINNER, P2 LOOSE THIS GAME.") && texts.contains("REPLAY"))
        assertFalse(texts.contains("RESTART GAME"))
    }

    @Test
    fun quitDialogRestartsTheBoardAndYesReturnsToTheMenu() {
        mode(GameMode.VS_COMPUTER)
        waitFor { game.screen is GameScreen }
        back()
        // Bringing a token out and moving the turn gives RESTART board state to reset.
        onGdxThread {
            GameScreen.homes[0].let { it.moveToSlot(it.tokens[0].slot, Actions.run {}) }
            GameScreen.currentTurn = 1
        }
        tap("RESTART")
        // A restart puts the turn back to 0 with four home tokens in each of the two homes.
        waitFor { GameScreen.currentTurn == 0 && GameScreen.homes.size == 2 && GameScreen.homes.all { it.tokens.size == 4 } }
        back()
        tap("YES")
        waitFor { game.screen is MenuScreen }
    }

    @Test
    fun backClosesThePlayerCountDialogAndTheExitDialogsYesEndsTheApp() {
        // The menu is captured before the tap so its dialog can be checked after the tap.
        val menu = game.screen as MenuScreen
        mode(GameMode.LOCAL_MULTI_PLAYER)
        // Waits until the dialog is attached and its show animation has ended.
        waitFor { menu.playerCountDialog.hasParent() && !menu.playerCountDialog.hasActions() }
        back()
        waitFor { !menu.playerCountDialog.hasParent() }
        // The first back only closes the player count dialog and does not open the exit dialog.
        assertFalse(onGdxThread { textsUnder(stage.root) }.contains("WANT TO QUIT THIS GAME ?"))
        back()
        // the menu shows the banner, and its back an interstitial before the exit dialog with its native ad
        assertTrue(headless.platform.adCalls.containsAll(listOf("banner:true", "interstitial", "dialog:true:SMALL")))
        // The app loop runs on the HeadlessApplication thread; once it stops, the app has exited.
        val app = Thread.getAllStackTraces().keys.first { it.name == "HeadlessApplication" }
        tap("YES")
        app.join(5000)
        assertFalse(app.isAlive)
    }
}
