/*
 * Builds SimpleButtons from regions of the ui atlas and sizes each button to its region, so it
 * matches its image. The atlas must have finished loading first.
 */
package com.telsadex.vampirediamond2.scenes;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.telsadex.vampirediamond2.assets.Assets;
import com.telsadex.vampirediamond2.scenes.ui.SimpleButton;

public class Buttons {
    public static SimpleButton vdBack(int id, float x, float y) {
        return vd("back", id, x, y);
    }

    /** A button showing the named region of the ui atlas at its size. */
    public static SimpleButton vd(String region, int id, float x, float y) {
        TextureRegion texture = Assets.vdUi().findRegion(region);
        SimpleButton button = new SimpleButton(id);
        button.setTexture(texture);
        button.setBounds(x, y, texture.getRegionWidth(), texture.getRegionHeight());
        return button;
    }
}
