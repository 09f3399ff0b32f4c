/*
 * A stage with a fixed 480x800 virtual size that keeps the aspect ratio.
 */
package com.telsadex.vampirediamond2.scenes;

import com.badlogic.gdx.scenes.scene2d.Stage;

public class JewelsStage extends Stage {
    public JewelsStage() {
        super(480, 800, true);
    }
}
