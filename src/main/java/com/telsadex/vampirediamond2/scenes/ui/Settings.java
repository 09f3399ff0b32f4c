/*
 * Holds the sound switch and an optional extra button supplied by the owner. One listener on the
 * group reacts to both, since ClickEvents bubble up from the buttons. The switch flips the shared
 * sound flag and swaps its image to match. A click on the custom button goes to the Listener,
 * which must be set before such a click happens.
 */
package com.telsadex.vampirediamond2.scenes.ui;

import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.telsadex.vampirediamond2.assets.Assets;
import com.telsadex.vampirediamond2.assets.Audios;
import com.telsadex.vampirediamond2.scenes.Buttons;
import com.telsadex.vampirediamond2.scenes.ClickEvent;

/** The sound switch and a custom button of the owner's. */
public class Settings extends Group {
    public interface Listener {
        void onCustomButtonClicked();
    }

    /**
     * The image is picked from the flag at construction, so it shows the current setting.
     */
    private final SimpleButton sound = Buttons.vd(soundRegion(), 0, 386, 28);
    private SimpleButton customButton;
    private Listener listener;

    public Settings() {
        addActor(sound);
        addListener(new EventListener() {
            @Override
            public boolean handle(Event e) {
                if (e instanceof ClickEvent && e.getTarget() == sound) {
                    Audios.soundOn = !Audios.soundOn;
                    // The region is fetched again after the flip, so the image matches the new
                    // value.
                    sound.setTexture(Assets.vdUi().findRegion(soundRegion()));
                }
                if (e instanceof ClickEvent && e.getTarget() == customButton)
                    listener.onCustomButtonClicked();
                return false;
            }
        });
    }

    private static String soundRegion() {
        return Audios.soundOn ? "sound_on" : "sound_off";
    }

    public void setCustomButton(SimpleButton button) {
        customButton = button;
        addActor(button);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
