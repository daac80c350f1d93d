/*
 * Adds spacing between grid cells, worked out from each item's adapter position alone.
 */
package com.wellevio.logistics.views;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps of spacing px between the cells of a grid: between columns and between rows, none at
 * the outer edges. Every column keeps the same width.
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public GridDividerItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Without a GridLayoutManager the span count stays 1. Every item after the first then gets
        // a top gap and no side gaps, like a plain list.
        int spanCount = 1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        }
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // The column comes from the position alone, so the layout manager's span sizes are not
        // consulted.
        int column = position % spanCount;
        // Each cell gives up the same total width: spacing * (spanCount - 1) / spanCount.
        outRect.left = column * spacing / spanCount;
        // With spacing 30 and 3 columns, column 0 gets left 0 and right 20, column 1 left 10 and
        // right 10, and column 2 left 20 and right 0. Each cell gives up 20, and neighbours add up
        // to 30.
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        // Only rows after the first get a top gap, so nothing is added above the grid.
        outRect.top = position >= spanCount ? spacing : 0;
        outRect.bottom = 0;
    }
}
