/*
 * Image of one rating star that keeps its slot index and scales about its centre.
 */
package app.dialog

import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.utils.Align

class Star(textureRegion: TextureRegion, val index: Int) : Image(textureRegion) {
    init {
        setOrigin(Align.center)
    }
}
