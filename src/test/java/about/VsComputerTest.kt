package about

import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.math.RandomXS128
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.ui.Image
import game.board.Token
import game.board.TokenGroup
import ludo.HeadlessGame
import ludo.actorsUnder
import ludo.onGdxThread
import ludo.textsUnder
import ludo.waitFor
import model.Seat
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Starts LudoGame and taps the menu's VS_COMPUTER button, as a user does. */
fun startVsComputer(debug: Boolean = false): HeadlessGame {
    val headless = HeadlessGame(debug = debug)
    waitFor { headless.game.screen is MenuScreen }
    val button = onGdxThread {
        actorsUnder((headless.game.screen as MenuScreen).stage.root).filterIsInstance<Image>()
            .first { i -> i.listeners.any { it.javaClass.simpleName == "ModeClickListener" } }
    }
    headless.click(button)
    waitFor { headless.game.screen is GameScreen }
    return headless
}

/** Brings tokens of [group] out through moveToSlot and puts them on [cells]. */
fun bringOut(group: TokenGroup, vararg cells: Int): List<Token> = cells.map { cell ->
    group.tokens.first().also { group.moveToSlot(it.slot, Actions.run {}); it.steps = cell }
}

class VsComputerTest {
    private lateinit var headless: HeadlessGame
    private val you get() = GameScreen.homes[0]
    private val com get() = GameScreen.homes[1]

    @After
    fun stop() {
        headless.stop()
        MathUtils.random = RandomXS128()
    }

    /** DiceView takes its face from MathUtils.random(5): make it [face], then tap the human's panel. */
    private fun roll(face: Int) {
        MathUtils.random = object : RandomXS128() { override fun nextInt(n: Int) = face }
        headless.click(onGdxThread { GameScreen.panels[0].getSeatImage() })
    }

    private fun humanTurn() = waitFor(30) {
        GameScreen.currentTurn == 0 && GameScreen.panels[0].rollEnabled &&
            GameScreen.homes.all { g -> (g.tokens + g.onBoard).none { it.hasActions() } }
    }

    @Test
    fun humanLeavesHomeOnlyOnASixAndMovesByThePips() {
        headless = startVsComputer()
        onGdxThread {
            assertEquals(listOf(Seat.THIRD, Seat.FIRST), GameScreen.homes.map { it.type })
            assertTrue(GameScreen.homes.all { it.tokens.size == 4 && it.onBoard.isEmpty() })
            assertEquals(listOf("YOU", "COM"), GameScreen.panels.map { it.nameLabel.text.toString() })
        }
        roll(2) // three pips: nothing leaves home; the computer rolls by itself and hands the turn back
        waitFor { GameScreen.currentTurn == 1 }
        humanTurn()
        assertEquals(8, onGdxThread { you.tokens.size + com.tokens.size })
        roll(5)
        val token = onGdxThread { you.tokens[2] }
        waitFor { token.hasActions() } // every home token pulses: the player picks one
        headless.click(token)
        humanTurn() // a six rolls again
        onGdxThread { assertEquals(listOf(27, 3, 4), listOf(token.steps, you.tokens.size, com.tokens.size)) }
        roll(2)
        waitFor { GameScreen.currentTurn == 1 }
        humanTurn()
        assertEquals(30, onGdxThread { token.steps })
    }

    @Test
    fun computerCapturesFirstAndSafeSpotsProtect() {
        headless = startVsComputer()
        val (h1, h2) = onGdxThread { bringOut(you, 32, 30) }
        val (b, a, s) = onGdxThread { bringOut(com, 10, 27, 35) }
        humanTurn()
        roll(2)
        waitFor { h1.hasActions() }
        headless.click(h1) // 32 -> 35, a safe spot held by s
        waitFor { GameScreen.currentTurn == 1 }
        humanTurn()
        onGdxThread {
            assertEquals(listOf(35, 35), listOf(h1.steps, s.steps))
            assertTrue(s in com.onBoard)
            // a (27 -> 30) takes h2 before b, the first token off a safe spot, and the capture rolls again
            assertTrue(h2 in you.tokens && !h2.hasLeftHome && h2.steps == 0)
            assertEquals(listOf(30, 13), listOf(a.steps, b.steps))
        }
    }

    @Test
    fun homeColumnEndWinsAndTheCountsStay() {
        headless = startVsComputer()
        val last = onGdxThread {
            // each seat counts from its entry cell; 50 is the cell before its home column
            for ((seat, entry) in mapOf(Seat.FIRST to 1, Seat.SECOND to 40, Seat.THIRD to 27, Seat.FORTH to 14)) {
                val t = Token(seat, headless.game).apply { steps = entry }
                assertEquals(0, t.relativeIndex)
                t.steps = (entry + 50) % 52
                assertEquals(50, t.relativeIndex)
            }
            repeat(3) { you.finished.add(you.tokens.removeAt(0)) }
            bringOut(you, 24)[0]
        }
        roll(5) // cell 24 + 6 pips: the fifth home-column slot
        humanTurn()
        onGdxThread { assertTrue(last.isInHomeColumn && last.steps == 5) }
        roll(1) // two pips would pass the last slot: no move
        waitFor { GameScreen.currentTurn == 1 }
        humanTurn()
        roll(0)
        val dialog = onGdxThread { headless.game.gameScreen.resultDialog }
        waitFor { dialog.hasParent() }
        assertTrue(onGdxThread { textsUnder(dialog) }.containsAll(listOf("GAME OVER, YOU WIN", "GAME PLAYED : 1", "TOTAL WON : 1")))
        headless.stop()
        headless = HeadlessGame(storedAge = null, keepPrefs = true)
        assertEquals(1 to 1, onGdxThread { headless.game.prefs.let { it.gamePlayed to it.gameWon } })
    }
}
