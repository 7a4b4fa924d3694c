/*
 * Shows a spinning loading image while it waits for the consent state in AppConfig to settle, then
 * switches screens through the supplied callback. When skipConsent is set, show passes
 * switchScreen to the host's runWhenReady at once. Otherwise checkConsent runs once in show and
 * then on every frame until it acts. A 10 second timer task forces the state to DO_NOT_SHOW if
 * consent is still pending, and the next frame's check then switches. consentPending ensures the
 * switch happens only once.
 */
package app.screens

import app.core.AppConfig
import app.core.GameHost
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.graphics.g2d.Sprite
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable
import com.badlogic.gdx.utils.Align
import com.badlogic.gdx.utils.Timer
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.ScreenAdapter
import com.badlogic.gdx.utils.viewport.FitViewport
import model.AnalyticsEvent
import consent.ConsentState

class ConsentLoadingScreen(val main: GameHost,
                           private val switchScreen: Runnable,
                           private val skipConsent: Boolean) : ScreenAdapter() {

    private lateinit var stage: Stage
    private lateinit var rootTable: Table
    private val loadingBar = Image(main.resources.atlas.findRegion("loading_bar"))
    /**
     * Stays true until checkConsent has acted, and also tells the timeout task whether it still
     * has work to do.
     */
    private var consentPending = true

    private fun hideSpinner() {
        loadingBar.setVisible(false)
        // stop and clear act on the shared Timer instance, so every task scheduled on it is
        // dropped, not only the timeout.
        timer.stop()
        timer.clear()
    }
    val timer = Timer.instance()

    private fun checkConsent() {
        // CHECK_CONSENT means the state is still undecided, so the check returns and is retried on
        // the next frame.
        if (AppConfig.getInstance().consentState == ConsentState.CHECK_CONSENT || !consentPending) return

        if (AppConfig.getInstance().consentState == ConsentState.SHOW_CONSENT) {
            main.runWhenReady(switchScreen, Runnable { hideSpinner() })
        } else {
            // Any state other than SHOW_CONSENT switches at once and is logged as an Error
            // response. This includes DO_NOT_SHOW set by the timeout.
            main.trackEvent(AnalyticsEvent.CONSENT_FORM_RESPONSE, "switchScreen", "Error")
            switchScreen.run()
        }
        consentPending = false
    }

    override fun render(delta: Float) {
        Gdx.gl.glClearColor(1f, 1f, 1f, 1f)
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT)

        stage.draw()
        stage.act()

        if (!skipConsent) checkConsent()
    }

    override fun resize(width: Int, height: Int) {
        stage.viewport.update(width, height, true)

        rootTable.clear()
        rootTable.add(loadingBar).width(64F).height(64F).row()
    }

    override fun show() {
        super.show()

        stage = Stage(
            FitViewport(480f, 720f),
            main.resources.batch
        )

        rootTable = Table().apply {
            setFillParent(true)
            background = SpriteDrawable(Sprite(main.resources.pixelTexture).apply { setColor(whiteColor) })
        }
        stage.addActor(rootTable)

        loadingBar.setOrigin(Align.center)
        loadingBar.addAction(Actions.forever(Actions.rotateBy(-360f, 4f)))
        loadingBar.setPosition(stage.width / 2, stage.height / 2, Align.center)

        if (skipConsent) {
            main.runWhenReady(switchScreen, Runnable { hideSpinner() })
        } else {
            checkConsent()

            // Stops waiting for the consent form after 10 seconds.
            timer.scheduleTask(object : Timer.Task() {
                override fun run() {
                    // Consent already resolved and the screen switched: nothing to time out.
                    if (!consentPending) return
                    main.trackEvent(AnalyticsEvent.CONSENT_FORM_RESPONSE, "switchScreen", "Timer")
                    // This line does not switch screens itself. The next render's checkConsent
                    // takes the else branch and runs switchScreen.
                    AppConfig.getInstance().consentState = ConsentState.DO_NOT_SHOW
                    // Clearing cancels the task's one remaining repeat, so the timeout acts only
                    // once.
                    timer.clear()
                }
            }, 10F, 1F, 1)
        }

        main.setInputEnabled(false)
        Gdx.input.inputProcessor = stage
    }

    companion object {
        private val whiteColor = Color.WHITE
    }
}
