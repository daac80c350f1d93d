/*
 * A TextView used as a MagicIndicator title that changes its look only when the navigator calls
 * onSelected or onDeselected. The swipe callbacks onLeave and onEnter are empty, so nothing fades
 * between tabs. applyState() is the one place that turns the selection flag, colours and sizes
 * into text colour, sp size and typeface. Every setter calls it, so the settings can be given in
 * any order.
 */
package com.wellevio.logistics.views;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Tab title of the home indicators: the selected tab shows in the selected colour and size (in
 * sp) and bold, the others in the normal colour and size.
 */
public class HomePageTitleView extends AppCompatTextView implements IPagerTitleView {

    private int mNormalColor;
    private int mSelectedColor;
    private int mNormalSize = 14;
    private int mSelectedSize = 14;
    private boolean mSelected;

    public HomePageTitleView(Context context) {
        super(context, null);
        setGravity(Gravity.CENTER);
        // 10 dp of side padding, converted to px with the screen density.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        setPadding(padding, 0, padding, 0);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
        // Both colours start as the theme's current text colour. Until the colour setters are
        // called and while both sizes are still 14, a selected tab differs only by bold text.
        mNormalColor = getCurrentTextColor();
        mSelectedColor = getCurrentTextColor();
        // Applied once so that a new title already shows the unselected style.
        applyState();
    }

    @Override
    public void onSelected(int index, int totalCount) {
        mSelected = true;
        applyState();
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        mSelected = false;
        applyState();
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    private void applyState() {
        setTextColor(mSelected ? mSelectedColor : mNormalColor);
        // COMPLEX_UNIT_SP makes the stored ints sp values, so they scale with the user's font
        // size.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, mSelected ? mSelectedSize : mNormalSize);
        setTypeface(mSelected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    public int getNormalColor() {
        return mNormalColor;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
        applyState();
    }

    public int getSelectedColor() {
        return mSelectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
        applyState();
    }

    /**
     * Text size in sp while not selected.
     */
    public void setmNormalSize(int normalSize) {
        mNormalSize = normalSize;
        applyState();
    }

    /**
     * Text size in sp while selected.
     */
    public void setmSelectedSize(int selectedSize) {
        mSelectedSize = selectedSize;
        applyState();
    }
}
