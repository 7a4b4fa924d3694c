/*
 * Shows an about page on top of BaseScreen: a title with version, an author line, three action
 * buttons and a row of social icons. The buttons and icons are built once in init with their click
 * handlers, while resize rebuilds the layout each time after the base class has cleared root.
 * Every click plays a click sound first, and each of the three buttons also logs an analytics
 * event.
 */
package about

import app.core.AppConfig
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import ludo.LudoGame
import ludo.SoundEffect
import model.AnalyticsEvent
import java.util.Locale

class AboutScreen(main: LudoGame, showBackButton: Boolean): BaseScreen(main, showBackButton) {
    private val socialIconTable: Table
    private val content = Table()
    private val titleLabel: Label = Label(AppConfig.getAppTitleAndVersion(), main.assets.skin)
    private val authorLabel: Label = Label(("By " + AppConfig.getReportModeKey()).uppercase(Locale.ENGLISH),
        main.assets.skin, "small")
    private val buttons: MutableList<TextButton>
    private val followLabel = Label("follow for updates", main.assets.skin, "small")


    init {
        buttons = mutableListOf()
        // The list position picks the action in the shared listener: 0 opens the value from
        // AppConfig.getReportModeValue(), 1 asks the rater and 2 opens
        // AppConfig.getReportModeDisplay(). Reordering the labels changes which action each button
        // runs.
        listOf("VISIT WEBSITE", "RATE US", "PRIVACY POLICY").forEachIndexed { index, s ->
            buttons.add(TextButton(s, main.assets.skin).apply { addListener(object: ClickListener() {
                override fun clicked(event: InputEvent, x: Float, y: Float) {
                    main.playSound(SoundEffect.CLICK)
                    if (index == 0) {
                        Gdx.net.openURI(AppConfig.getReportModeValue())
                        main.logEvent(AnalyticsEvent.ABOUT_SCREEN_WEBSITE_CLICKED,
                            "website", AppConfig.getReportModeValue())
                    }
                    else if (index == 1) {
                        main.rater.rate(this@apply.stage)
                        main.logEvent(AnalyticsEvent.ABOUT_SCREEN_RATE_CLICKED)
                    }
                    else if (index == 2) {
                        Gdx.net.openURI(AppConfig.getReportModeDisplay())
                        main.logEvent(AnalyticsEvent.ABOUT_SCREEN_PRIVACY_CLICKED,
                            "privacy_url", AppConfig.getReportModeDisplay())
                    }
                    super.clicked(event, x, y)
                }
            })
            })
        }


        socialIconTable = Table().apply {
            defaults().pad(5F, 15F, 5F, 15F)
            val socialIds = AppConfig.instance.developerInfo.socialIds
            for (i in socialIds.indices) {
                val socialId = socialIds[i]
                val socialIcon = Image(
                    main.assets.atlas.findRegion(socialId.type.name.lowercase(Locale.ENGLISH))
                )
                socialIcon.addListener(object: ClickListener() {
                    override fun clicked(event: InputEvent, x: Float, y: Float) {
                        main.playSound(SoundEffect.CLICK)
                        main.openSocial(socialId)
                        super.clicked(event, x, y)
                    }
                })
                add(socialIcon).width(44f).height(44f)
            }
        }
    }

    override fun resize(width: Int, height: Int) {
        super.resize(width, height)
        // The content table is kept across resizes, so it is emptied first; otherwise every resize
        // would stack duplicate rows.
        content.clear()
        content.defaults().pad(15F)
        content.padTop(50F).add(titleLabel).row()
        content.add(authorLabel).row()
        // Changing the defaults here only affects cells added after this point, so the buttons get
        // 10 padding while the two labels above keep 15.
        content.defaults().pad(10F)
        buttons.forEach {
            content.add(it).width(300F).height(topPanelHeight).row()
        }
        content.defaults().pad(15F)
        content.add(followLabel).row()
        content.defaults().pad(5F)
        content.add(socialIconTable).width(480F).row()
        // root was just cleared by super.resize, which may have re-added the top panel, so content
        // always lands below it.
        root.add(content).height(470F)
        root.padBottom(170F)

        main.rater.registerStage(stage)
    }


    override fun onBackPressed() {
        // If the rater reports it can go back, the press only plays the click sound and stays
        // here; otherwise the app switches to the settings screen.
        if (main.rater.canGoBack()) {
            main.playSound(SoundEffect.CLICK)
            return
        }
        main.setScreen(main.settingsScreen)
        main.playSound(SoundEffect.CLICK)
    }


}
