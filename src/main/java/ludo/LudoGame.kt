/*
 * Ties the Ludo assets, preferences, dialogs, screens, sounds and analytics into the GameHost
 * lifecycle by overriding its factory methods. createAssets and createPrefs keep their results in
 * lateinit fields that screens and dialogs reach through this host, and the dialog factories read
 * assets.skin, so they need createAssets to have run first. The report methods turn game events
 * into string maps for the host's tracking calls.
 */
package ludo

import about.AboutScreen
import about.BaseScreen
import about.GameScreen
import about.MenuScreen
import about.SettingsScreen
import app.core.BasePrefs
import app.core.GameHost
import app.core.PlatformServices
import app.core.UiSkinProvider
import app.dialog2.MatchResultDialog
import app.dialog2.PlayerSelectDialog
import app.dialog2.ScoreDialog
import app.dice.ChoicePanel
import model.GameMode

class LudoGame(platformServices: PlatformServices) : GameHost(platformServices) {
    lateinit var gameScreen: GameScreen
    lateinit var menuScreen: MenuScreen
    lateinit var settingsScreen: SettingsScreen
    lateinit var aboutScreen: AboutScreen
    lateinit var cheatGroup: ChoicePanel
    lateinit var prefs: GamePrefs
    lateinit var assets: LudoAssets
    private val screens = mutableListOf<BaseScreen>()

    override fun initialize() {
        super.initialize()
        // Loads every SoundEffect value after the host's own setup.
        soundManager.loadAll(SoundEffect.values())
    }

    override fun createAssets(): UiSkinProvider {
        assets = LudoAssets()
        return assets
    }

    fun reportGameWon(mode: GameMode, playerCount: Int, winName: String) {
        // All values are sent as strings; a four-player game is reported with player_count "4".
        trackGameWon(mapOf("mode" to mode.name, "player_count" to playerCount.toString(), "winner" to winName))
    }

    override fun createStartDialog() {
        dialogHolder.attach(PlayerSelectDialog(this, assets.skin))
    }

    fun reportGameStart(mode: GameMode, playerCount: Int) {
        trackGameStart(mapOf("mode" to mode.name, "player_count" to playerCount.toString()))
    }

    override fun createPrefs(): BasePrefs {
        prefs = GamePrefs(this)
        return prefs
    }

    override fun createResultDialogs() {
        rater.attachPair(MatchResultDialog(this, assets.skin), ScoreDialog(this, assets.skin))
    }

    /**
     * The four screens and the choice panel are built here, then the menu is shown first; the
     * private screens list holds only the screens, not the panel.
     */
    override fun createScreens() {
        cheatGroup = ChoicePanel(this)
        settingsScreen = SettingsScreen(this, true)
        gameScreen = GameScreen(this, true)
        menuScreen = MenuScreen(this)
        aboutScreen = AboutScreen(this, true)
        showScreen(menuScreen)
        screens.addAll(
            arrayOf<BaseScreen>(menuScreen, gameScreen, settingsScreen, aboutScreen)
        )
    }
}
