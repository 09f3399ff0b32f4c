/*
 * Draws one level tile on the arcade map and works out its level number from a pack and a position
 * inside that pack. A locked tile draws a single locked image. An unlocked tile draws the tile
 * image, its number and, when the saved star count is above zero, a star image. The unlocked tile
 * is tinted light gray while pressed, unless the map list is being dragged. The textures sit in
 * static fields shared by all tiles; they are loaded on first draw and cleared through the
 * registered asset usage.
 */
package com.telsadex.vampirediamond2.scenes.arcade;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.telsadex.vampirediamond2.Jewels;
import com.telsadex.vampirediamond2.assets.AssetUsage;
import com.telsadex.vampirediamond2.assets.Assets;
import com.telsadex.vampirediamond2.assets.MapNumbers;
import com.telsadex.vampirediamond2.graphics.GraphicsUtils;
import com.telsadex.vampirediamond2.rules.Rules;

public class ArcadeMapLevelButton extends ArcadeLevelButton {
    private int pack;
    private int packLevel;
    public ArcadeMapLevelButton(int pack, int packLevel) {
        // getLevel is overridden below to derive the level from pack and packLevel.
        super(null, packLevel);
        this.pack = pack;
        this.packLevel = packLevel;
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        LevelAssets.load();

        final float x = getX(), y = getY();

        // Locked
        if (!isUnlocked()) {
            batch.draw(LevelAssets.item_locked, x, y);

            // Unlocked
        } else {
            // A drag that starts on a tile leaves it untinted, so only a real tap looks pressed.
            boolean color_change = isPressed() && !((ArcadeMapStage) getStage()).getList().isDragging();
            if (color_change) {
                // The push and the pop are guarded by the same flag, so they always pair up and
                // the batch colour is restored for later actors.
                GraphicsUtils.pushColor(batch);
                batch.setColor(Color.LIGHT_GRAY);
            }

            final TextureRegion item = LevelAssets.item;
            batch.draw(item, x + 9, y + 15);

            final int level = getLevel();
            String textContent = String.valueOf(level);
            MapNumbers.draw(batch, textContent, 75+getX(), 75+getY(), 18.0f, MapNumbers.Align.Center);

            // Star counts are stored per level with 1-based levels, so level 5 reads stars[4].
            final int stars = Jewels.state.stars[level-1];

            if (stars > 0)
                batch.draw(LevelAssets.getStar(packLevel, stars), getX() + 10, getY() + 10);

            if (color_change)
                GraphicsUtils.popColor(batch);
        }
    }

    @Override
    public int getLevel() {
        return Rules.Arcade.toLevel(pack, packLevel);
    }

    private static class LevelAssets implements AssetUsage {
        static {Assets.registerUsage(new LevelAssets());}

        public static TextureRegion item, item_locked;
        private static TextureRegion[] star;

        public static TextureRegion getStar(int packLevel, int stars) {
            // Regions are 0-based while star counts start at 1: one star reads star[0] and four
            // stars read star[3].
            return star[stars-1];
        }

        public static void load() {
            // item doubles as the loaded flag; disposeAssets nulls it, so the next draw reads the
            // atlas again.
            if (item == null) {
                final TextureAtlas atlas = Assets.vdArcade();

                item = atlas.findRegion("level_item");
                assert item != null;

                item_locked = atlas.findRegion("level_item_locked");
                assert item_locked != null;

                star = atlas.findRegions("level_star").toArray(TextureRegion.class);
                assert star.length == 4;
            }
        }

        @Override
        public void disposeAssets() {
            item  = item_locked = null;
            star = null;
        }
    }
}
