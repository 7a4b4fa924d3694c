package icons

import app.network.AdNetwork
import app.network.NativeIconManager
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable
import com.badlogic.gdx.utils.Scaling

/**
 * The native ad icon in the menu. Empty and zero-sized until a native ad has saved its icon; act()
 * (on the GL thread) then loads the file once and shows it, and drops it after clearIcons().
 */
class NativeIcon(private val manager: NativeIconManager) : Image() {
    private var texture: Texture? = null

    init {
        setScaling(Scaling.fit)
    }

    override fun act(delta: Float) {
        super.act(delta)
        val saved = manager.network != AdNetwork.NONE
        if (saved && texture == null) {
            load()
        } else if (!saved && texture != null) {
            hide()
        }
    }

    private fun load() {
        val file = Gdx.files.local(ICON_PATH)
        if (!file.exists()) return
        val loaded = Texture(file)
        texture = loaded
        setDrawable(TextureRegionDrawable(loaded))
        invalidateHierarchy()
    }

    private fun hide() {
        setDrawable(null)
        texture?.dispose()
        texture = null
        invalidateHierarchy()
    }

    // A fixed size while shown, so a large ad image cannot stretch the menu table.
    override fun getPrefWidth(): Float = if (texture == null) 0f else ICON_SIZE

    override fun getPrefHeight(): Float = if (texture == null) 0f else ICON_SIZE

    companion object {
        /** Relative to the app's files dir on Android, where NativeAdUnit saves the icon. */
        const val ICON_PATH = "nativeAdsFolder/nativeAdIcon.png"
        private const val ICON_SIZE = 64f
    }
}
