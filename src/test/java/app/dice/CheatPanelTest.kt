/*
 * Checks the debug cheat panel on a vs-computer board. A tap near the top of the stage toggles the
 * panel; its number buttons force the die face, and AUTO makes the human seat play by itself. stop
 * resets ChoicePanel's static selected and autoEnabled, since they outlive the game.
 */
package app.dice

import about.GameScreen
import about.bringOut
import about.startVsComputer
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import ludo.HeadlessGame
import ludo.actorsUnder
import ludo.onGdxThread
import ludo.textsUnder
import ludo.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class CheatPanelTest {
    private lateinit var headless: HeadlessGame

    @After
    fun stop() {
        headless.stop()
        ChoicePanel.selected = 0
        ChoicePanel.autoEnabled = false
    }

    /** Taps the game stage near its top edge. */
    private fun tapTop() = onGdxThread {
        val stage = headless.game.gameScreen.stage
        // (240, 710) lies near the top of the 480x720 stage; touchDown takes screen coordinates,
        // so the point is converted first.
        val p = stage.stageToScreenCoordinates(Vector2(240f, 710f))
        stage.touchDown(p.x.toInt(), p.y.toInt(), 0, 0)
        stage.touchUp(p.x.toInt(), p.y.toInt(), 0, 0)
    }

    /** Opens the panel, taps its button [text], closes the panel. */
    private fun choose(panel: ChoicePanel, text: String) {
        tapTop()
        val button = onGdxThread { actorsUnder(panel).filterIsInstance<TextButton>().first { it.text.startsWith(text) } }
        // A width of zero means the panel has not been laid out yet.
        waitFor { button.width > 0 }
        headless.click(button)
        tapTop()
    }

    private fun rollHuman() = headless.click(onGdxThread { GameScreen.panels[0].getSeatImage() })

    @Test
    fun topTapTogglesThePanelWhoseChoicesDriveTheDice() {
        headless = startVsComputer(debug = true)
        val panel = onGdxThread { headless.game.cheatGroup }
        tapTop()
        assertTrue(onGdxThread { panel.stage == headless.game.gameScreen.stage })
        tapTop()
        assertFalse(onGdxThread { panel.hasParent() })

        val you = onGdxThread { GameScreen.homes[0] }
        val token = onGdxThread { bringOut(you, 27)[0] }
        choose(panel, "4")
        rollHuman()
        waitFor { GameScreen.currentTurn == 1 }
        // The die value is pips minus one: button 4 shows 3, and the token moves from 27 to 31.
        onGdxThread { assertEquals(listOf(3, 31), listOf(GameScreen.panels[0].diceView.value, token.steps)) }

        // AUTO: the human seat now plays by itself; sixes bring every token up its home column,
        // then twos take them to the end
        waitFor(10) { GameScreen.currentTurn == 0 && GameScreen.panels[0].rollEnabled }
        choose(panel, "AUTO")
        // Set after AUTO, so each automatic roll is a six until every token reaches its home
        // column.
        onGdxThread { ChoicePanel.selected = 6 }
        rollHuman()
        waitFor(200) { you.tokens.isEmpty() && you.onBoard.all { it.isInHomeColumn } }
        onGdxThread { ChoicePanel.selected = 2 }
        // The dialog is fetched before it is shown; having a parent means it is open.
        val dialog = onGdxThread { headless.game.gameScreen.resultDialog }
        waitFor(60) { dialog.hasParent() }
        assertTrue(onGdxThread { textsUnder(dialog) }.contains("GAME OVER, YOU WIN"))
    }
}
