/*
 * Provides the shared scene2d setup for screens: a 480 by 720 fit-viewport stage drawn on a white
 * clear, a full-screen root table with a background, and an optional top panel with a back button.
 * show builds root and the listeners. resize must run after show because it clears root and
 * re-adds the top panel before subclasses append their content. The back button, the Android back
 * key and Escape all route to the subclass's onBackPressed.
 */
package about

import app.core.AppConfig
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Input
import com.badlogic.gdx.ScreenAdapter
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.graphics.g2d.Sprite
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.InputListener
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable
import com.badlogic.gdx.utils.viewport.FitViewport
import ludo.LudoGame

abstract class BaseScreen(val main: LudoGame, private val showBackButton: Boolean): ScreenAdapter() {
    val stage: Stage = Stage( FitViewport(480F, 720F), main.assets.batch
    )
    val topPanelHeight = 65F
    lateinit var root: Table
    private lateinit var topPanel: Table
    lateinit var backButton: TextButton

    override fun render(delta: Float) {
        Gdx.gl.glClearColor(1F, 1F, 1F, 1F)
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT)
        // act() without a delta uses the stage's own frame time, so the delta passed to render is
        // not used.
        stage.act()
        stage.draw()
    }
    override fun resize(width: Int, height: Int) {
        stage.viewport.update(width, height, true)

        root.clear()
        if (showBackButton)
            root.add(topPanel).width(480F).row()
    }

    abstract fun onBackPressed()

    override fun show() {
        // Clearing the stage also drops listeners attached to its root, so repeated show calls do
        // not stack duplicate key or click handlers.
        stage.clear()

        root = Table()
        root.setFillParent(true)
        val backgroundDrawable = SpriteDrawable(Sprite(main.assets.backgroundTexture))
        root.background = backgroundDrawable
        root.defaults().pad(10f)

        stage.addActor(root)

        topPanel = Table()

        // backButton is only assigned in this branch, so reading it on a screen created with
        // showBackButton false throws.
        if (showBackButton) topPanel.right().padRight(10F).apply {
            backButton = TextButton("BACK", main.assets.skin,
                "small").apply {
                addListener(object: ClickListener() {
                    override fun clicked(event: InputEvent, x: Float, y: Float) {
                        onBackPressed()
                        super.clicked(event, x, y)
                    }
                })
            }
            add(backButton).width(90F).height(40F)
        }

        stage.addListener(object: InputListener() {
            override fun keyDown(event: InputEvent?, keycode: Int): Boolean {
                if(keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
                    onBackPressed()
                }
                return super.keyDown(event, keycode);
            }
        })

        // In debug mode a tap near the top edge opens the cheat panel.
        if (AppConfig.instance.debugEnabled) {
            stage.addListener(object: ClickListener() {
                override fun clicked(event: InputEvent, x: Float, y: Float) {
                    // Stage y grows upward, so with a 720 stage height this fires only for y above
                    // 648.
                    if (y > stage.height * 0.9F) {
                        main.cheatGroup.toggleVisibility(stage)
                    }
                    super.clicked(event, x, y)
                }
            })
        }
        Gdx.input.inputProcessor = stage
    }
}
