/*
 * Keeps the items in an inner group: addActor, addActorAt, removeActor and getChildren all go to
 * it, so changing that group's y scrolls every item at once. Its input listener starts a drag only
 * after the finger has moved more than ten stage units from where it went down. From then on, each
 * move shifts the list by the same amount, kept within range. isDragging lets items ignore the
 * touch that ends a drag.
 */
package com.telsadex.vampirediamond2.scenes.ui;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;

/**
 * A vertical list that a drag moves up and down, between its bottom (y 0) and its top
 * (y -(listHeight - height)).
 */
public class ScrollList extends Group {
    /** Told the list's children, in order, whenever they change. */
    public interface OnChildrenChangedListener {
        void onChildrenChanged(Array<Actor> actors);
    }

    private static final float DRAG_START = 10f;

    /**
     * Each child that implements the listener hears when its siblings change, so items can lay
     * themselves out against the others.
     */
    private final Group list = new Group() {
        @Override
        protected void childrenChanged() {
            SnapshotArray<Actor> children = getChildren();
            for (int i = 0; i < children.size; i++) {
                if (children.get(i) instanceof OnChildrenChangedListener)
                    ((OnChildrenChangedListener) children.get(i)).onChildrenChanged(children);
            }
        }
    };
    private boolean dragging;

    public ScrollList() {
        // Goes through super because this class's own addActor sends actors to the inner group.
        super.addActor(list);
        addListener(new InputListener() {
            private float startY, lastY;

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                startY = lastY = event.getStageY();
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // Down at 300, moves to 305 and 309 do nothing; at 311 the drag starts but the
                // list moves only 2 from the last point, so the first stretch is never applied.
                // The flag stays set until touch-up.
                if (Math.abs(event.getStageY() - startY) > DRAG_START)
                    dragging = true;
                if (dragging)
                    moveListTo(list.getY() + event.getStageY() - lastY);
                // Updated on every move, dragging or not, so each shift is relative to the
                // previous event.
                lastY = event.getStageY();
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                dragging = false;
            }
        });
    }

    private void moveListTo(float y) {
        // The range runs from height - listHeight up to 0: with height 800 and a list 3750 high, y
        // stays between -2950 and 0.
        list.setY(MathUtils.clamp(y, getHeight() - getListHeight(), 0));
    }

    public Group getList() {
        return list;
    }

    public boolean isDragging() {
        return dragging;
    }

    @Override
    public void addActor(Actor actor) {
        list.addActor(actor);
    }

    @Override
    public void addActorAt(int index, Actor actor) {
        list.addActorAt(index, actor);
    }

    @Override
    public boolean removeActor(Actor actor) {
        return list.removeActor(actor);
    }

    @Override
    public SnapshotArray<Actor> getChildren() {
        return list.getChildren();
    }

    public void setListHeight(float listHeight) {
        list.setHeight(listHeight);
        // Re-clamps at the current y so the list fits the new range.
        moveListTo(list.getY());
    }

    public float getListHeight() {
        return list.getHeight();
    }

    /** @param progress 0 shows the bottom of the list, 1 its top */
    public void setProgress(float progress) {
        // This is not clamped, so progress outside 0 to 1 moves past the ends; with height 800 and
        // a list 3750 high, 1 gives -2950.
        list.setY(-progress * (getListHeight() - getHeight()));
    }
}
