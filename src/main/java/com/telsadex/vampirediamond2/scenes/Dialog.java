/*
 * A modal box of scene2d actors: callers add content to the panel and text buttons below it, then
 * call show. A listener on the dialog watches events that bubble up from its children. A
 * ClickEvent from one of its Buttons hides the dialog and passes the button's id on. A touch-down
 * whose target is the dialog itself, meaning the mask outside the panel and buttons, hides it and
 * cancels. The optional Listener hears each visibility change and the outcome.
 */
package com.telsadex.vampirediamond2.scenes;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Array;
import com.telsadex.vampirediamond2.assets.Assets;
import com.telsadex.vampirediamond2.assets.MapNumbers;
import com.telsadex.vampirediamond2.scenes.ui.SimpleButton;

/**
 * Covers the stage with its mask, a panel holding its content and its buttons below. A button's
 * click hides it and selects the button's place in adding order; a tap on the mask cancels it.
 */
public class Dialog extends Group {
    /**
     * show and hide follow each visibility change; after a close, either cancel or select follows,
     * never both.
     */
    public interface Listener {
        void hide();
        void show();
        void cancel();
        void select(int i);
    }

    /**
     * Its id is its index among the dialog's buttons; it takes the size of its atlas region.
     */
    public static class Button extends SimpleButton {
        private final String text;

        public Button(int id, String region, String text) {
            super(id);
            this.text = text;
            setTexture(Assets.vdUi().findRegion(region));
            setSize(getNormalTexture().getRegionWidth(), getNormalTexture().getRegionHeight());
        }

        @Override
        public void draw(SpriteBatch batch, float parentAlpha) {
            // The image is drawn first, so the 16 px text, centred on the button, lies on top.
            super.draw(batch, parentAlpha);
            MapNumbers.draw(batch, text, getX() + getWidth() / 2, getY() + getHeight() / 2, 16, MapNumbers.Align.Center);
        }
    }

    /**
     * A 400x140 box at (40, 460); the dialog's background image is drawn at its corner, and
     * content is placed in its coordinates.
     */
    private final Group panel = new Group();
    private final Array<Button> buttons = new Array<Button>();
    private TextureRegion mask;
    private Listener listener;
    private boolean autoArrange = true;

    public Dialog() {
        setSize(480, 800);
        setVisible(false);
        panel.setBounds(40, 460, 400, 140);
        addActor(panel);
        addListener(new EventListener() {
            @Override
            public boolean handle(Event e) {
                if (e instanceof ClickEvent && e.getTarget() instanceof Button) {
                    // The dialog is hidden before select, so a listener that opens another dialog
                    // sees this one already closed.
                    close();
                    select(((Button) e.getTarget()).id);
                } else if (e.getTarget() == Dialog.this && e instanceof InputEvent
                        && ((InputEvent) e).getType() == InputEvent.Type.touchDown) {
                    close();
                    if (listener != null)
                        listener.cancel();
                }
                // Returning false leaves the event unhandled, so listeners further up still
                // receive it.
                return false;
            }
        });
    }

    public void setMask(TextureRegion mask) {
        this.mask = mask;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setAutoArrange(boolean autoArrange) {
        this.autoArrange = autoArrange;
    }

    public void addContent(Actor actor) {
        panel.addActor(actor);
    }

    public Button addButton(String text) {
        return addButton("button", text);
    }

    public Button addWhiteButton(String text) {
        return addButton("button_white", text);
    }

    private Button addButton(String region, String text) {
        // The id is the count so far, so ids run 0, 1, 2 in adding order and match the index
        // passed to select.
        Button button = new Button(buttons.size, region, text);
        buttons.add(button);
        addActor(button);
        return button;
    }

    /**
     * x = 250 + (i - n/2) * 160: with two buttons they stand at 90 and 250, and with three at 10,
     * 170 and 330, all at y 390.
     */
    public void show() {
        // Auto-arranged buttons stand in one centred row below the panel.
        for (int i = 0; autoArrange && i < buttons.size; i++)
            buttons.get(i).setPosition(250 + (i - buttons.size / 2f) * 160, 390);
        setVisible(true);
        if (listener != null)
            listener.show();
    }

    private void close() {
        setVisible(false);
        if (listener != null)
            listener.hide();
    }

    /** Called after a button's click has hidden the dialog. */
    protected void select(int i) {
        if (listener != null)
            listener.select(i);
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        // The mask spans the full 480x800 under the panel image, so setMask must be called before
        // the first draw.
        batch.draw(mask, 0, 0, getWidth(), getHeight());
        batch.draw(Assets.vdUi().findRegion("dialog"), panel.getX(), panel.getY());
        // Children, meaning the panel content and the buttons, draw last, over the mask and panel
        // image.
        super.draw(batch, parentAlpha);
    }
}
