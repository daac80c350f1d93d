/*
 * Spaces RecyclerView items with one uniform gap so neighbours share a single gap rather than
 * doubling it.
 */
package com.melrenia.wellevio.authsdk.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表项间距：每项上下左右留出 space（px），相邻两项之间只留一份
 */
public class AuthRBaseItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public AuthRBaseItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;
        // Only the first item gets a top gap; each item's bottom gap serves as the gap above the
        // next, e.g. space 8 gives 8px between all items and at both ends.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = space;
        }
    }
}
