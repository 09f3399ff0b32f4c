package com.telsadex.vampirediamond2.scenes.arcade;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.telsadex.vampirediamond2.Jewels;
import com.telsadex.vampirediamond2.scenes.ui.SimpleButton;

public class ArcadeLevelButton extends SimpleButton {
    public ArcadeLevelButton(TextureRegion texture, int level) {
        super(level);
        setTexture(texture);
    }

    public int getLevel() {
        return id;
    }

    /** Level 1 is always open; any other level opens once the level before it has stars. */
    public boolean isUnlocked() {
        int level = getLevel();
        return level == 1 || Jewels.state.stars[level - 2] > 0;
    }
}
