/*
 * Creates and owns a libGDX app's shared UI resources: a texture atlas, two bitmap fonts, a pixel
 * texture, a SpriteBatch, label styles and colours. The constructor queues a JSON skin on its
 * AssetManager and builds a second skin in code with buildSkin from the atlas, fonts and colours.
 * loadSkin may be called only after the AssetManager has finished loading, since get fails for an
 * asset that is not yet loaded. Construction creates GPU textures, so it needs a running libGDX
 * context. dispose releases the atlas, fonts, batch, texture and AssetManager.
 */
package app.core;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Disposable;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public abstract class UiSkinProvider implements Disposable {
    // --- SCENE2D UI ---
    public final AssetManager assetManager;
    /**
     * Names the JSON skin from getSkinPath(); the same descriptor both queues the load and fetches
     * the result in loadSkin.
     */
    private final AssetDescriptor<Skin> skinDescriptor;
    /**
     * Null until loadSkin() runs.
     */
    public Skin skin;
    /**
     * Built in code by buildSkin() during construction, independent of the JSON skin.
     */
    public final Skin defaultSkin;

    // --- ASSETS & FONTS ---
    public final TextureAtlas atlas;
    public final BitmapFont smallFont;
    public final BitmapFont largeFont;
    public Label.LabelStyle defaultLabelStyle;
    public final Label.LabelStyle titleLabelStyle;

    // --- COLORS ---
    public final Color titleColor;
    public final Color grayColor;
    public final Color textColor;

    // --- RENDERING UTILITIES ---
    public final Batch batch;

    // --- UTILITIES ---
    public final Texture pixelTexture;

    /**
     * Called from the constructor before subclass fields are initialized, so an override should
     * return a constant rather than read its own fields.
     */
    protected String getSkinPath() {
        return "skin/uiskin.json";
    }

    public UiSkinProvider() {
        atlas = new TextureAtlas("legal_assets.atlas");
        smallFont = new BitmapFont(Gdx.files.internal("skin/Roboto-Medium_24.fnt"));
        largeFont = new BitmapFont(Gdx.files.internal("skin/Roboto-Medium_32.fnt"));

        defaultLabelStyle = new Label.LabelStyle(smallFont, Color.WHITE);
        titleLabelStyle = new Label.LabelStyle(largeFont, Color.WHITE);

        assetManager = new AssetManager();
        skinDescriptor = new AssetDescriptor<>(getSkinPath(), Skin.class);
        titleColor = Color.valueOf("#1A5276");
        grayColor = Color.valueOf("#757575");
        textColor = Color.valueOf("#343434");


        batch = new SpriteBatch();
        pixelTexture = new Texture("pixel.png");

        // Linear filtering on both font textures
        largeFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        smallFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // Only queues the load; nothing is read until the AssetManager is updated or told to
        // finish loading.
        assetManager.load(skinDescriptor);
        // Must follow the assignments of the atlas, fonts, colours and pixel texture, because
        // buildSkin reads all of them.
        defaultSkin = buildSkin();
    }

    public void loadSkin() {
        skin = assetManager.get(skinDescriptor);
    }

    @Override
    public void dispose() {
        atlas.dispose();
        smallFont.dispose();
        largeFont.dispose();
        batch.dispose();
        pixelTexture.dispose();
        // Once loaded, the JSON skin is owned and released by the AssetManager here.
        assetManager.dispose();

    }
    public Skin buildSkin() {
        Skin dynamicSkin = new Skin();
        // The dialog frame reuses the atlas "button" nine-patch, untinted.
        Window.WindowStyle dialogStyle = new Window.WindowStyle(largeFont, Color.WHITE, new NinePatchDrawable(atlas.createPatch("button")));

        Sprite background = new Sprite(pixelTexture);
        background.setColor(new Color(0, 0, 0, 0.7f)); // 70% Black
        // stageBackground fills the stage behind the window, dimming the rest of the screen.
        dialogStyle.stageBackground = new SpriteDrawable(background);
        // Skin stores resources per type, so the name default can be reused below for label and
        // button styles without clashing.
        dynamicSkin.add("default", dialogStyle, Window.WindowStyle.class);

        Label.LabelStyle contentLabelStyle = new Label.LabelStyle(smallFont, textColor);
        // This local variable shadows the field. Both label styles here use textColor rather than
        // titleColor.
        Label.LabelStyle titleLabelStyle = new Label.LabelStyle(largeFont, textColor);
        dynamicSkin.add("default", contentLabelStyle, Label.LabelStyle.class);
        dynamicSkin.add("title", titleLabelStyle, Label.LabelStyle.class);

        NinePatch regionUp = atlas.createPatch("button");
        // Only the up state is tinted titleColor; the pressed patch keeps the atlas colours, and
        // the text turns titleColor instead.
        regionUp.setColor(titleColor);

        NinePatch regionDown = atlas.createPatch("button");
        NinePatch regionDisabled = atlas.createPatch("button");
        // Copied so that lowering alpha to 0.2 does not change the shared grayColor field.
        Color disabledColor = new Color(this.grayColor);
        disabledColor.a = 0.2f;
        regionDisabled.setColor(disabledColor);

        TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle(
                new NinePatchDrawable(regionUp),
                new NinePatchDrawable(regionDown),
                null, // No checked background
                smallFont
        );
        buttonStyle.disabled = new NinePatchDrawable(regionDisabled);
        buttonStyle.downFontColor = titleColor;
        buttonStyle.fontColor = Color.WHITE;
        buttonStyle.disabledFontColor = grayColor; // Use mid-gray for disabled text
        dynamicSkin.add("default", buttonStyle, TextButton.TextButtonStyle.class);

        NinePatch grayButtonRegion = atlas.createPatch("button");
        grayButtonRegion.setColor(Color.GRAY);
        // Alpha is set after setColor, because setColor replaces the whole tint, alpha included.
        grayButtonRegion.getColor().a = 0.4f; // 40% alpha for inactive style
        // Shares the pressed and disabled patches with the default style, so retinting either
        // patch changes both styles.
        TextButton.TextButtonStyle grayButtonStyle = new TextButton.TextButtonStyle(
                new NinePatchDrawable(grayButtonRegion),
                new NinePatchDrawable(regionDown),
                null,
                smallFont
        );
        grayButtonStyle.disabled = new NinePatchDrawable(regionDisabled);
        grayButtonStyle.downFontColor = grayColor;
        grayButtonStyle.fontColor = Color.WHITE;
        // Disabled and pressed text both use grayColor.
        grayButtonStyle.disabledFontColor = grayButtonStyle.downFontColor;
        // Registered as gray, so it must be asked for by that name; a lookup without a name
        // returns the default style.
        dynamicSkin.add("gray", grayButtonStyle, TextButton.TextButtonStyle.class);

        return dynamicSkin;
    }
}
