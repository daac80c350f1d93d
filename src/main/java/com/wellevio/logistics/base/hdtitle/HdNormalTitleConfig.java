/*
 * Mutable title-bar settings that HdTitleImpl reads to set the back button, center title, right
 * text and right image. Every setter returns this, so a config can be built in one chain such as
 * new HdNormalTitleConfig().setTitle("Orders").setShowBack(true). Changing fields after the title
 * is shown has no effect until notifyConfigChange applies them again.
 */
package com.wellevio.logistics.base.hdtitle;

import android.view.View;

import com.wellevio.logistics.R;

public class HdNormalTitleConfig implements HdBaseTitleConfig{
    //是否显示返回键
    private boolean isShowBack;
    //标题背景色
    private int backgroundColorRes = R.color.color_common_white;
    //左边点击事件
    private View.OnClickListener leftClickListener;

    //标题
    private String title;
    //右边栏文字
    public String titleRight;
    //右边栏是否显示文字
    public boolean showRight;
    //右边图片
    public int rightImageRes;
    //右边栏是否显示图片
    public boolean showRightImage;
    //右边 文字 点击事件
    private View.OnClickListener rightClickListener;

    public boolean isShowBack() {
        return isShowBack;
    }

    public HdNormalTitleConfig setShowBack(boolean showBack) {
        isShowBack = showBack;
        return this;
    }

    /**
     * Returns a color resource id, white by default, not a resolved color value.
     */
    public int getBackgroundColor() {
        return backgroundColorRes;
    }

    public HdNormalTitleConfig setBackgroundColorRes(int backgroundColorRes) {
        this.backgroundColorRes = backgroundColorRes;
        return this;
    }

    public View.OnClickListener getLeftClickListener() {
        return leftClickListener;
    }

    public HdNormalTitleConfig setLeftClickListener(View.OnClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public HdNormalTitleConfig setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getTitleRight() {
        return titleRight;
    }

    /**
     * HdTitleImpl reads the public field titleRight directly, so setting either the field or this
     * setter has the same effect.
     */
    public HdNormalTitleConfig setTitleRight(String titleRight) {
        this.titleRight = titleRight;
        return this;
    }

    public boolean isShowRight() {
        return showRight;
    }

    public HdNormalTitleConfig setShowRight(boolean showRight) {
        this.showRight = showRight;
        return this;
    }

    public boolean isShowRightImage() {
        return showRightImage;
    }

    public HdNormalTitleConfig setShowRightImage(boolean showRightImage) {
        this.showRightImage = showRightImage;
        return this;
    }

    public int getRightImageRes() {
        return rightImageRes;
    }

    /**
     * Defaults to 0 when never set, and that value is still passed to the image view.
     */
    public HdNormalTitleConfig setRightImageRes(int rightImageRes) {
        this.rightImageRes = rightImageRes;
        return this;
    }

    public View.OnClickListener getRightClickListener() {
        return rightClickListener;
    }

    /**
     * HdTitleImpl attaches this one listener to both the right text and the right image.
     */
    public HdNormalTitleConfig setRightClickListener(View.OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
        return this;
    }
}
