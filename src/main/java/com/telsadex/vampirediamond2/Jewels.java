/*
 * Starts the game by loading the player's progress from save.json, or fresh defaults when there is
 * none, finishing every queued asset load and then opening the arcade map. The one game instance
 * and the progress sit in static fields that other classes read. A flag lets code switch user
 * input off and back on.
 */
package com.telsadex.vampirediamond2;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.google.gson.Gson;
import com.telsadex.vampirediamond2.assets.Assets;
import com.telsadex.vampirediamond2.scenes.arcade.ArcadeMapStage;
import com.telsadex.vampirediamond2.screens.ArcadeScreen;

public class Jewels extends Game {
    public static Jewels game;
    public static State state;
    private boolean inputEnabled = true;

    @Override
    public void create() {
        game = this;
        FileHandle save = Gdx.files.local("save.json");
        // Gson builds State through its no-argument constructor, so any field the JSON leaves out
        // keeps its default, for example the stars array when only lives is saved.
        state = save.exists() ? new Gson().fromJson(save.readString(), State.class) : new State();
        Assets.load();
        ArcadeMapStage.loadAll();
        // Blocks until both atlases and whatever loadAll queued are ready, so the first screen can
        // fetch them at once.
        Assets.manager.finishLoading();
        setScreen(new ArcadeScreen());
    }

    public void enableInput() {
        inputEnabled = true;
    }

    public void disableInput() {
        inputEnabled = false;
    }

    public boolean isInputEnabled() {
        return inputEnabled;
    }

    @Override
    public void dispose() {
        super.dispose();
        Assets.dispose();
    }
}
