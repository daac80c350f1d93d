/*
 * Gives every RecyclerView item the same trailing gap, and the gap size is fixed when the
 * decoration is built.
 */
package com.wellevio.logistics.views;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves space px to the right of and below every item, so tags laid out in rows keep an even gap.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Left and top stay 0, so the first row and column sit flush with the list edges while
        // every item, last ones included, gets space px after it.
        outRect.set(0, 0, space, space);
    }
}
