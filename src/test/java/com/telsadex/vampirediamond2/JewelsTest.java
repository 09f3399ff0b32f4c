/*
 * Drives the real game end to end. A desktop application starts once for the class, and each test
 * is posted to its render thread, where it restarts the game from a chosen save, clicks, drags and
 * presses keys on the stages as a user would, and checks the map, dialogs, lives and sounds.
 * Sounds are detected by whether their file got loaded, and area switches are run to their end by
 * stepping the stage by hand. Tests run in name order so the one that leaves the program comes
 * last. Afterwards the class waits for the window to close.
 */
package com.telsadex.vampirediamond2;

import billing.Store;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.telsadex.vampirediamond2.assets.Assets;
import com.telsadex.vampirediamond2.scenes.Dialog;
import com.telsadex.vampirediamond2.scenes.arcade.ArcadeMapLevelButton;
import com.telsadex.vampirediamond2.scenes.arcade.ArcadeMapPiece;
import com.telsadex.vampirediamond2.scenes.arcade.ArcadeMapStage;
import com.telsadex.vampirediamond2.scenes.arcade.LifeBar;
import com.telsadex.vampirediamond2.scenes.game.InstantLifeDialog;
import com.telsadex.vampirediamond2.scenes.ui.Settings;
import com.telsadex.vampirediamond2.scenes.ui.SimpleButton;
import org.junit.*;
import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.MethodSorters;
import org.junit.runners.model.Statement;
import org.lwjgl.opengl.Display;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

/** Runs each test on the real program's thread, touching its stages as a user does. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JewelsTest {
    /**
     * The map stage of the latest open call; each test replaces it.
     */
    private static ArcadeMapStage map;

    @BeforeClass
    public static void startTheProgram() {
        LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
        config.width = 480;
        config.height = 800;
        config.useGL20 = true;
        // Keeps the JVM alive when the game exits, so JUnit can finish and report.
        config.forceExit = false;
        new LwjglApplication(new Jewels(), config);
    }

    @Rule
    public final TestRule onTheProgramsThread = new TestRule() {
        public Statement apply(final Statement test, Description description) {
            return new Statement() {
                public void evaluate() throws Throwable {
                    final Throwable[] failure = new Throwable[1];
                    final CountDownLatch done = new CountDownLatch(1);
                    // postRunnable runs the test on the render thread before a coming frame.
                    Gdx.app.postRunnable(new Runnable() {
                        public void run() {
                            try {
                                test.evaluate();
                            } catch (Throwable t) {
                                // Caught here and rethrown on the JUnit thread, so a failed
                                // assertion is reported against its test instead of being lost in
                                // the render loop.
                                failure[0] = t;
                            }
                            done.countDown();
                        }
                    });
                    // A test that takes more than 30 seconds fails here.
                    assertTrue(done.await(30, TimeUnit.SECONDS));
                    if (failure[0] != null)
                        throw failure[0];
                }
            };
        }
    };

    @Test
    public void opensOnTheAreaAndPieceOfTheLastPlayedLevel() {
        // With no save, area 0 shows from its bottom: only level 1 is open, and the first piece
        // has no back arrow.
        open(null);
        assertArea(0, 0);
        assertTrue(levelButton(1).isUnlocked());
        assertFalse(levelButton(2).isUnlocked());
        assertNull(button(piece(0), ArcadeMapStage.PREV_MAP));

        int[] stars = new int[200];
        // Indices 0 to 55 hold two stars, meaning levels 1 to 56, so levels up to 57 are open.
        Arrays.fill(stars, 0, 56, 2);
        open("{\"lastPlayedLevel\":56,\"stars\":" + Arrays.toString(stars) + "}");
        // The view opens on pieces 10 to 19 with the list raised 1500.
        assertArea(10, -1500);
        for (int level = 41; level <= 57; level++)
            assertTrue(levelButton(level).isUnlocked());
        assertFalse(levelButton(58).isUnlocked());

        // The top piece of an area would scroll past the area's top: the view stops there.
        open("{\"lastPlayedLevel\":199}");
        // With ten pieces of a 3750 list shown in 800, the list can go no lower than -2950.
        assertArea(40, -2950);
        // The last area has no forward arrow on its top piece but keeps the back arrow on its
        // bottom one.
        assertNull(button(piece(49), ArcadeMapStage.NEXT_MAP));
        assertNotNull(button(piece(40), ArcadeMapStage.PREV_MAP));
    }

    @Test
    public void aDragScrollsWithinTheAreaAndPicksNothing() {
        open(null);
        Vector2 start = centre(levelButton(1));
        // The touch sends a single drag event covering the whole 200, so it passes the 10-unit
        // start and is applied in full.
        touch(map, start, new Vector2(start.x, start.y - 200), true);
        assertEquals(-200, map.getList().getList().getY(), 0.01);
        assertSame(map, Gdx.input.getInputProcessor());
        // Sound 17 is what picking an open level plays, so its absence shows the drag picked
        // nothing.
        assertFalse(played(17));

        // Drags far past either end stop at 0 and -2950.
        touch(map, start, new Vector2(start.x, start.y + 1000), true);
        assertEquals(0, map.getList().getList().getY(), 0);
        touch(map, start, new Vector2(start.x, start.y - 4000), true);
        assertEquals(-2950, map.getList().getList().getY(), 0);
    }

    @Test
    public void picksUnlockedLevelsOnly() {
        open(null);
        // Level 2 is locked, so it plays sound 18 instead of 17 and input stays with the map.
        click(map, levelButton(2));
        assertTrue(played(18));
        assertFalse(played(17));
        assertSame(map, Gdx.input.getInputProcessor());

        click(map, levelButton(1));
        assertTrue(played(17));
        // The confirm stage now takes input and shows the picked level; its Close button hands
        // input back to the map.
        Stage confirm = (Stage) Gdx.input.getInputProcessor();
        assertEquals("Level 1", find(confirm.getRoot(), Label.class).getText().toString());
        click(confirm, find(confirm.getRoot(), Dialog.Button.class));
        assertSame(map, Gdx.input.getInputProcessor());
    }

    @Test
    public void withNoLivesAPickOffersMoreLives() {
        // With no lives, picking an open level opens a dialog instead of the confirm stage.
        open("{\"lives\":0}");
        // The dialog offered on a pick is the root's second-to-last child.
        Dialog dialog = (Dialog) map.getRoot().getChildren().get(map.getRoot().getChildren().size - 2);
        InstantLifeDialog instantLifeDialog = find(map.getRoot(), InstantLifeDialog.class);
        // Buy more, Cancel, share, then a tap on the mask.
        for (int choice = 0; choice < 4; choice++) {
            click(map, levelButton(1));
            assertTrue(dialog.isVisible());
            assertFalse(played(17));
            // Choices 0 to 2 click the dialog's buttons by id; the last taps the mask at (240,
            // 100), below the panel and buttons.
            if (choice < 3)
                click(map, button(dialog, choice));
            else
                touch(map, new Vector2(240, 100), new Vector2(240, 100), false);
            assertFalse(dialog.isVisible());
            // Only the first choice opens the refill dialog, which its second button, Cancel, then
            // closes.
            assertEquals(choice == 0, instantLifeDialog.isVisible());
            if (choice == 0)
                click(map, button(instantLifeDialog, 1));
            assertFalse(instantLifeDialog.isVisible());
        }
    }

    @Test
    public void theLifeBarBuysLivesOnlyWhenPaid() {
        open("{\"lives\":2}");
        LifeBar bar = find(map.getRoot(), LifeBar.class);
        InstantLifeDialog instantLifeDialog = find(map.getRoot(), InstantLifeDialog.class);
        click(map, bar.add);
        assertTrue(instantLifeDialog.isVisible());
        // Buy while the store is unpaid closes the dialog but leaves lives at 2.
        click(map, button(instantLifeDialog, 0));
        assertFalse(instantLifeDialog.isVisible());
        assertEquals(2, Jewels.state.lives);

        // With a paid store the same choice refills lives to five; the finally resets it so later
        // tests see an unpaid store.
        Store.setPaid(true);
        try {
            click(map, bar.add);
            click(map, button(instantLifeDialog, 0));
            assertEquals(5, Jewels.state.lives);
        } finally {
            Store.setPaid(false);
        }
    }

    @Test
    public void theNextAreaArrowSwitchesToTheAreaAbove() throws InterruptedException {
        open(null);
        // Scrolls to the top of the area, where piece 9 and its forward arrow are on screen.
        map.onBack();
        click(map, button(piece(9), ArcadeMapStage.NEXT_MAP));
        // Input stays off while the switch runs.
        assertFalse(Jewels.game.isInputEnabled());
        // Swallowed while the switch runs: no second switch is queued.
        click(map, button(piece(9), ArcadeMapStage.NEXT_MAP));
        // Steps the stage until input is back on.
        finishSwitch();
        // Area 10 is pieces 10 to 19, shown from its bottom.
        assertArea(10, 0);
        assertSame(piece(10), levelButton(41).getParent());
        assertSame(piece(19), levelButton(80).getParent());
        // The new area's images are loaded and the old area's are unloaded.
        assertTrue(Assets.manager.isLoaded("map/19.png"));
        assertFalse(Assets.manager.isLoaded("map/0.png"));
    }

    @Test
    public void thePreviousAreaArrowSwitchesToTheAreaBelow() throws InterruptedException {
        // Level index 40 opens on area 1 at its bottom, where piece 10 carries the back arrow.
        open("{\"lastPlayedLevel\":40}");
        click(map, button(piece(10), ArcadeMapStage.PREV_MAP));
        assertFalse(Jewels.game.isInputEnabled());
        finishSwitch();
        // Going back lands at the top of area 0.
        assertArea(0, -2950);
        assertTrue(Assets.manager.isLoaded("map/0.png"));
        assertFalse(Assets.manager.isLoaded("map/10.png"));
    }

    @Test
    public void backClosesTheConfirmStage() {
        open(null);
        click(map, levelButton(1));
        ((Stage) Gdx.input.getInputProcessor()).keyDown(Input.Keys.ESCAPE);
        assertSame(map, Gdx.input.getInputProcessor());

        click(map, levelButton(1));
        // Back sent to the map while the confirm stage is open also closes it.
        map.keyDown(Input.Keys.BACK);
        assertSame(map, Gdx.input.getInputProcessor());
    }

    @Test
    public void theSoundSwitchSilencesTheGame() {
        open(null);
        // The sound switch is the Settings group's first child.
        SimpleButton sound = (SimpleButton) find(map.getRoot(), Settings.class).getChildren().get(0);
        click(map, sound);
        // With sound off, picking a locked level loads no sound.
        click(map, levelButton(2));
        assertFalse(played(18));
        assertSame(Assets.vdUi().findRegion("sound_off"), sound.getNormalTexture());

        click(map, sound);
        click(map, levelButton(2));
        assertTrue(played(18));
        assertSame(Assets.vdUi().findRegion("sound_on"), sound.getNormalTexture());
    }

    @Test
    public void onBackShowsTheTopOfTheArea() {
        open(null);
        map.onBack();
        assertEquals(-2950, map.getList().getList().getY(), 0);
    }

    @Test
    public void levelButtonsFetchTheirRegionsAgainAfterANewLoad() throws Exception {
        open(null);
        map.draw();
        // Reads, through reflection, the static item field of a nested LevelAssets class: the
        // first draw fills it, Assets.dispose clears it, and a new load and draw fill it from the
        // new atlas.
        Field item = Class.forName(ArcadeMapLevelButton.class.getName() + "$LevelAssets").getField("item");
        item.setAccessible(true);
        Object before = item.get(null);
        assertNotNull(before);
        Assets.dispose();
        assertNull(item.get(null));

        open(null);
        map.draw();
        assertSame(Assets.vdArcade().findRegion("level_item"), item.get(null));
        assertNotSame(before, item.get(null));
    }

    /** Runs last. */
    @Test
    public void zTheBackButtonLeavesTheProgram() {
        open(null);
        // The Settings group's second child is its custom button; a click plays sound 16, and the
        // after-class check then expects the window to close.
        click(map, find(map.getRoot(), Settings.class).getChildren().get(1));
        assertTrue(played(16));
    }

    @AfterClass
    public static void theWindowHasClosed() throws InterruptedException {
        // Waits up to ten seconds, 100 checks 100 ms apart, for the exit started by the last test.
        for (int i = 0; i < 100 && Display.isCreated(); i++)
            Thread.sleep(100);
        assertFalse(Display.isCreated());
    }

    /** Restarts the game from a save.json holding json, or none. */
    private static void open(String json) {
        // Drops the previous run's assets before create rebuilds the progress and the map from the
        // file.
        Assets.dispose();
        try {
            if (json != null)
                Gdx.files.local("save.json").writeString(json, false);
            Jewels.game.create();
        } finally {
            // Deleted even when create fails, so the next open with null starts from defaults.
            Gdx.files.local("save.json").delete();
        }
        // Through setScreen, create makes the screen's show set the map stage as input processor.
        map = (ArcadeMapStage) Gdx.input.getInputProcessor();
    }

    private static void finishSwitch() throws InterruptedException {
        // Up to 500 steps of 0.05 s of game time, 25 s in all, with short sleeps between.
        for (int i = 0; i < 500 && !Jewels.game.isInputEnabled(); i++) {
            map.act(0.05f);
            Thread.sleep(10);
        }
        assertTrue(Jewels.game.isInputEnabled());
    }

    private static void assertArea(int firstPiece, float listY) {
        // Checks that the list holds one area's pieces from firstPiece on, stacked
        // MAP_PIECE_HEIGHT apart from y 0, with the list at listY and 3750 high.
        assertEquals(ArcadeMapStage.MAP_PIECE_PER_AREA, map.getList().getChildren().size);
        for (int i = 0; i < ArcadeMapStage.MAP_PIECE_PER_AREA; i++) {
            ArcadeMapPiece piece = (ArcadeMapPiece) map.getList().getChildren().get(i);
            assertEquals(firstPiece + i, piece.index);
            assertEquals(i * ArcadeMapPiece.MAP_PIECE_HEIGHT, piece.getY(), 0);
        }
        assertEquals(listY, map.getList().getList().getY(), 0);
        assertEquals(3750, map.getList().getList().getHeight(), 0);
    }

    private static Group piece(int index) {
        // Pieces are looked up by their place in the shown area: with ten per area, 49 gives the
        // tenth child.
        return (Group) map.getList().getChildren().get(index % ArcadeMapStage.MAP_PIECE_PER_AREA);
    }

    private static ArcadeMapLevelButton levelButton(int level) {
        for (Actor piece : map.getList().getChildren()) {
            for (Actor actor : ((Group) piece).getChildren()) {
                if (actor instanceof ArcadeMapLevelButton && ((ArcadeMapLevelButton) actor).getLevel() == level)
                    return (ArcadeMapLevelButton) actor;
            }
        }
        // Fails the test when no shown piece holds the level.
        throw new AssertionError("no level " + level);
    }

    private static SimpleButton button(Group group, int id) {
        for (Actor actor : group.getChildren()) {
            if (actor instanceof SimpleButton && ((SimpleButton) actor).id == id)
                return (SimpleButton) actor;
        }
        // A null result lets tests assert that an arrow is absent.
        return null;
    }

    private static <T extends Actor> T find(Group group, Class<T> type) {
        for (Actor actor : group.getChildren()) {
            if (type.isInstance(actor))
                return type.cast(actor);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** A sound's first play loads it. */
    private static boolean played(int id) {
        String path = "sounds/" + id + ".wav";
        boolean loaded = Assets.manager.isLoaded(path);
        // Unloads the sound so the next check sees only a new play.
        if (loaded)
            Assets.manager.unload(path);
        return loaded;
    }

    private static Vector2 centre(Actor actor) {
        // The actor's centre in stage coordinates.
        return actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
    }

    private static void click(Stage stage, Actor actor) {
        touch(stage, centre(actor), centre(actor), false);
    }

    private static void touch(Stage stage, Vector2 from, Vector2 to, boolean drag) {
        // The stage's first frame, which may not have come, sets its camera up.
        stage.getCamera().update();
        // Stage coordinates are turned into screen pixels, which the stage's touch methods expect.
        Vector2 down = stage.stageToScreenCoordinates(from.cpy());
        Vector2 up = stage.stageToScreenCoordinates(to.cpy());
        stage.touchDown((int) down.x, (int) down.y, 0, 0);
        // A single drag event to the end point, so the scroll list sees the whole distance in one
        // move.
        if (drag)
            stage.touchDragged((int) up.x, (int) up.y, 0);
        stage.touchUp((int) up.x, (int) up.y, 0, 0);
    }
}
