/*
 * Holds the single AssetManager together with the shared font and the dark mask region that
 * screens draw with. load queues the two atlases and builds the font and mask right away. The
 * atlases can be fetched only after the manager has finished loading. dispose first tells each
 * registered AssetUsage to drop its references, then clears the manager, so a later load starts
 * over.
 */
package com.telsadex.vampirediamond2.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

public class Assets {
    private static final String ARCADE = "arcade.atlas";
    private static final String UI = "ui.atlas";
    public static final AssetManager manager = new AssetManager();
    public static BitmapFont font;
    public static TextureRegion maskOpacity2;
    /**
     * Registrations outlive dispose, and a holder added twice is told twice.
     */
    private static final Array<AssetUsage> usages = new Array<AssetUsage>();

    public static void registerUsage(AssetUsage usage) {
        usages.add(usage);
    }

    public static void load() {
        manager.load(ARCADE, TextureAtlas.class);
        manager.load(UI, TextureAtlas.class);
        font = new BitmapFont();
        // A 1x1 black pixel at 0.6 alpha that callers stretch into a dimming mask; the texture is
        // uploaded from the pixmap, so the pixmap can be freed right after.
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(0, 0, 0, 0.6f);
        pixmap.fill();
        maskOpacity2 = new TextureRegion(new Texture(pixmap));
        pixmap.dispose();
    }

    public static TextureAtlas vdArcade() {
        return manager.get(ARCADE, TextureAtlas.class);
    }

    public static TextureAtlas vdUi() {
        return manager.get(UI, TextureAtlas.class);
    }

    public static void loadTexture(String path) {
        manager.load(path, Texture.class);
    }

    public static Texture getTexture(String path) {
        return manager.get(path, Texture.class);
    }

    /** @return true once everything queued is loaded. */
    public static boolean update() {
        return manager.update();
    }

    public static void dispose() {
        for (AssetUsage usage : usages)
            usage.disposeAssets();
        manager.clear();
    }
}
