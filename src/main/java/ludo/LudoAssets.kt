/*
 * Holds the game's graphics: a background texture and three FreeType fonts built at construction,
 * plus two atlases and a bitmap font queued on the inherited asset manager. Construction only
 * queues those three assets; loadSkin, an override of UiSkinProvider, fetches them with
 * assetManager.get, so it must run after the manager has finished loading, and the lateinit atlas,
 * font and region fields stay unset until then. loadSkin then registers label, window, text button
 * and image button styles in the skin and fills the per-colour and dice region lists that callers
 * read through the getters.
 */
package ludo

import app.core.UiSkinProvider
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.assets.AssetDescriptor
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.Texture.TextureFilter
import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.graphics.g2d.NinePatch
import com.badlogic.gdx.graphics.g2d.Sprite
import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.ui.Window
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable
import com.badlogic.gdx.utils.Array as GdxArray

class LudoAssets : UiSkinProvider() {
    lateinit var ludoPack: TextureAtlas
    lateinit var textureAtlas: TextureAtlas
    lateinit var bitmapFont: BitmapFont
    private lateinit var ttfFont65: BitmapFont
    lateinit var ttfFont30: BitmapFont
    private lateinit var ttfFont20: BitmapFont
    /**
     * Every region named "token" in the game pack, in atlas index order; set in loadSkin.
     */
    lateinit var tokenTexture: GdxArray<TextureAtlas.AtlasRegion>
    lateinit var dicePanelTexture: GdxArray<TextureAtlas.AtlasRegion>
    private val gamePackAsset = AssetDescriptor("game_pack.atlas", TextureAtlas::class.java)
    private val appAssetsAsset = AssetDescriptor("app_assets.atlas", TextureAtlas::class.java)
    private val fontAsset = AssetDescriptor("skin/Roboto-Medium_32.fnt", BitmapFont::class.java)
    /**
     * One array of 60x60 frames per dice region, indices 0 to 3.
     */
    private val diceRegions = mutableListOf<GdxArray<TextureRegion>>()
    /**
     * One array per colour, in the order r, g, y, b, so index 0 is "r" and index 3 is "b".
     */
    private val colorRegions = mutableListOf<GdxArray<TextureRegion>>()
    /**
     * Loaded at once in init, not through the asset manager, so it is ready before loadSkin.
     */
    val backgroundTexture: Texture

    init {
        backgroundTexture = Texture("background.jpg")
        backgroundTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear)
        loadFonts()
    }

    /**
     * Queuing only registers the three assets with the manager; the fonts below are generated
     * right away. One generator serves all three sizes and is disposed afterwards, since the
     * generated fonts no longer need it.
     */
    private fun loadFonts() {
        assetManager.load(gamePackAsset)
        assetManager.load(fontAsset)
        assetManager.load(appAssetsAsset)
        val generator = FreeTypeFontGenerator(Gdx.files.internal("fonts/BUBBLEGUM.TTF"))
        // 65-pixel glyphs with a 2-pixel blue outline, used by the "big" label style.
        val param = FreeTypeFontParameter().apply { size = 65; borderWidth = 2f; borderColor = Color.BLUE }
        ttfFont65 = generator.generateFont(param)
        // Linear filtering keeps the glyph textures smooth when scaled.
        ttfFont65.region.texture.setFilter(TextureFilter.Linear, TextureFilter.Linear)
        val param30 = FreeTypeFontParameter().apply { size = 30; borderColor = Color.GRAY }
        ttfFont30 = generator.generateFont(param30)
        ttfFont30.region.texture.setFilter(TextureFilter.Linear, TextureFilter.Linear)
        ttfFont20 = generator.generateFont(FreeTypeFontParameter().apply { size = 20; borderColor = Color.GRAY })
        ttfFont20.region.texture.setFilter(TextureFilter.Linear, TextureFilter.Linear)
        generator.dispose()
    }

    /**
     * Calls the parent first, then reads the atlases queued in loadFonts; assetManager.get throws
     * if an asset has not finished loading.
     */
    override fun loadSkin() {
        super.loadSkin()
        textureAtlas = assetManager.get(appAssetsAsset)
        ludoPack = assetManager.get(gamePackAsset)

        val style = Label.LabelStyle(ttfFont20, Color.WHITE)
        skin.add("small", style, Label.LabelStyle::class.java)

        // Index 0 of "rounded" serves as the window frame and as the icon button's up and checked
        // background; the 10-pixel insets keep corners unstretched.
        val panel = NinePatch(ludoPack.findRegion("rounded", 0), 10, 10, 10, 10)
        val window = Window.WindowStyle(ttfFont30, Color.WHITE, NinePatchDrawable(panel))
        // The inherited pixelTexture, tinted black at alpha 0.7, dims the stage behind a window.
        window.stageBackground = SpriteDrawable(Sprite(pixelTexture).apply {
            setColor(
                Color(0f, 0f, 0f, 0.7f)
            )
        })
        skin.add("default", window, Window.WindowStyle::class.java)

        // Both text button styles share the same drawables
        val buttonUp = NinePatchDrawable(NinePatch(ludoPack.findRegion("rounded", 2), 10, 10, 10, 10))
        val buttonDown = NinePatchDrawable(NinePatch(ludoPack.findRegion("rounded", 3), 10, 10, 10, 10))
        // Arguments are up, down, checked and font, so a checked button looks the same as an
        // unpressed one.
        skin.add(
            "default", TextButton.TextButtonStyle(
                buttonUp,
                buttonDown,
                buttonUp,
                ttfFont30
            ), TextButton.TextButtonStyle::class.java
        )
        skin.add(
            "small", TextButton.TextButtonStyle(
                buttonUp,
                buttonDown,
                buttonUp,
                ttfFont20
            ), TextButton.TextButtonStyle::class.java
        )

        // Styles are keyed by name and type together, so "default" can name a window, a text
        // button and a label style without clashing.
        skin.add("default", Label.LabelStyle(ttfFont30, Color.WHITE), Label.LabelStyle::class.java)
        skin.add("big", Label.LabelStyle(ttfFont65, Color.WHITE), Label.LabelStyle::class.java)

        // Background drawables shared by all image button styles
        val iconButtonUp = NinePatchDrawable(NinePatch(ludoPack.findRegion("rounded", 0), 10, 10, 10, 10))
        val iconButtonDown = NinePatchDrawable(NinePatch(ludoPack.findRegion("rounded", 1), 10, 10, 10, 10))

        val settingsIcon = TextureRegionDrawable(textureAtlas.findRegion("settings"))
        // The icon is the same in the up, down and checked states, so only the background changes
        // on press.
        val settingsButton = ImageButton.ImageButtonStyle(
            iconButtonUp,
            iconButtonDown,
            iconButtonUp,
            settingsIcon,
            settingsIcon,
            settingsIcon
        )
        // These style names are what ImageButton(skin, name) looks up, so createMenuButton only
        // works for names registered here.
        skin.add("settings", settingsButton, ImageButton.ImageButtonStyle::class.java)

        val shareIcon = TextureRegionDrawable(textureAtlas.findRegion("share"))
        val shareButton = ImageButton.ImageButtonStyle(
            iconButtonUp,
            iconButtonDown,
            iconButtonUp,
            shareIcon,
            shareIcon,
            shareIcon
        )
        skin.add("share", shareButton, ImageButton.ImageButtonStyle::class.java)

        val moreIcon = TextureRegionDrawable(textureAtlas.findRegion("apps"))
        val moreButton = ImageButton.ImageButtonStyle(
            iconButtonUp,
            iconButtonDown,
            iconButtonUp,
            moreIcon,
            moreIcon,
            moreIcon
        )
        skin.add("more", moreButton, ImageButton.ImageButtonStyle::class.java)

        val rateIcon = TextureRegionDrawable(textureAtlas.findRegion("thumb_up"))
        val rateButton = ImageButton.ImageButtonStyle(
            iconButtonUp,
            iconButtonDown,
            iconButtonUp,
            rateIcon,
            rateIcon,
            rateIcon
        )
        skin.add("rate", rateButton, ImageButton.ImageButtonStyle::class.java)

        tokenTexture = ludoPack.findRegions("token")
        dicePanelTexture = ludoPack.findRegions("panel")

        bitmapFont = assetManager.get(fontAsset)
        bitmapFont.region.texture.setFilter(TextureFilter.Linear, TextureFilter.Linear)
        // The font data is shared, so every user of bitmapFont draws at twice the file's size.
        bitmapFont.data.setScale(2.0f)

        for (name in listOf("r", "g", "y", "b")) {
            // Each array is copied into a new GdxArray of TextureRegion rather than kept as the
            // atlas's own array.
            colorRegions += GdxArray<TextureRegion>(ludoPack.findRegions(name))
        }
        for (i in 0..3) {
            // split cuts the region into a grid of 60x60 tiles and only the first row is kept; a
            // region 360 pixels wide and 60 high gives six frames.
            val sprite = ludoPack.findRegion("dice", i).split(60, 60)
            diceRegions += GdxArray<TextureRegion>(sprite[0])
        }
    }

    /**
     * Any name other than "cpu" gets the "local" icon.
     */
    fun getModeIcon(name: String): TextureRegion {
        return if (name == "cpu") ludoPack.findRegion("cpu") else ludoPack.findRegion("local")
    }

    /**
     * ImageButton(skin, name) throws if no ImageButtonStyle of that name is registered. row()
     * starts a new table row, so the "small" label with the style name sits below the icon.
     */
    fun createMenuButton(name: String): ImageButton {
        val button = ImageButton(skin, name)
        button.row()
        button.add(Label(name, skin, "small"))
        return button
    }

    /**
     * Returns the class's own mutable list as a read-only view; it is empty until loadSkin runs.
     */
    fun getColorRegions(): List<GdxArray<TextureRegion>> {
        return colorRegions
    }

    fun getDiceRegions(): List<GdxArray<TextureRegion>> {
        return diceRegions
    }

    override fun dispose() {
        super.dispose()
        // The background and the generated fonts are made here, not through the asset manager.
        backgroundTexture.dispose()
        ttfFont65.dispose()
        ttfFont30.dispose()
        ttfFont20.dispose()
    }
}
