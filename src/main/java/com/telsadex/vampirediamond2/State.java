package com.telsadex.vampirediamond2;

import com.telsadex.vampirediamond2.rules.Life;
import com.telsadex.vampirediamond2.scenes.arcade.ArcadeMapStage;

/**
 * The player's progress, read from save.json. Levels are counted from 0 here: stars[0] is level 1.
 */
public class State {
    public int[] stars = new int[ArcadeMapStage.LEVEL_NUMBER];
    public int lastPlayedLevel;
    public int lives = Life.MAX;
}
