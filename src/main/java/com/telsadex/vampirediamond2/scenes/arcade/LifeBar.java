/*
 * Shows the lives count over the life icon and reads it from the saved progress on every frame, so
 * a refill appears at once. The add button has id 0 and sits 50 px right of the bar's origin;
 * owners listen for its click.
 */
package com.telsadex.vampirediamond2.scenes.arcade;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.telsadex.vampirediamond2.Jewels;
import com.telsadex.vampirediamond2.assets.Assets;
import com.telsadex.vampirediamond2.assets.MapNumbers;
import com.telsadex.vampirediamond2.scenes.Buttons;
import com.telsadex.vampirediamond2.scenes.ui.SimpleButton;

/** The lives left, and a button to get more. */
public class LifeBar extends Group {
    public final SimpleButton add = Buttons.vd("add", 0, 50, 0);

    public LifeBar() {
        addActor(add);
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        batch.draw(Assets.vdUi().findRegion("life"), getX(), getY());
        // The number is centred 20 px in from the icon's corner, at 18 px high.
        MapNumbers.draw(batch, String.valueOf(Jewels.state.lives), getX() + 20, getY() + 20, 18, MapNumbers.Align.Center);
        super.draw(batch, parentAlpha);
    }
}
