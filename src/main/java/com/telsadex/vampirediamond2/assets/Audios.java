/*
 * Plays a numbered sound from sounds/ and loads it with a blocking load on its first use. While
 * the sound switch is off, nothing is played or loaded.
 */
package com.telsadex.vampirediamond2.assets;

import com.badlogic.gdx.audio.Sound;

public class Audios {
    public static boolean soundOn = true;

    public static void playSound(int id) {
        if (!soundOn)
            return;
        String path = "sounds/" + id + ".wav";
        if (!Assets.manager.isLoaded(path)) {
            Assets.manager.load(path, Sound.class);
            Assets.manager.finishLoading();
        }
        Assets.manager.get(path, Sound.class).play();
    }
}
