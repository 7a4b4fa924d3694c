/*
 * Walks a headless game's settings, about, rate and start pages and checks the platform calls they
 * make. headless is nullable and is built by start rather than at construction. That lets a test
 * write a saved config before launch and restart the game within one test. The fake platform's
 * calls list records requests such as share, social pages, feedback mail and rating in order.
 */
package about

import app.core.AppConfig
import app.dialog.Star
import app.dialog2.MatchResultDialog
import com.badlogic.gdx.Input
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.ui.Dialog
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton
import com.badlogic.gdx.scenes.scene2d.ui.Label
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
import java.io.File

class MenuPagesTest {
    private var headless: HeadlessGame? = null
    private val game get() = headless!!.game
    private val stage get() = (game.screen as BaseScreen).stage
    private val calls get() = headless!!.platform.calls

    private fun start() {
        headless = HeadlessGame().also { h -> waitFor { h.game.screen is MenuScreen } }
    }

    @After
    fun stop() {
        // The safe call lets stop work after a test that never started the game or already stopped
        // it.
        headless?.stop()
    }

    private fun texts() = onGdxThread { textsUnder(stage.root) }

    /** Taps the first actor of the current screen that [pick] accepts, once no dialog is fading. */
    private fun tap(pick: (Actor) -> Boolean) {
        waitFor { actorsUnder(stage.root).none { it is Dialog && it.hasActions() } }
        headless!!.click(onGdxThread { actorsUnder(stage.root).first(pick) })
    }

    private fun tap(text: String) = tap { it is TextButton && "${it.text}" == text }

    /**
     * ImageButtons in stage order: index 0 opens settings and index 2 shares.
     */
    private fun menuButton(i: Int) = tap { it === actorsUnder(stage.root).filterIsInstance<ImageButton>()[i] }

    private fun back() = onGdxThread { stage.keyDown(Input.Keys.ESCAPE) }

    @Test
    fun settingsOpensAboutWhoseSocialIconsOpenTheirPagesAndBackReturnsToTheMenu() {
        start()
        menuButton(0)
        waitFor { game.screen is SettingsScreen }
        tap("ABOUT")
        waitFor { game.screen is AboutScreen }
        assertTrue(texts().containsAll(listOf(AppConfig.getAppTitleAndVersion(), "BY " + AppConfig.getReportModeKey().uppercase(), "VISIT WEBSITE", "RATE US", "PRIVACY POLICY")))
        // Social icons are actors whose class is exactly Image and that carry listeners.
        val icons = onGdxThread { actorsUnder(stage.root).filter { it.javaClass == Image::class.java && it.listeners.size > 0 } }
        icons.forEach { headless!!.click(it) }
        // One call per configured social id, in config order.
        assertEquals(AppConfig.instance.developerInfo.socialIds.map { "social:${it.type}" }, calls)
        back()
        waitFor { game.screen is SettingsScreen }
        back()
        waitFor { game.screen is MenuScreen }
    }

    @Test
    fun rateDialogWantsStarsSendsLowRatingsToFeedbackAndHighOnesToTheStore() {
        start()
        menuButton(2)
        assertEquals(listOf("share"), calls)
        menuButton(0)
        tap("ABOUT")
        tap("RATE US")
        tap("SUBMIT")
        // Submitting with no star selected shows a message and keeps the dialog open.
        assertEquals("message:Please rate first.", calls.last())
        assertTrue(onGdxThread { actorsUnder(stage.root).any { it is MatchResultDialog } })
        // A one-star rating goes to feedback mail after YES.
        tap { it is Star && it.index == 1 }
        tap("SUBMIT")
        tap("YES")
        assertEquals("mail:" + AppConfig.instance.reportMode.feedbackAddress(), calls.last())
        tap("RATE US")
        // A four-star rating goes straight to the store's rate call.
        tap { it is Star && it.index == 4 }
        tap("SUBMIT")
        assertEquals("rate", calls.last())
    }

    @Test
    fun startDialogListsThePromotedItemsOnlyWhenTheConfigAllowsThem() {
        // Gdx external files resolve under user.home here, so the launch reads this file as a
        // saved config.
        val saved = File(System.getProperty("user.home"), "config_android.json")
        saved.writeText("""{"xPromoDetails": {"isEnabled": true, "items": [
            {"title": "CHESS", "link": "https://example.com/chess", "showPromo": true},
            {"title": "CARROM", "link": "https://example.com/carrom", "showPromo": false}]}}""")
        try {
            start()
        } finally {
            // The file is deleted once launched, so only this launch sees it and the restart below
            // reads the bundled config.
            saved.delete()
        }
        // CARROM is listed even though its showPromo is false.
        assertTrue(texts().containsAll(listOf("MORE GAMES", "CHESS", "CARROM")))
        // the dialog, its header and its buttons lie within the 480x720 stage
        waitFor { actorsUnder(stage.root).none { it is Dialog && it.hasActions() } }
        onGdxThread {
            val dialog = actorsUnder(stage.root).first { it is Dialog }
            // Checks the buttons, the MORE GAMES header and the dialog itself.
            for (actor in actorsUnder(dialog).filter { it is TextButton || it is Label && "${it.text}" == "MORE GAMES" } + dialog) {
                // The actor's corners at (0, 0) and (width, height) are mapped to stage space and
                // must fall within 480x720.
                val low = actor.localToStageCoordinates(Vector2())
                val high = actor.localToStageCoordinates(Vector2(actor.width, actor.height))
                assertTrue("$actor at $low..$high", low.x >= 0 && low.y >= 0 && high.x <= 480 && high.y <= 720)
            }
        }
        tap("CLOSE")
        waitFor { actorsUnder(stage.root).none { it is Dialog } }
        stop()
        start()
        // Without the saved file, the start dialog does not appear.
        assertFalse(onGdxThread { actorsUnder(stage.root).any { it is Dialog } })
    }
}
