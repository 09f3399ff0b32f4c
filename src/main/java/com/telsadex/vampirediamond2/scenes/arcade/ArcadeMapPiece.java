/*
 * Builds one 480 by 375 slice of the scrolling arcade map from a MapPiece record, placing a level
 * button at each listed spot. The first piece of each ten-piece area, except piece 0, also gets a
 * previous-area arrow at its bottom. The last piece of each area, except the final piece, gets a
 * rotated next-area arrow near its top. The background texture is fetched on first draw and drawn
 * beneath the children. Each act, and whenever the scroll list reports a change, the piece resets
 * its y to its position among the parent's children times 375, so inserted or removed pieces
 * restack without gaps.
 */
package com.telsadex.vampirediamond2.scenes.arcade;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.telsadex.vampirediamond2.assets.Assets;
import com.telsadex.vampirediamond2.scenes.ui.ScrollList;
import com.telsadex.vampirediamond2.scenes.ui.SimpleButton;

public class ArcadeMapPiece extends Group implements ScrollList.OnChildrenChangedListener {

    public static final int MAP_PIECE_WIDTH = 480;
    public static final int MAP_PIECE_HEIGHT = 375;

    public int index;
    private Texture background;
    private TextureRegion arrow;

    private SimpleButton prevMap;
    private SimpleButton nextMap;
    private ArcadeMapStage.MapPiece mapPiece;
    private Texture star;
    private ArcadeMapStage stage;

    private float topY,bottomY;

    public ArcadeMapPiece(ArcadeMapStage.MapPiece mapPiece){
        this.mapPiece = mapPiece;
        this.index = mapPiece.index;
        // This first y comes from the global map index; act and onChildrenChanged soon replace it
        // with the piece's position inside the list.
        setPosition(0,index* MAP_PIECE_HEIGHT);
        setSize(MAP_PIECE_WIDTH,MAP_PIECE_HEIGHT);
        setupButtons();


        bottomY = index * MAP_PIECE_HEIGHT;
        topY = bottomY + MAP_PIECE_HEIGHT;

    }

    private void setupButtons(){
        int length = mapPiece.buttons.length;

        for (int i=0;i<length;i++){
            int packLevel = mapPiece.buttons[i].packLevel;
            int pack = mapPiece.buttons[i].pack;
                Actor arcadeLevelButon = new ArcadeMapLevelButton(pack,packLevel);
                // Coordinates from the map data are local to this piece, and every button gets the
                // same 100 by 109 hit box.
                arcadeLevelButon.setBounds(mapPiece.buttons[i].x,mapPiece.buttons[i].y,100,109);
            addActor(arcadeLevelButon);
        }

        arrow = Assets.vdUi().findRegion("map_arrow");

        // Worked values: index 10 gives 1, the first piece of the second area, so it gets a
        // previous arrow; index 19 gives 0, the last piece of that area, so it gets a next arrow.
        // Index 0 and index 49 would also match, but they are excluded because no area lies before
        // or after them.
        int localIndex = (index + 1)% ArcadeMapStage.MAP_PIECE_PER_AREA;
        if(localIndex==1 && index !=0){
            prevMap = new MapAreaSwitcherButton(ArcadeMapStage.PREV_MAP);
            prevMap.setTexture(arrow);
            addActor(prevMap);
            // 240 is half the piece width, so the arrow is centred horizontally.
            prevMap.setPosition(240-arrow.getRegionWidth()/2,0);
            prevMap.setSize(arrow.getRegionWidth(),arrow.getRegionHeight());

        }

        if(localIndex==0 && index !=ArcadeMapStage.MAX_MAP_PIECE_INDEX){
            nextMap = new MapAreaSwitcherButton(ArcadeMapStage.NEXT_MAP);
            nextMap.setTexture(arrow);
            // With the origin at the arrow's centre, the 180 degree turn flips it in place to
            // point the other way.
            nextMap.setOrigin(arrow.getRegionWidth()/2,arrow.getRegionHeight()/2);
            nextMap.setRotation(180);
            addActor(nextMap);
            nextMap.setPosition(240-arrow.getRegionWidth()/2, 300);
            nextMap.setSize(arrow.getRegionWidth(),arrow.getRegionHeight());

        }
    }


    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        if(index == ArcadeMapStage.MAX_MAP_PIECE_INDEX){
        }
        if(stage==null){
            stage = (ArcadeMapStage) getStage();
        }


        if(index==0){
        }
        // Fetched once from the path in the map data and reused on later frames.
        if(background ==null)
            background = Assets.getTexture(mapPiece.background);

        // Drawn before super.draw so the level buttons and arrows appear on top of the background.
        batch.draw(background,0,getY(),MAP_PIECE_WIDTH,MAP_PIECE_HEIGHT);

        super.draw(batch, parentAlpha);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        int i=0;


        // i is this piece's position among its siblings; for example the third child lands at y
        // 750.
        for(Actor actor:getParent().getChildren()){
            if(actor == this){
                repositioning(i);
            }
            i++;
        }
    }

    @Override
    public void onChildrenChanged(Array<Actor> actors) {
        // Same restacking as act, but run right when ScrollList changes its children, so the new
        // layout shows on that frame.
        int i=0;
        for(Actor actor:actors){
            if(actor == this){
                repositioning(i);
            }
            i++;
        }
    }
    /**
     * The parameter shadows the index field: it is a list position, not the map index.
     */
    private void repositioning(int index){
        setY(index*ArcadeMapPiece.MAP_PIECE_HEIGHT);
    }

    /**
     * Area switch arrow that bobs up and down by shifting its drawn y without moving the actor.
     */
    class MapAreaSwitcherButton extends SimpleButton{
        private static final float cycleTime = 0.6f;
        private static final float maxOffset = 3f;
        private float time;
        private float offset;



        public MapAreaSwitcherButton(int id){
            super(id);

        }
        @Override
        public void draw(SpriteBatch batch, float parentAlpha) {
            time += Gdx.graphics.getDeltaTime();
            // offset swings between +3 and -3 pixels every 0.6 s; at time 0.3, cos(180°) is -1, so
            // the arrow sits 3 pixels lower.
            offset = maxOffset * MathUtils.cosDeg(360f*(time / cycleTime));
            super.draw(batch, parentAlpha);
        }

        @Override
        protected void drawTexture(SpriteBatch batch, float parentAlpha,
                                   TextureRegion texture) {

            if (texture == null)
                texture = getNormalTexture();

            // The batch colour is saved here and restored at the end, so this button's tint does
            // not leak into later draws.
            float oldColorBits = batch.getColor().toFloatBits();
            Color c = getColor();
            // Multiplying alpha by parentAlpha lets a fading parent fade the arrow too.
            batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);

            float scaleX = getScaleX();
            float scaleY = getScaleY();
            float rotation = getRotation();
            // The rotated next-map arrow takes the second branch, which rotates around the origin
            // set in setupButtons.
            if (scaleX == 1 && scaleY == 1 && rotation == 0) {
                batch.draw(texture, getX(), getY()+offset, getWidth(), getHeight());
            } else {
                batch.draw(texture, getX(), getY()+offset, getOriginX(), getOriginY(), getWidth(), getHeight(),
                        scaleX, scaleY, rotation);
            }

            batch.setColor(oldColorBits);
        }
    }


}
