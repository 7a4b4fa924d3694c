// The desktop start (a stand-in for the Android activity's launch): LudoGame in libGDX's desktop
// backend, with DesktopPlatform in place of the Android platform.
package desktop

import app.core.AppConfig
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration
import ludo.LudoGame

object DesktopLauncher {
    @JvmStatic
    fun main(args: Array<String>) {
        applySwitches(args)
        val config = Lwjgl3ApplicationConfiguration()
        config.setTitle("Ludo")
        config.setWindowedMode(480, 720)
        Lwjgl3Application(LudoGame(DesktopPlatform()), config)
    }

    /** The argument `debug` turns on the cheat panel, as a debuggable build does on Android. */
    fun applySwitches(args: Array<String>) {
        AppConfig.getInstance().debugEnabled = "debug" in args
    }
}
