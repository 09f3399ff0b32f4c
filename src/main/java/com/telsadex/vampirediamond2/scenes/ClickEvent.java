package com.telsadex.vampirediamond2.scenes;

import com.badlogic.gdx.scenes.scene2d.Event;

/** Fired by a SimpleButton when a touch goes down and comes up on it. */
public class ClickEvent extends Event {
}
