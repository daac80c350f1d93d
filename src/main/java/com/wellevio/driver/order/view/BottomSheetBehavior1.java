/*
 * Bottom-sheet behaviour from the support library with an extra movement report.
 * setBottomSheetCallback wraps the caller's callback in a library callback that forwards state and
 * slide events unchanged. For each slide it also works out the sheet's distance from its collapsed
 * top, using the parent's height and the peek height, and reports that through onSlide2. from()
 * looks the instance up on a view laid out inside a CoordinatorLayout.
 */
package com.wellevio.driver.order.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * 订单详情底部面板的行为：即 BottomSheetBehavior，另外通过 onSlide2 报告面板相对收起位置移动了多少。
 * <p>
 * onSlide2's offset is the distance of the sheet's top from its collapsed position, in units of
 * the peek height: 0 collapsed, -1 hidden, and positive while dragged up past the peek. So
 * offset × peek height is exactly how far the sheet has moved up. Declare it in the layout with
 * app:layout_behavior="com.wellevio.driver.order.view.BottomSheetBehavior1".
 */
public class BottomSheetBehavior1<V extends View> extends BottomSheetBehavior<V> {

    public BottomSheetBehavior1() {
        super();
    }

    public BottomSheetBehavior1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the callback; null removes it.
     */
    public void setBottomSheetCallback(final BottomSheetCallback callback) {
        // This method takes this class's own callback type, so it is an overload rather than an
        // override; a plain library callback goes straight to the parent method and never receives
        // onSlide2.
        if (callback == null) {
            super.setBottomSheetCallback(null);
            return;
        }
        super.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                callback.onStateChanged(bottomSheet, newState);
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // The library's offset is forwarded first, so within one event onSlide always runs
                // before onSlide2.
                callback.onSlide(bottomSheet, slideOffset);
                int peekHeight = getPeekHeight();
                ViewParent parent = bottomSheet.getParent();
                // A peek height that is not positive would make the division meaningless, and a
                // parent that is not a ViewGroup has no height to measure from; in either case
                // onSlide2 is skipped for this event.
                if (peekHeight <= 0 || !(parent instanceof ViewGroup)) {
                    return;
                }
                // Example: parent 1000 px tall, peek 200 gives collapsedTop 800; a sheet top at
                // 700 reports (800 − 700) / 200 = 0.5, and a top at 1000 reports −1.
                int collapsedTop = ((ViewGroup) parent).getHeight() - peekHeight;
                callback.onSlide2(bottomSheet, (collapsedTop - bottomSheet.getTop()) / (float) peekHeight);
            }
        });
    }

    /**
     * The behaviour of a view laid out in a CoordinatorLayout with this class as its behaviour.
     */
    @SuppressWarnings("unchecked")
    public static <V extends View> BottomSheetBehavior1<V> from(V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Only views placed in a CoordinatorLayout carry a behaviour in their layout params.
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        // A view that uses the plain library behaviour also fails here, because the behaviour must
        // be this subclass.
        if (!(behavior instanceof BottomSheetBehavior1)) {
            throw new IllegalArgumentException("The view is not associated with BottomSheetBehavior1");
        }
        return (BottomSheetBehavior1<V>) behavior;
    }

    /**
     * Callback for the sheet's state and movement.
     */
    public abstract static class BottomSheetCallback {

        /**
         * newState is one of BottomSheetBehavior's STATE_ values, e.g. 4 collapsed, 5 hidden.
         */
        public abstract void onStateChanged(@NonNull View bottomSheet, int newState);

        /**
         * BottomSheetBehavior's own offset: 0 collapsed, 1 expanded, -1 hidden.
         */
        public abstract void onSlide(@NonNull View bottomSheet, float slideOffset);

        /**
         * Offset from the collapsed position in units of the peek height (see the class comment).
         */
        public abstract void onSlide2(@NonNull View bottomSheet, float slideOffset);
    }
}
