package ludo

import about.MenuScreen
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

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
        assertEquals(3, onGdxThread { actorsUnder(root).count { it is ImageButton } })
    }
}
