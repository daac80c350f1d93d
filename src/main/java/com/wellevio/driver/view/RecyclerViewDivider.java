/*
 * Item decoration that draws solid lines between RecyclerView items. getItemOffsets reserves
 * dividerHeight pixels after every item except the last, and onDraw paints into exactly that gap.
 * The two methods must use the same skip rule, or lines would be drawn where no space was
 * reserved.
 */
package com.wellevio.driver.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Solid divider lines for a RecyclerView.
 * <p>
 * orientation LinearLayoutManager.HORIZONTAL (0) draws a horizontal line under every row but the
 * last, for lists that scroll vertically; LinearLayoutManager.VERTICAL (1) draws a vertical line to
 * the right of every item but the last. dividerHeight is the line thickness in pixels.
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final int dividerHeight;
    private final Paint paint;

    public RecyclerViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        this.orientation = orientation;
        this.dividerHeight = dividerHeight;
        // Anti-aliased fill paint in the given color; the context argument is not used by the
        // shown code.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Items that are not bound to the adapter and the last item get no space. Example: with 5
        // items, positions 0–3 get the gap and 4 does not. With 0 items the limit is −1, so every
        // position is skipped.
        if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // HORIZONTAL adds the gap below the item, and any other value adds it to the right.
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.set(0, 0, dividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only attached children are visited, so lines are drawn just for the visible rows.
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
                continue;
            }
            // Children of a RecyclerView carry RecyclerView.LayoutParams, so the cast holds. The
            // margin is added so the line starts past the child's margin, where the offset gap
            // begins.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                int left = parent.getPaddingLeft();
                // The horizontal line spans the parent's width inside its padding, not the child's
                // width.
                int right = parent.getWidth() - parent.getPaddingRight();
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(left, top, right, top + dividerHeight, paint);
            } else {
                int top = parent.getPaddingTop();
                int bottom = parent.getHeight() - parent.getPaddingBottom();
                int left = child.getRight() + params.rightMargin;
                // The vertical line spans the parent's height inside its padding.
                c.drawRect(left, top, left + dividerHeight, bottom, paint);
            }
        }
    }
}
