package com.telsadex.vampirediamond2.rules;

import com.telsadex.vampirediamond2.scenes.arcade.ArcadeMapStage;

public class Rules {
    public static class Arcade {
        /** A pack is one 40-level area of the map. */
        public static int toLevel(int pack, int packLevel) {
            return pack * ArcadeMapStage.MAP_PIECE_PER_AREA * ArcadeMapStage.NUMBER_OF_LEVELS_PER_PIECE + packLevel;
        }
    }
}
