package com.telsadex.vampirediamond2.assets;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class MapNumbers {
    public enum Align { Center }

    /** Draws text at the given pixel size (the shared font is 15 px), centred on x, y. */
    public static void draw(SpriteBatch batch, String text, float x, float y, float size, Align align) {
        BitmapFont font = Assets.font;
        font.setScale(size / 15f);
        BitmapFont.TextBounds bounds = font.getBounds(text);
        font.draw(batch, text, x - bounds.width / 2, y + bounds.height / 2);
        font.setScale(1);
    }
}
