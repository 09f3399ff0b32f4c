/*
 * Shows the arcade map and, while a level is being confirmed, a second stage drawn over it. On
 * such frames both stages act and draw, map first, but input goes to only one at a time:
 * showConfirmStage moves it to the confirm stage and back moves it to the map. A click or the back
 * key on the confirm stage closes it. back with nothing open exits the program.
 */
package com.telsadex.vampirediamond2.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.telsadex.vampirediamond2.assets.Assets;
import com.telsadex.vampirediamond2.scenes.ClickEvent;
import com.telsadex.vampirediamond2.scenes.Dialog;
import com.telsadex.vampirediamond2.scenes.FontActor;
import com.telsadex.vampirediamond2.scenes.JewelsStage;
import com.telsadex.vampirediamond2.scenes.arcade.ArcadeMapStage;
import com.telsadex.vampirediamond2.utils.InputUtils;

public class ArcadeScreen implements Screen {
    private final ArcadeMapStage stage = new ArcadeMapStage(this);
    private final JewelsStage confirmStage = new JewelsStage();
    private final FontActor levelText = FontActor.create("", 30, 170, 450);
    /**
     * True between showConfirmStage and back; it decides both what is drawn and where back leads.
     */
    private boolean confirming;

    public ArcadeScreen() {
        // Dims the map behind the confirm stage across the full 480x800.
        Image mask = new Image(Assets.maskOpacity2);
        mask.setSize(480, 800);
        confirmStage.addActor(mask);
        confirmStage.addActor(levelText);
        Dialog.Button close = new Dialog.Button(0, "button", "Close");
        close.setPosition(170, 360);
        confirmStage.addActor(close);
        confirmStage.addListener(new EventListener() {
            @Override
            public boolean handle(Event e) {
                // Only the Close button fires ClickEvents on this stage, so any click closes it;
                // Escape and the Android back key do too.
                if (e instanceof ClickEvent || InputUtils.isBackKey(e))
                    back();
                return false;
            }
        });
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // The map keeps acting under the confirm stage, though it gets no input.
        stage.act();
        stage.draw();
        if (confirming) {
            confirmStage.act();
            confirmStage.draw();
        }
    }

    /** Shows the chosen level over the map, with a button that closes it. */
    public void showConfirmStage(int level) {
        levelText.setText("Level " + level);
        confirming = true;
        // Moving input here keeps the map from being touched while the confirm stage is open.
        Gdx.input.setInputProcessor(confirmStage);
    }

    /** Closes the confirm stage when it is open, else leaves the program. */
    public void back() {
        if (!confirming) {
            Gdx.app.exit();
            return;
        }
        // Clearing the flag stops the confirm stage from being drawn from the next frame on.
        confirming = false;
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        stage.dispose();
        confirmStage.dispose();
    }
}
