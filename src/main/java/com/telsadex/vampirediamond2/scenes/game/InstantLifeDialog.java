package com.telsadex.vampirediamond2.scenes.game;

import billing.Store;
import com.telsadex.vampirediamond2.Jewels;
import com.telsadex.vampirediamond2.rules.Life;
import com.telsadex.vampirediamond2.scenes.Dialog;
import com.telsadex.vampirediamond2.scenes.FontActor;

/** Offers to refill the lives through the store. */
public class InstantLifeDialog extends Dialog {
    private static final int BUY = 0;

    /** @param listener hears the choice once the dialog has handled it; may be null */
    public InstantLifeDialog(Listener listener) {
        setListener(listener);
        addContent(FontActor.create("Refill your lives?", 18, 110, 70));
        addButton("Buy");
        addButton("Cancel");
    }

    @Override
    protected void select(int i) {
        if (i == BUY && Store.purchase("lives"))
            Jewels.state.lives = Life.MAX;
        super.select(i);
    }
}
