package com.telsadex.vampirediamond2.utils;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

public class InputUtils {
    /** @return whether e is a key-down of Android's back key or of Escape */
    public static boolean isBackKey(Event e) {
        if (!(e instanceof InputEvent) || ((InputEvent) e).getType() != InputEvent.Type.keyDown)
            return false;
        int key = ((InputEvent) e).getKeyCode();
        return key == Input.Keys.BACK || key == Input.Keys.ESCAPE;
    }
}
