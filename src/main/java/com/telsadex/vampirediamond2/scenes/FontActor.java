package com.telsadex.vampirediamond2.scenes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.telsadex.vampirediamond2.assets.Assets;

public class FontActor extends Label {
    private FontActor(String text) {
        super(text, new LabelStyle(Assets.font, Color.WHITE));
    }

    /** @param size the text's height in pixels (the shared font is 15 px) */
    public static FontActor create(String text, float size, float x, float y) {
        FontActor actor = new FontActor(text);
        actor.setFontScale(size / 15f);
        actor.setPosition(x, y);
        return actor;
    }
}
