/*
 * Shows an age prompt with a slider and two buttons, saves the chosen age in the host's age
 * settings, and then hands control to the next screen through the supplied callback. show builds
 * the stage and every widget, and resize lays them out in the root table. resize therefore depends
 * on show having run first, because the widgets are lateinit. The continue button stays disabled
 * until the slider leaves its minimum, and the done flag keeps the callback from running twice.
 * The review button logs an analytics event and opens the policy address through the platform.
 */
package app.screens

import app.core.AppConfig
import app.core.GameHost
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.graphics.g2d.Sprite
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Slider
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.ScreenAdapter
import com.badlogic.gdx.utils.Align
import com.badlogic.gdx.utils.viewport.FitViewport
import model.AnalyticsEvent
import com.badlogic.gdx.Application
import java.util.Locale

class AgeGateScreen(
    val main: GameHost,
    val switchScreen: Runnable,
) : ScreenAdapter() {

    private val policyUrl = AppConfig.getInstance().reportMode.policyUrl()

    private lateinit var stage: Stage
    private lateinit var rootTable: Table

    private lateinit var topLabel: Label
    private lateinit var ageLabel: Label
    private lateinit var slider: Slider
    private lateinit var bottomLabel: Label
    private val buttonTable = Table()

    private val tintColor = main.resources.titleColor
    private val disabledColor = main.resources.grayColor

    /**
     * Set after the first accepted continue click, so a second click cannot run switchScreen
     * again.
     */
    var done = false

    override fun render(delta: Float) {
        Gdx.gl.glClearColor(1f, 1f, 1f, 1f)
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT)

        stage.act()
        stage.draw()
    }

    /**
     * Clears and re-adds every row on each resize. The widths and paddings here, in the 480 by 720
     * virtual units of the FitViewport, are the only place the layout sizes are set.
     */
    override fun resize(width: Int, height: Int) {
        stage.viewport.update(width, height, true)

        rootTable.clear()
        rootTable.add(topLabel).width(470f).row()
        rootTable.add(ageLabel).width(70f).height(65f).padTop(20f).row()
        rootTable.add(slider).width(460f).height(50f).padTop(10f).row()
        rootTable.add(bottomLabel).width(470f).padTop(30f).row()
        rootTable.add(buttonTable).width(470f).height(75f).padTop(50f).row()
        rootTable.padBottom(70f)
    }

    override fun show() {
        stage = Stage(FitViewport(480f, 720f), main.resources.batch)

        val font = main.resources.smallFont

        val privacyLabelStyle = Label.LabelStyle().apply {
            this.font = font
            this.fontColor = main.resources.textColor
        }
        topLabel = Label("Please verify your age to launch the game.".uppercase(Locale.ENGLISH), privacyLabelStyle).apply { setWrap(true); setAlignment(Align.center) }

        val ageLabelStyle = Label.LabelStyle().apply {
            this.font = font
            this.fontColor = whiteColor
        }
        // Starts at the slider's minimum, for example 2 on non-iOS platforms, which matches the
        // slider's initial value.
        ageLabel = Label(minAge.toInt().toString(), ageLabelStyle).apply { setAlignment(Align.center) }
        ageLabel.style.background = NinePatchDrawable(main.resources.atlas.createPatch("square").apply { setColor(tintColor) })

        bottomLabel = Label("I have read and accept the user agreement and examplesoft's privacy and cookie policy.".uppercase(Locale.ENGLISH), privacyLabelStyle).apply { setWrap(true); setAlignment(Align.center) }

        val atlas = main.resources.atlas
        val enabledTexture = atlas.createPatch("button").apply { setColor(tintColor) }
        val pressedTexture = atlas.createPatch("button")
        val disabledTexture = atlas.createPatch("button").apply { setColor(Color(disabledColor).apply { a = 0.2f }) }
        val textButtonStyle = TextButton.TextButtonStyle(
            NinePatchDrawable(enabledTexture),
            NinePatchDrawable(pressedTexture),
            null, font
        ).apply {
            disabled = NinePatchDrawable(disabledTexture)
            downFontColor = tintColor
            fontColor = whiteColor
            disabledFontColor = disabledColor
        }

        val continueButton = TextButton("CONTINUE", textButtonStyle).apply {
            // Starts disabled because the slider starts at its minimum; the slider's change
            // listener toggles this state.
            setDisabled(true)
            color = whiteColor
            addListener(object: ClickListener() {
                override fun clicked(event: InputEvent?, x: Float, y: Float) {
                    // The minimum value counts as no answer, so a click at that value stores
                    // nothing and does not switch screens.
                    if (slider.value != minAge && !done) {
                        main.ageSettings.age = slider.value.toInt()
                        main.trackEvent(AnalyticsEvent.AGE_CONTINUE, "Age", main.ageSettings.age.toString())
                        switchScreen.run()
                        done = true
                    }
                    super.clicked(event, x, y)
                }
            })
        }

        val reviewButton = TextButton("REVIEW", textButtonStyle).apply {
            addListener(object: ClickListener() {
                override fun clicked(event: InputEvent, x: Float, y: Float) {
                    main.trackEvent(AnalyticsEvent.PRIVACY_POLICY_REVIEWED, "Policy_URL", policyUrl, "Screen", "COPPAScreen")
                    Gdx.net.openURI(policyUrl)
                    super.clicked(event, x, y)
                }
            })
        }

        // buttonTable is created with the screen, not in show, so clearing it stops a second show
        // from adding a second pair of buttons.
        buttonTable.clear()
        buttonTable.defaults().padLeft(25f).padRight(25f)
        buttonTable.add(reviewButton).width(170f).height(75f)
        buttonTable.add(continueButton).width(170f).height(75f)

        val sliderBackground = NinePatchDrawable(atlas.createPatch("bar").apply { setColor(tintColor) })
        val sliderKnob = TextureRegionDrawable(atlas.findRegion("knob"))
        val sliderStyle = Slider.SliderStyle(sliderBackground, sliderKnob).apply {
            // Zero side widths mean the background patch adds no left or right inset when the
            // slider positions its knob.
            background.setLeftWidth(0f)
            background.setRightWidth(0f)
        }

        // A step of 1 keeps every value whole, so toInt never drops a fraction. The range runs
        // from minAge to 60.
        slider = Slider(minAge, maxAge, 1f, false, sliderStyle).apply {
            addListener(object: ChangeListener() {
                override fun changed(event: ChangeListener.ChangeEvent, actor: Actor) {
                    val value = slider.value
                    // The top of the range stands for "this age or older".
                    ageLabel.setText(if (value == maxAge) "${value.toInt()}+" else value.toInt().toString())
                    continueButton.setDisabled(value == minAge)
                }
            })
        }

        rootTable = Table().apply {
            setFillParent(true)
            background = SpriteDrawable(Sprite(main.resources.pixelTexture).apply { setColor(whiteColor) })
        }
        stage.addActor(rootTable)

        Gdx.input.inputProcessor = stage
    }

    companion object {
        private val whiteColor = Color.WHITE

        /**
         * The lowest slider value, which also stands for no age chosen: 3 on iOS and 2 on every
         * other platform.
         */
        private val minAge = when (Gdx.app.type) {
            Application.ApplicationType.iOS -> 3f
            else -> 2f
        }

        private const val maxAge = 60f
    }
}
