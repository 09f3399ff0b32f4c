/*
 * Caps lives at five; a level can be played only while lives are above zero.
 */
package com.telsadex.vampirediamond2.rules;

import com.telsadex.vampirediamond2.Jewels;

public class Life {
    public static final int MAX = 5;

    public static boolean playable() {
        return Jewels.state.lives > 0;
    }
}
