/*
 * Adds an ABOUT button to the shared BaseScreen layout. A click plays the click sound and shows
 * the game's about screen; back returns to the menu.
 */
package about

import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import ludo.LudoGame
import ludo.SoundEffect

class SettingsScreen(main: LudoGame, showBackButton: Boolean) : BaseScreen(main, showBackButton) {
    private val aboutButton = TextButton("ABOUT", main.assets.skin).apply {
        addListener(object : ClickListener() {
            override fun clicked(event: InputEvent, x: Float, y: Float) {
                main.playSound(SoundEffect.CLICK)
                main.setScreen(main.aboutScreen)
                super.clicked(event, x, y)
            }
        })
    }

    override fun resize(width: Int, height: Int) {
        super.resize(width, height)
        // Laid out after super.resize, as tall as the top panel and padded 200 units from the top.
        root.add(aboutButton).width(300F).height(topPanelHeight).expandY().top().padTop(200F)
    }

    override fun onBackPressed() {
        main.setScreen(main.menuScreen)
        main.playSound(SoundEffect.CLICK)
    }
}
