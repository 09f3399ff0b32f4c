package com.telsadex.vampirediamond2.rules;

public class Rules {
    public static class Arcade {
        /** A pack is one 40-level area of the map. */
        public static int toLevel(int pack, int packLevel) {
            return pack * 40 + packLevel;
        }
    }
}
