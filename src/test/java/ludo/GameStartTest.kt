/*
 * Checks how LudoGame gets from start to the menu, running it in the headless backend through
 * HeadlessGame. Every read of game state goes through onGdxThread or waitFor, so it happens on the
 * application thread between frames. A stored age leads to the menu, while no stored age leads to
 * the age gate. Required consent holds the game on ConsentLoadingScreen until the consent state
 * changes. @After stops the application thread so the next test's game does not overlap it.
 */
package ludo

import about.MenuScreen
import app.core.AppConfig
import app.screens.AgeGateScreen
import app.screens.ConsentLoadingScreen
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Net
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton
import com.badlogic.gdx.scenes.scene2d.ui.Slider
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import consent.ConsentRequirement
import consent.ConsentState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File

class GameStartTest {
    private lateinit var headless: HeadlessGame

    @After
    fun stop() = headless.stop()

    @Test
    fun storedAgeStartsThroughConsentLoadingToTheMenu() {
        headless = HeadlessGame()
        waitFor { headless.game.screen is MenuScreen }
        val root = (headless.game.screen as MenuScreen).stage.root
        assertTrue(onGdxThread { textsUnder(root) }.containsAll(listOf("LUDO", "classic game", "settings", "rate", "share")))
        // The menu is expected to show exactly three image buttons.
        assertEquals(3, onGdxThread { actorsUnder(root).count { it is ImageButton } })
    }

    @Test
    fun ageGateTakesAPickedAgeOnlyAndReviewOpensThePolicy() {
        headless = HeadlessGame(storedAge = null)
        val opened = mutableListOf<String>()
        val actors = onGdxThread {
            val net = Gdx.net
            // Gdx.net is replaced with a delegate that records openURI, so REVIEW opens nothing
            // and its URL can be checked.
            Gdx.net = object : Net by net { override fun openURI(URI: String) = opened.add(URI) }
            val screen = headless.game.screen as AgeGateScreen
            // The headless Input keeps no input processor, so the stage is read from the screen.
            actorsUnder((AgeGateScreen::class.java.getDeclaredField("stage").apply { isAccessible = true }.get(screen) as Stage).root)
        }
        val continueButton = actors.first { it is TextButton && it.text.toString() == "CONTINUE" } as TextButton
        val slider = actors.first { it is Slider } as Slider
        val prefs = File(System.getProperty("user.home"), ".prefs/ludo")

        assertTrue(onGdxThread { continueButton.isDisabled })
        // Clicking the disabled CONTINUE must leave the game on the age gate and store no age.
        headless.click(continueButton)
        assertTrue(onGdxThread { headless.game.screen is AgeGateScreen })
        assertFalse(prefs.readText().contains("\"age\""))

        headless.click(actors.first { it is TextButton && it.text.toString() == "REVIEW" })
        assertEquals(listOf("https://www.example.com/privacy"), opened)

        // The click lands at the slider's middle, which moves its value off the start. The test
        // only requires the resulting age to pass the check below.
        headless.click(slider)
        val age = onGdxThread { slider.value.toInt() }
        assertTrue(age > 2 && !onGdxThread { continueButton.isDisabled })
        headless.click(continueButton)
        waitFor { headless.game.screen is MenuScreen }
        // libGDX desktop preferences are stored as Java properties XML, so the age appears as an
        // entry element.
        assertTrue(prefs.readText().contains("<entry key=\"age\">$age</entry>"))
    }

    @Test
    fun requiredConsentWaitsWhileCheckingThenShowsTheMenu() {
        headless = HeadlessGame(RecordingPlatform(ConsentRequirement.REQUIRED))
        val frame = onGdxThread { Gdx.graphics.frameId }
        // Waiting more than 20 frames shows the game stays on ConsentLoadingScreen rather than
        // just not having moved yet.
        waitFor { Gdx.graphics.frameId > frame + 20 }
        assertTrue(onGdxThread { headless.game.screen is ConsentLoadingScreen })
        // Once the consent state is DO_NOT_SHOW, the game must move on to the menu.
        onGdxThread { AppConfig.getInstance().consentState = ConsentState.DO_NOT_SHOW }
        waitFor { headless.game.screen is MenuScreen }
    }
}
