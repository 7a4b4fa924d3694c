/*
 * create() builds the services in a fixed order, with the stored age first because it picks the
 * age gate or the consent loading screen. Both paths end in the consent loading callback, which
 * runs prepareGame and then offers the start dialog on the current BaseScreen. The ready flag lets
 * prepareGame run at most once, whether it is reached from that callback or from runWhenReady.
 */
package app.core

import about.BaseScreen
import ads.AdHandler
import analytics.AnalyticsController
import app.dialog1.ListDialog
import app.model.FontSize
import app.network.NativeIconManager
import app.remoteconfig.RemoteConfigManager
import app.screens.AgeGateScreen
import app.screens.ConsentLoadingScreen
import appinfo.SocialId
import com.badlogic.gdx.Game
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Preferences
import com.badlogic.gdx.Screen
import com.badlogic.gdx.audio.Sound
import com.badlogic.gdx.scenes.scene2d.Stage
import consent.ConsentRequirement
import events.UiEvent
import ludo.SoundEffect
import model.AnalyticsEvent
import ui.BaseDialog

/**
 * The game's host: starts AppConfig, prefs, assets, remote config, analytics and ads, leads
 * through the age gate and the consent loading screen to the game's own screens, and passes the
 * screens' requests on to the platform.
 */
abstract class GameHost(val platformServices: PlatformServices) : Game() {
    /**
     * Set in create(); reading these lateinit fields earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var resources: UiSkinProvider
    lateinit var ageSettings: AgeSettings
    lateinit var remoteConfig: RemoteConfigManager
    val soundManager = SoundManager()
    val nativeIconManager: NativeIconManager = NativeIconManager.getInstance()
    val dialogHolder = StartDialogHolder()
    val rater = RatePopups()
    /**
     * Null until create() asks the platform for them; until then the analytics and ad calls do
     * nothing and isNativeAdShowing answers false.
     */
    private var analytics: AnalyticsController? = null
    private var adHandler: AdHandler? = null
    /**
     * Set on the first prepareGame call, so assets, dialogs and screens are built at most once.
     */
    private var ready = false

    open fun initialize() {}
    abstract fun createAssets(): UiSkinProvider
    abstract fun createPrefs(): BasePrefs
    abstract fun createStartDialog()
    abstract fun createResultDialogs()
    abstract fun createScreens()

    override fun create() {
        AppConfig.getInstance()
        ageSettings = AgeSettings(createPrefs().preferences)
        resources = createAssets()
        initialize()
        remoteConfig = RemoteConfigManager(this)
        remoteConfig.initialize()
        analytics = platformServices.createAnalyticsController()
        adHandler = platformServices.createAdHandler()
        // A stored age skips the gate; otherwise the gate's callback leads to the same consent
        // loading screen.
        if (ageSettings.isStored()) showConsentLoading()
        else setScreen(AgeGateScreen(this, Runnable { showConsentLoading() }))
    }

    private fun showConsentLoading() {
        // When consent is not required the loading screen is told to skip its consent step; either
        // way its callback builds the game and then offers the start dialog.
        val skipConsent = platformServices.consentRequirement == ConsentRequirement.NOT_REQUIRED
        setScreen(ConsentLoadingScreen(this, Runnable { prepareGame(); showStartDialog() }, skipConsent))
    }

    /** Loads what is left and builds the game's dialogs and screens once; createScreens shows the menu. */
    private fun prepareGame() {
        if (ready) return
        ready = true
        // Blocks until the asset manager has loaded everything queued, before the skin, dialogs
        // and screens are built.
        resources.assetManager.finishLoading()
        resources.loadSkin()
        createStartDialog()
        createResultDialogs()
        createScreens()
    }

    /** Runs on the next frame, so the screen that asks has finished showing first. */
    fun runWhenReady(switchScreen: Runnable, onReady: Runnable) {
        // postRunnable hands the block to the render thread for the next frame; prepareGame
        // returns at once if it already ran.
        Gdx.app.postRunnable {
            prepareGame()
            switchScreen.run()
            onReady.run()
        }
    }

    private fun showStartDialog() {
        // Does nothing unless the current screen is a BaseScreen with a stage to show the dialog
        // on.
        val stage = (screen as? BaseScreen)?.stage ?: return
        if (remoteConfig.isCrossPromoAllowed()) dialogHolder.show(stage, remoteConfig.getPromoItems())
    }

    fun showScreen(screen: Screen) = setScreen(screen)

    /** Screens route their own stage when shown; while disabled nothing receives input. */
    fun setInputEnabled(enabled: Boolean) {
        if (!enabled) Gdx.input.inputProcessor = null
    }

    fun playSound(effect: SoundEffect) = soundManager.play(effect)

    fun onUiEvent(event: UiEvent) {
        if (event == UiEvent.CLICK) playSound(SoundEffect.CLICK)
    }

    fun logEvent(event: String, vararg params: String) {
        analytics?.logEvent(event, *params)
    }

    fun logEvent(event: AnalyticsEvent, vararg params: String) = logEvent(event.name, *params)

    fun trackEvent(event: String, vararg params: String) = logEvent(event, *params)

    fun trackEvent(event: AnalyticsEvent, vararg params: String) = logEvent(event.name, *params)

    /**
     * User properties go out as an ordinary event named user_property, with the name and value as
     * its parameters.
     */
    fun setUserProperty(name: String, value: String) = logEvent("user_property", name, value)

    fun trackGameStart(params: Map<String, String>) {
        analytics?.logLevelStart(params)
    }

    fun trackGameWon(params: Map<String, String>) {
        analytics?.logLevelEnd(params)
    }

    fun rateApp() = platformServices.rateGame()

    fun shareGame() = platformServices.shareGame()

    fun openSocial(socialId: SocialId) = platformServices.openSocialPage(socialId)

    fun sendFeedbackEmail(address: String) = platformServices.sendFeedbackEmail(address)

    fun showMessage(text: String) = platformServices.showMessage(text)

    fun fetchRemoteConfig(manager: RemoteConfigManager) = platformServices.fetchRemoteConfig(manager)

    /**
     * Hands the platform AppConfig's adsActive value as it stands at the time of the call.
     */
    fun applyRemoteSettings() = platformServices.setAdsEnabled(AppConfig.getInstance().adsActive)

    fun onPositiveRating() = rateApp()

    fun exitGame() = Gdx.app.exit()

    fun hideDialogs() {
        rater.hide()
        dialogHolder.hide()
    }

    fun setBannerVisible(visible: Boolean) {
        adHandler?.setBannerVisible(visible)
    }

    fun showInterstitialAd() {
        adHandler?.showInterstitialAd()
    }

    fun setNativeAdVisible(visible: Boolean, size: FontSize) {
        adHandler?.setNativeAdVisible(visible, size)
    }

    fun isNativeAdShowing(size: FontSize) = adHandler?.isNativeAdShowing(size) ?: false

    /** The stored age; no age is stored until the age gate's CONTINUE. */
    class AgeSettings(private val preferences: Preferences) {
        /**
         * Reads 0 while no age is stored; the setter flushes at once, so the age persists and
         * isStored then returns true.
         */
        var age: Int
            get() = preferences.getInteger("age", 0)
            set(value) {
                preferences.putInteger("age", value)
                preferences.flush()
            }

        fun isStored() = preferences.contains("age")
    }

    class SoundManager {
        private val sounds = HashMap<SoundEffect, Sound>()

        fun loadAll(effects: Array<SoundEffect>) {
            for (effect in effects) sounds[effect] = Gdx.audio.newSound(Gdx.files.internal(effect.file))
        }

        fun play(effect: SoundEffect) {
            // An effect that loadAll never loaded plays nothing.
            sounds[effect]?.play()
        }
    }

    /** Holds the start dialog, shown over the menu when cross promotion is allowed. */
    class StartDialogHolder {
        private var dialog: ListDialog? = null

        fun attach(dialog: ListDialog) {
            this.dialog = dialog
        }

        fun show(stage: Stage, items: List<promo.PromoItem>) {
            dialog?.showItems(stage, items)
        }

        fun hide() {
            // Hides the dialog only while it is still on a stage, so a closed or never-shown
            // dialog is left alone.
            dialog?.let { if (it.hasParent()) it.hide() }
        }
    }

    /** The rate dialog and the feedback dialog it leads to after a low rating. */
    class RatePopups {
        /**
         * Both set by attachPair; rate and onNegativeRating throw before that call.
         */
        private lateinit var rateDialog: BaseDialog
        private lateinit var feedbackDialog: BaseDialog
        /**
         * The popups shown and not yet reported closed through onClosed; being a set, it lists a
         * dialog shown twice only once.
         */
        private val open = HashSet<BaseDialog>()

        fun attachPair(rate: BaseDialog, feedback: BaseDialog) {
            rateDialog = rate
            feedbackDialog = feedback
        }

        fun rate(stage: Stage) = show(rateDialog, stage)

        fun onNegativeRating(stage: Stage) = show(feedbackDialog, stage)

        private fun show(dialog: BaseDialog, stage: Stage) {
            open.add(dialog)
            dialog.show(stage)
        }

        /** A new stage of the same screen shows the open popup again. */
        fun registerStage(stage: Stage) {
            // Moves each open popup whose stage differs onto the new one; popups already on it are
            // left alone.
            for (dialog in open) if (dialog.stage != stage) dialog.show(stage)
        }

        /** True while a popup is open, so back stays on the screen. */
        fun canGoBack() = open.isNotEmpty()

        fun onClosed(dialog: BaseDialog) {
            open.remove(dialog)
        }

        fun hide() {
            // Hides over a snapshot and then empties the set, so no popup stays listed as open
            // whether or not hiding reports back through onClosed.
            for (dialog in open.toList()) dialog.hide()
            open.clear()
        }
    }
}
