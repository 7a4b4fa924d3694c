/*
 * Checks the menu's NativeIcon: a PNG saved at ICON_PATH only shows once NativeIconManager has an
 * ad network, and it disappears after clearIcons. @After clears the shared manager, stops the game
 * and deletes the file.
 */
package ludo

import about.MenuScreen
import app.network.AdNetwork
import app.network.NativeIconManager
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.Pixmap
import com.badlogic.gdx.graphics.PixmapIO
import icons.NativeIcon
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Test
import java.io.File

class NativeIconTest {
    private lateinit var headless: HeadlessGame

    @After
    fun stop() {
        NativeIconManager.getInstance().clearIcons()
        headless.stop()
        File(NativeIcon.ICON_PATH).delete()
    }

    @Test
    fun menuIconShowsTheSavedNativeIconUntilCleared() {
        headless = HeadlessGame()
        waitFor { headless.game.screen is MenuScreen }
        val icon = onGdxThread { actorsUnder((headless.game.screen as MenuScreen).stage.root).filterIsInstance<NativeIcon>().single() }
        // The PNG is written on the application thread, and the frame it was written in is noted.
        // Waiting more than two further frames shows that the file alone does not fill the icon.
        val frame = onGdxThread { PixmapIO.writePNG(Gdx.files.local(NativeIcon.ICON_PATH), Pixmap(4, 4, Pixmap.Format.RGBA8888)); Gdx.graphics.frameId }
        waitFor { Gdx.graphics.frameId > frame + 2 }
        assertNull(onGdxThread { icon.drawable })
        NativeIconManager.getInstance().network = AdNetwork.GOOGLE_NATIVE
        // Once the network is set, the icon must get a drawable with a positive preferred width.
        waitFor { icon.drawable != null && icon.prefWidth > 0 }
        NativeIconManager.getInstance().clearIcons()
        waitFor { icon.drawable == null }
    }
}
