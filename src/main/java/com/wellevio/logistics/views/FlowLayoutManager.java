/*
 * Computes every item's frame in one pass of onLayoutChildren, keeps the frames in itemFrames and
 * the scrolled distance in verticalScrollOffset, and places views by subtracting that offset.
 * Scrolling shifts the attached children and clamps the offset to 0..totalHeight minus the view
 * height. The scroll range methods report the same values to RecyclerView for scroll bars. All
 * items are bound and attached at each layout, so none are recycled as they leave the screen.
 */
package com.wellevio.logistics.views;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays the items out like words in a text: left to right, and on to a new row when the next item
 * does not fit the width. Rows are as high as their highest item. With wrap_content the
 * RecyclerView grows to all rows; otherwise it scrolls vertically.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Frame of each item in content coordinates (before scrolling).
     */
    private final SparseArray<Rect> itemFrames = new SparseArray<>();
    /**
     * Distance scrolled down in px, from 0 up to totalHeight - getHeight().
     */
    private int verticalScrollOffset = 0;
    /**
     * Content height of all rows plus top and bottom padding, set on each layout.
     */
    private int totalHeight = 0;

    public FlowLayoutManager() {
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Auto measure lets RecyclerView run this layout while measuring, which is how
        // wrap_content gets its height.
        return true;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            // An empty adapter clears the frames and resets the scroll, so the next data starts at
            // the top.
            detachAndScrapAttachedViews(recycler);
            itemFrames.clear();
            verticalScrollOffset = 0;
            totalHeight = 0;
            return;
        }
        // In a pre-layout pass with nothing attached there is nothing to animate, so the pass is
        // skipped.
        if (getChildCount() == 0 && state.isPreLayout()) {
            return;
        }
        detachAndScrapAttachedViews(recycler);
        itemFrames.clear();

        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int curX = left;
        int curY = getPaddingTop();
        int lineHeight = 0;
        // Every position is fetched and added, not only the visible ones.
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int width = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int height = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            // A new row starts when the item would cross the right edge, unless the row is empty.
            if (curX + width > right && curX > left) {
                curX = left;
                curY += lineHeight;
                lineHeight = 0;
            }
            // Width 300 with no padding and three items 120 wide: the first two sit at x 0 and
            // 120, and the third would end at 360, so it moves to x 0 on the next row.
            itemFrames.put(i, new Rect(curX, curY, curX + width, curY + height));
            curX += width;
            lineHeight = Math.max(lineHeight, height);
        }
        // Rows end at curY + lineHeight. With one row of height 50 and 8 px padding top and
        // bottom, totalHeight is 8 + 50 + 8 = 66.
        totalHeight = curY + lineHeight + getPaddingBottom();
        // A shorter list after a change must not stay scrolled past its end.
        verticalScrollOffset = Math.min(verticalScrollOffset, Math.max(0, totalHeight - getHeight()));
        // Frames are in content coordinates, so placing comes last, after the offset has been
        // clamped.
        layoutItems();
    }

    private void layoutItems() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int position = getPosition(child);
            Rect frame = itemFrames.get(position);
            // A child whose position has no frame is left where it is.
            if (frame == null) {
                continue;
            }
            // Subtracting the offset turns content coordinates into on-screen ones. The frames
            // already include the margins, hence layoutDecoratedWithMargins.
            layoutDecoratedWithMargins(child, frame.left, frame.top - verticalScrollOffset,
                    frame.right, frame.bottom - verticalScrollOffset);
        }
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int maxOffset = Math.max(0, totalHeight - getHeight());
        int travel = dy;
        // The move is clamped at both ends. With totalHeight 1000 and a 400 px view the offset can
        // reach 600; at 550, a dy of 100 travels only 50.
        if (verticalScrollOffset + dy < 0) {
            travel = -verticalScrollOffset;
        } else if (verticalScrollOffset + dy > maxOffset) {
            travel = maxOffset - verticalScrollOffset;
        }
        verticalScrollOffset += travel;
        // Children move opposite to the scroll, and no new views are laid out because all are
        // already attached.
        offsetChildrenVertical(-travel);
        // Returning less than dy tells RecyclerView that the edge was reached, which ends a fling
        // there.
        return travel;
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        return verticalScrollOffset;
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        return totalHeight;
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return getHeight();
    }
}
