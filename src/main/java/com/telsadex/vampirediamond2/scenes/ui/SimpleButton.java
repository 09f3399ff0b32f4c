/*
 * A textured actor that works as a button. A touch that goes down on it and is released inside its
 * bounds fires a ClickEvent, which bubbles to its ancestors; that is how dialogs, settings and
 * screens learn of clicks. The id, fixed at construction, tells buttons apart. pressed holds from
 * touch-down to touch-up for drawing a pressed look.
 */
package com.telsadex.vampirediamond2.scenes.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.telsadex.vampirediamond2.scenes.ClickEvent;

/** A button that fires a ClickEvent when a touch goes down and comes up on it. */
public class SimpleButton extends Actor {
    public final int id;
    private TextureRegion texture;
    private boolean pressed;

    public SimpleButton(int id) {
        this.id = id;
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                pressed = true;
                // Returning true makes the stage send this touch's touch-up here even if the
                // release lands elsewhere.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                pressed = false;
                // x and y are in the button's own coordinates, so hit tests the release point; a
                // release off the button fires nothing. A drag that ends back on the button still
                // fires, which is why ScrollList offers isDragging.
                if (hit(x, y, true) == SimpleButton.this)
                    fire(new ClickEvent());
            }
        });
    }

    public void setTexture(TextureRegion texture) {
        this.texture = texture;
    }

    public TextureRegion getNormalTexture() {
        return texture;
    }

    public boolean isPressed() {
        return pressed;
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        drawTexture(batch, parentAlpha, null);
    }

    /** Draws texture, or the normal texture when it is null. */
    protected void drawTexture(SpriteBatch batch, float parentAlpha, TextureRegion texture) {
        // Stretches the region to the actor's bounds.
        batch.draw(texture == null ? getNormalTexture() : texture, getX(), getY(), getWidth(), getHeight());
    }
}
