/*
 * Saves and restores a SpriteBatch tint as a stack: pushColor stores a copy of the current colour,
 * and a later popColor sets it back.
 */
package com.telsadex.vampirediamond2.graphics;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;

public class GraphicsUtils {
    private static final Array<Color> colors = new Array<Color>();

    public static void pushColor(SpriteBatch batch) {
        colors.add(batch.getColor().cpy());
    }

    public static void popColor(SpriteBatch batch) {
        batch.setColor(colors.pop());
    }
}
