/*
 * Shows the main menu: one icon per GameMode, then a row of settings, rate and share buttons, plus
 * a player-count dialog and an exit dialog. A mode click stores the mode in GameScreen.gameMode,
 * then either opens the game at once or asks for a player count. Back presses close the open
 * dialog or confirm leaving.
 */
package about

import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import app.core.AppConfig
import app.dialog2.ConfirmQuitDialog
import app.dialog2.PlayerCountDialog
import icons.NativeIcon
import ludo.LudoGame
import ludo.SoundEffect
import app.model.FontSize
import model.GameMode
import java.util.Locale

class MenuScreen(main: LudoGame, showBackButton: Boolean = false) : BaseScreen(main, showBackButton) {

    private val nativeIcon: NativeIcon = main.nativeIconManager.createIcon()
    private val titleLabel = Label(AppConfig.getAppName(), main.assets.skin, "big")
    private val subtitleLabel = Label("classic game", main.assets.skin, "small")
    private val modeButtons = ArrayList<Image>()
    private val menuButtons = ArrayList<ImageButton>()
    private val exitDialog = ConfirmQuitDialog(main)

    val playerCountDialog = PlayerCountDialog(main)

    init {
        for (mode in GameMode.values()) {
            // Mode icons follow the declaration order of GameMode.values(), one row each.
            val modeButton = Image(main.assets.getModeIcon(mode.getIconName()))
            modeButtons.add(modeButton)
            modeButton.addListener(ModeClickListener(mode, main, this, modeButton))
        }
        // The list position becomes the listener's index, so reordering these names changes which
        // action each button runs.
        for ((i, menuButton) in listOf("settings", "rate", "share").withIndex()) {
            val button = main.assets.createMenuButton(menuButton)
            menuButtons.add(button)
            button.addListener(MenuButtonListener(main, i))
        }
    }

    override fun resize(width: Int, height: Int) {
        super.resize(width, height)
        // colspan(3) lets single items span the three menu buttons, which share the last row.
        root.add(nativeIcon).colspan(3).row()
        root.defaults().pad(5f)
        root.add(titleLabel).height(45f).colspan(3).row()
        root.add(subtitleLabel).padLeft(170f).height(15f).colspan(3).row()
        root.defaults().pad(10f)
        for (modeButton in modeButtons) {
            root.add(modeButton).colspan(3).width(150f).height(150f).row()
        }
        root.padBottom(50f)
        for (menuButton in menuButtons) {
            root.add(menuButton).width(140f)
        }
        // Dialogs already open are shown again after the table is rebuilt.
        if (playerCountDialog.hasParent()) {
            playerCountDialog.show(stage)
        }
        if (exitDialog.hasParent()) {
            exitDialog.show(stage)
        }
        root.padBottom(100f)
    }

    /**
     * The order matters. An ad takes the key first, then an open player-count dialog closes, then
     * an open exit dialog ignores it. Only otherwise are the interstitial ad and the exit dialog
     * shown.
     */
    override fun onBackPressed() {
        if (main.isNativeAdShowing(FontSize.MEDIUM)) {
            main.playSound(SoundEffect.CLICK)
            return
        }
        if (playerCountDialog.hasParent()) {
            playerCountDialog.hide()
            main.playSound(SoundEffect.CLICK)
            return
        }
        if (exitDialog.hasParent()) {
            return
        }
        main.showInterstitialAd()
        main.playSound(SoundEffect.CLICK)
        exitDialog.show(stage)
    }

    override fun show() {
        super.show()
        // An English locale keeps the upper-casing the same whatever the device language, for
        // example for "i" in a Turkish locale.
        titleLabel.setText(AppConfig.getAppName().uppercase(Locale.ENGLISH))
        // Both dialogs are removed on every return to the menu, so resize does not reopen them.
        playerCountDialog.remove()
        exitDialog.remove()
        main.setBannerVisible(true)
    }

    private class MenuButtonListener(
        private val main: LudoGame,
        private val index: Int
    ) : ClickListener() {
        override fun clicked(event: InputEvent?, x: Float, y: Float) {
            main.playSound(SoundEffect.CLICK)
            // Indices 0, 1 and 2 map to settings, rate and share; any other index only clicks.
            when (index) {
                0 -> {
                    main.setScreen(main.settingsScreen)
                }
                1 -> {
                    main.rateApp()
                }
                2 -> {
                    main.shareGame()
                }
            }
            super.clicked(event, x, y)
        }
    }

    private class ModeClickListener(
        private val mode: GameMode,
        private val main: LudoGame,
        private val screen: MenuScreen,
        private val modeButton: Image
    ) : ClickListener() {
        override fun clicked(event: InputEvent?, x: Float, y: Float) {
            // This is stored before the screen change because GameScreen.show() reads gameMode as
            // it builds the board.
            GameScreen.gameMode = mode
            main.playSound(SoundEffect.CLICK)
            when (mode) {
                GameMode.VS_COMPUTER -> {
                    main.setScreen(main.gameScreen)
                }
                GameMode.LOCAL_MULTI_PLAYER -> {
                    // This uses the stage of the tapped icon, which is the stage the menu is on.
                    screen.playerCountDialog.show(modeButton.stage)
                }
                else -> {
                }
            }
            super.clicked(event, x, y)
        }
    }
}
