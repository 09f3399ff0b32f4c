/*
 * Runs the arcade map screen: it reads the map layout from map/mapinfo.json into a static table of
 * pieces, shows one area of ten pieces (40 levels) in a ScrollList, and handles level, arrow, back
 * and life-dialog clicks. loadAll must run before the constructor, because the constructor reads
 * that table and builds the area holding the last played level. An arrow click changes
 * currentMapAreaIndex, queues that area's textures and disables input. It then adds AssetsChecker,
 * which polls Assets.update until loading is done and calls addNewMapArea. That method adds and
 * scrolls the new pieces, removes the old area when the move ends and re-enables input.
 */
package com.telsadex.vampirediamond2.scenes.arcade;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.google.gson.Gson;
import com.telsadex.vampirediamond2.Doodle;
import com.telsadex.vampirediamond2.Jewels;
import com.telsadex.vampirediamond2.assets.Assets;
import com.telsadex.vampirediamond2.assets.Audios;
import com.telsadex.vampirediamond2.rules.Life;
import com.telsadex.vampirediamond2.scenes.Buttons;
import com.telsadex.vampirediamond2.scenes.ClickEvent;
import com.telsadex.vampirediamond2.scenes.Dialog;
import com.telsadex.vampirediamond2.scenes.FontActor;
import com.telsadex.vampirediamond2.scenes.JewelsStage;
import com.telsadex.vampirediamond2.scenes.game.InstantLifeDialog;
import com.telsadex.vampirediamond2.scenes.ui.ScrollList;
import com.telsadex.vampirediamond2.scenes.ui.Settings;
import com.telsadex.vampirediamond2.scenes.ui.SimpleButton;
import com.telsadex.vampirediamond2.screens.ArcadeScreen;
import com.telsadex.vampirediamond2.utils.InputUtils;

import java.util.Scanner;

public class ArcadeMapStage extends JewelsStage implements EventListener,Dialog.Listener {
    /**
     * Ids given to the arrow buttons and matched against button.id in handle.
     */
    public static final int PREV_MAP = 101;
    public static final int NEXT_MAP = 100;
    public static final int MAP_PIECE_PER_AREA = 10;
    /**
     * With ten pieces per area, indices 0 to 49 make five areas, numbered 0 to 4.
     */
    public static final int MAX_MAP_PIECE_INDEX = 49;
    public static final int LEVEL_NUMBER = 200;
    public static final int NUMBER_OF_LEVELS_PER_PIECE = 4;
    /**
     * The direction sign is the step between piece indices: +1 walks up into a higher area (next),
     * -1 walks down from an area's top piece (previous).
     */
    private static final int BOTTOM_UP_DIRECTION = 1;
    private static final int TOP_DOWN_DIRECTION = -1;
    private ArcadeScreen screen;
    public static Texture[] mapTextures;
    private Group map;
    private SimpleButton btn_back;

    /**
     * Gson fills these classes by field name, so renaming a field breaks the binding to the JSON
     * keys.
     */
    private class MapPieces{
        MapPiece[] mapPieces;
    }

    static class MapPiece{
        int index;
        String background;
        Button[] buttons;
    }

    static class Button{
        int pack;
        int packLevel;
        int x,y;
    }
    private ScrollList list;
    private static MapPieces mapPieces;
    private int currentMapAreaIndex;

    public static void loadAll(){
        Scanner scanner = new Scanner(Gdx.files.internal("map/mapinfo.json").read());
        // The \A delimiter makes next() return the whole stream as one token.
        String json = scanner.useDelimiter("\\A").next();
        scanner.close();
        mapPieces = new Gson().fromJson(json, MapPieces.class);
        int length = mapPieces.mapPieces.length;
        mapTextures = new Texture[length];
        // Only the starting area's textures are queued here; other areas are queued when an arrow
        // is clicked.
        int startIndex = indexOfFirstMapPieceInMapAreaContainsLastPlayedLevel();
        for(int i=startIndex;i<startIndex+MAP_PIECE_PER_AREA;i++){
                Assets.loadTexture(mapPieces.mapPieces[i].background);
        }
    }

    private static int indexOfFirstMapPieceInMapAreaContainsLastPlayedLevel(){
        // Each area holds 10 pieces of 4 levels, so 40 levels; for example lastPlayedLevel 85
        // gives area 2, whose first piece is index 20.
        int mapAreaContainsLastPlayedLevelIndex = Jewels.state.lastPlayedLevel/(MAP_PIECE_PER_AREA*ArcadeMapStage.NUMBER_OF_LEVELS_PER_PIECE);

        return mapAreaContainsLastPlayedLevelIndex*ArcadeMapStage.MAP_PIECE_PER_AREA;
    }

    private void loadTextureNextMapArea(int currentMapAreaIndex){
        int startIndex = currentMapAreaIndex*MAP_PIECE_PER_AREA;

        for(int i=0;i<MAP_PIECE_PER_AREA;i++){
            int mapPieceIndex = startIndex+i;
            if(mapPieceIndex>MAX_MAP_PIECE_INDEX)break;
            System.out.println("map "+mapPieces.mapPieces[mapPieceIndex].background);
            Assets.loadTexture(mapPieces.mapPieces[mapPieceIndex].background);
        }
    }
    private void loadTexturesOfMapAreaFor(int currentMapAreaIndex, int direction){
        int startIndex;
        if(direction == TOP_DOWN_DIRECTION) {
            // Top-down starts at the area's highest piece and counts down: area 1 yields 19, 18
            // and so on down to 10, while bottom-up for area 2 yields 20 to 29.
            startIndex = (currentMapAreaIndex+1) * MAP_PIECE_PER_AREA - 1;
        }
        else
            startIndex = currentMapAreaIndex*MAP_PIECE_PER_AREA;

        for(int i=0;i<MAP_PIECE_PER_AREA;i++){
            int mapPieceIndex = startIndex+i*direction;
            if(mapPieceIndex>MAX_MAP_PIECE_INDEX)break;
            Assets.loadTexture(mapPieces.mapPieces[mapPieceIndex].background);
        }
    }
    private void addNewMapArea(final int currentMapAreaIndex, final int direction){
        int startIndex;
        if(direction == TOP_DOWN_DIRECTION)//Top down
            startIndex = (currentMapAreaIndex+1)*MAP_PIECE_PER_AREA-1;
        else
            startIndex = currentMapAreaIndex*MAP_PIECE_PER_AREA;

        int n=0;
        for(int i=0;i<MAP_PIECE_PER_AREA;i++){
            int mapPieceIndex = startIndex+i*direction;
            if(mapPieceIndex>MAX_MAP_PIECE_INDEX)break;
            n++;
            Actor actor = new ArcadeMapPiece(mapPieces.mapPieces[mapPieceIndex]);
            if(direction==BOTTOM_UP_DIRECTION)
                list.addActor(actor);
            else {
                // Inserting at 0 in descending index order leaves the new pieces in ascending
                // order below the old ones. The list is shifted down one piece height per insert,
                // so the view stays on the pieces it showed.
                list.addActorAt(0, actor);
                list.getList().translate(0,-ArcadeMapPiece.MAP_PIECE_HEIGHT);
            }
        }

        // A full area adds 3750; the scroll is capped at 800, the stage height, so only the first
        // screen of the new area slides into view.
        final float additionalHeight = n*ArcadeMapPiece.MAP_PIECE_HEIGHT;
        list.setListHeight(list.getListHeight()+additionalHeight);
        float defaultMovingLength = 800f;
        if(defaultMovingLength>additionalHeight){
            defaultMovingLength = additionalHeight;
        }
        final float movingLength = defaultMovingLength;
        // Bottom-up moves the list down to reveal the pieces added above; top-down moves it up to
        // reveal those inserted below.
        moveBy(list.getList(),0,-direction*movingLength,0.7f, Interpolation.exp10Out,new Action() {
            @Override
            public boolean act(float delta) {

                // The old area is dropped only when the scroll was shorter than the added height,
                // that is, when the new area fills more than one screen.
                if(movingLength<additionalHeight){
                    removeMapArea(currentMapAreaIndex,direction);
                }
                // Ends the input block set in handle when the arrow was clicked.
                Jewels.game.enableInput();
                return true;
            }
        });

    }

    private void loadNextMapArea(int currentMapAreaIndex){
        int startIndex =  currentMapAreaIndex*MAP_PIECE_PER_AREA;

        int n=0;
        for(int i=0;i<MAP_PIECE_PER_AREA;i++){
            int mapPieceIndex = startIndex+i;
            if(mapPieceIndex>MAX_MAP_PIECE_INDEX)break;
            n++;
            Actor actor = new ArcadeMapPiece(mapPieces.mapPieces[mapPieceIndex]);
            list.addActor(actor);
        }

        final float additionalHeight = n*ArcadeMapPiece.MAP_PIECE_HEIGHT;
        list.setListHeight(list.getListHeight()+additionalHeight);
        moveBy(list.getList(),0,-800f,0.7f, Interpolation.exp10Out,new Action() {
            @Override
            public boolean act(float delta) {
                return true;
            }
        });
    }
    private void moveBy(Actor actor ,float x, float y, float duration, Interpolation interpolation,Action onMoveComplete){
        // Waits 0.2 s, scrolls, then runs onMoveComplete once the move finishes.
        actor.addAction(Actions.sequence(Actions.delay(0.2f),Actions.moveBy(x,y,duration,interpolation),onMoveComplete));
    }

    /**
     * Removes the area that was left: bottom-up drops the area below the new one, top-down drops
     * the one above. It also unloads their background textures that are loaded.
     */
    public void removeMapArea(int currentMapAreaIndex,int direction){
        int startIndex ;
        if(direction == BOTTOM_UP_DIRECTION){
            startIndex = currentMapAreaIndex*MAP_PIECE_PER_AREA-1;
        }
        else{
            startIndex = (currentMapAreaIndex+1) *MAP_PIECE_PER_AREA;
        }

        for(int i=0;i<MAP_PIECE_PER_AREA;i++){
            // Worked values: bottom-up into area 2 unloads pieces 19 down to 10; top-down into
            // area 1 unloads pieces 20 up to 29.
            int mapPieceIndex = startIndex+i*direction*(-1);
            if(mapPieceIndex>MAX_MAP_PIECE_INDEX)break;
            String path = mapPieces.mapPieces[mapPieceIndex].background;
            if(Assets.manager.isLoaded(path))
                Assets.manager.unload(path);

            if(direction == BOTTOM_UP_DIRECTION){//remove the lower map area's pieces
                // The old lower area occupies children 0 to 9, so removing child 0 ten times
                // clears it.
                list.removeActor(list.getChildren().get(0));
            }
            else
            {
                // The new area occupies children 0 to 9, so the old one starts at child 10 and
                // each removal shifts the next old piece into that slot.
                list.removeActor(list.getChildren().get(MAP_PIECE_PER_AREA));
            }
        }
        // One area remains: 10 pieces of 375 make 3750.
        list.setListHeight(MAP_PIECE_PER_AREA*ArcadeMapPiece.MAP_PIECE_HEIGHT);

        // 2950 = list height (3750) minus screen height (800)
        list.getList().setY(direction==BOTTOM_UP_DIRECTION?0:-2950);
    }

    public ScrollList getList(){
        return list;
    }
    public ArcadeMapStage(ArcadeScreen screen) {
        this.screen = screen;
        // The override sets only the inner list's height.
        list = new ScrollList(){
            @Override
            public void setListHeight(float listHeight) {
                getList().setHeight(listHeight);
            }
        };
        list.setBounds(0f, 0f, 480f, 800f);
        // Ten pieces of 375 pixels.
        list.setListHeight(3750f);
        list.getList().setY(0);

        int length = mapPieces.mapPieces.length;
        ArcadeMapPiece[] arcadeMapPieces = new ArcadeMapPiece[length];
        // The same area number that indexOfFirstMapPieceInMapAreaContainsLastPlayedLevel
        // multiplies by 10.
        currentMapAreaIndex = Jewels.state.lastPlayedLevel/(NUMBER_OF_LEVELS_PER_PIECE * MAP_PIECE_PER_AREA);

        int offset = indexOfFirstMapPieceInMapAreaContainsLastPlayedLevel();
        for(int i=offset;i<offset+MAP_PIECE_PER_AREA;i++){
            // Only the current area's slots in this array are filled; the other areas are built
            // when the player switches to them.
            arcadeMapPieces[i] = new ArcadeMapPiece(mapPieces.mapPieces[i]);
            list.addActor(arcadeMapPieces[i]);
        }

        // Worked values: lastPlayedLevel 85 gives 85 % 40 = 5 and 5 / 4 = 1, so the list scrolls
        // 375 to bring the second piece of the area to the bottom of the view. The 2950 cap keeps
        // the view from scrolling past the top of the area.
        int namingIndex = (Jewels.state.lastPlayedLevel)%(NUMBER_OF_LEVELS_PER_PIECE * MAP_PIECE_PER_AREA);

        int index = namingIndex/NUMBER_OF_LEVELS_PER_PIECE;
        float moveHeight = index*ArcadeMapPiece.MAP_PIECE_HEIGHT;

        float maxValue = 2950f;
        if(moveHeight>maxValue)
            moveHeight = maxValue;
        list.getList().translate(0,-moveHeight);

        addActor(list);


        bar = new LifeBar();
        addActor(bar);
        bar.setPosition(380f, 700f);
        btn_back = Buttons.vdBack(0, 30, 28);
        addListener(this);

        Settings settings = new Settings();
        addActor(settings);
        settings.setCustomButton(btn_back);
        settings.setListener(new Settings.Listener() {
            @Override
            public void onCustomButtonClicked() {
                ArcadeMapStage.this.screen.back();
            }
        });

        dialog = new Dialog();
        dialog.setAutoArrange(false);
        addActor(dialog);
        dialog.setMask(Assets.maskOpacity2);
        FontActor fa0 = FontActor.create("No more lives!", 18, 90, 80);
        dialog.addContent(fa0);

        FontActor fa1 = FontActor.create("Buy or Share for more lives!", 14, 30, 50);
        dialog.addContent(fa1);

        Dialog.Button btn_buyMore = dialog.addButton("Buy more");
        btn_buyMore.setPosition(80, 410);

        Dialog.Button btn_cancel = dialog.addButton("Cancel");
        btn_cancel.setPosition(160, 340);

        Dialog.Button btn_share = dialog.addWhiteButton("share");
        btn_share.setPosition(250, 410);

        dialog.setListener(this);

        instantLifeDialog = new InstantLifeDialog(null);
        addActor(instantLifeDialog);
        instantLifeDialog.setMask(Assets.maskOpacity2);
    }

    /**
     * One checker is reused for every area switch; its direction is set before each add.
     */
    private AssetsChecker assetsChecker = new AssetsChecker();
    private LifeBar bar;
    private Dialog dialog;
    private InstantLifeDialog instantLifeDialog;

    @Override
    public boolean handle(Event e) {
        // Returning true while input is disabled swallows clicks during an area transition.
        if (!Jewels.game.isInputEnabled())
            return true;

        if (e instanceof ClickEvent) {
            // Level buttons
            if (e.getTarget() instanceof ArcadeMapLevelButton &&
                    !list.isDragging()) {

                // Only reached for a click that is not the end of a drag, so scrolling the map
                // never opens a level.
                ArcadeLevelButton levelButton = (ArcadeLevelButton)e.getTarget();
                if (levelButton.isUnlocked()) {
                    // With no lives left, the dialog opens and no sound plays.
                    if (!Life.playable()) {
                        dialog.show();
                        return true;
                    }
                    Audios.playSound(17);

                    screen.showConfirmStage(levelButton.getLevel());
                } else {
                    Audios.playSound(18);
                }
            }
            if(e.getTarget() instanceof ArcadeMapPiece.MapAreaSwitcherButton){
                SimpleButton button = (SimpleButton)e.getTarget();
                switch (button.id) {
                    case NEXT_MAP:{
                        System.out.println("next map");
                        // The index is changed first because AssetsChecker reads the field when
                        // loading finishes.
                        currentMapAreaIndex++;
                        loadTexturesOfMapAreaFor(currentMapAreaIndex,BOTTOM_UP_DIRECTION);
                        assetsChecker.setDirection(BOTTOM_UP_DIRECTION);
                        list.addAction(assetsChecker);
                        // Input stays off until the completion action in addNewMapArea turns it
                        // back on.
                        Jewels.game.disableInput();
                    }
                    break;
                    case PREV_MAP:{
                        System.out.println("prev map");
                        currentMapAreaIndex--;
                        loadTexturesOfMapAreaFor(currentMapAreaIndex,TOP_DOWN_DIRECTION);
                        assetsChecker.setDirection(TOP_DOWN_DIRECTION);
                        list.addAction(assetsChecker);
                        Jewels.game.disableInput();
                    }
                    break;
                    default: break;
                }
            }
            if(e.getTarget() == btn_back){
                Audios.playSound(16);
                screen.back();
            }
            if (e.getTarget() == bar.add) {
                Audios.playSound(16);
                instantLifeDialog.show();
            }
        } else if (InputUtils.isBackKey(e)) {
            Audios.playSound(16);
            screen.back();
        }

        // Returning false lets other listeners handle the event too.
        return false;
    }

    @Override
    public void act() {
        // Advances queued asset loading each frame, alongside AssetsChecker's own polling.
        Assets.update();
        super.act();
    }

    public void onBack() {
        list.setProgress(1);
    }

    @Override
    public void hide() { }

    @Override
    public void show() { }

    @Override
    public void cancel() { }

    @Override
    public void select(int i) {
        if (i == 0) {
            instantLifeDialog.show();
        }

        if (i == 2 && Gdx.app.getType() == Application.ApplicationType.Android) {
            ((Doodle)Gdx.app).loginFacebook();
        }
    }

    /**
     * It stays on the list's actions, returning false, until Assets.update reports that loading is
     * done. It then builds the new area once and finishes.
     */
    private class AssetsChecker extends Action{
        private int direction;
        public void setDirection(int direction){
            this.direction = direction;
        }
        @Override
        public boolean act(float delta) {
            if (Assets.update()){
                addNewMapArea(currentMapAreaIndex,direction);
                return true;
            }
            return false;
        }
    }
}
