/*
 * Base activity that fixes a scrolling title-bar layout in onCreate and lets subclasses fill it
 * with one call to setContentViewAndInitTitle. That call inflates the content into the centre
 * frame and an optional bottom layout into the bottom frame. It then configures the title, back
 * button, right text, right image and progress bar through the base-class helpers. It must run
 * after super.onCreate, since every lookup targets the layout set there.
 */
package com.wellevio.paybag.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellevio.paybag.R;

@SuppressLint("InflateParams")
public class V40CheHang168ScrollViewActivity extends V40CheHang168Activity {
    private Toolbar mToolbar;

    /**
     * Returns null unless setContentViewAndInitTitle received a non-zero icon.
     */
    public ImageView getRightImageView() {
        return mRightImageView;
    }

    private ImageView mRightImageView;
    private String mToolbarTitleText;
    private TextView mTitleTv;
    private TextView mCtitle;
    private AppBarLayout mAppBarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v40_common_scroll_view_title_bar_pay_bag);
    }


    protected void setContentViewAndInitTitle(@NonNull String mToolbarTitleText, @LayoutRes int contentLayout,
                                              @LayoutRes int bottomLayoutId, boolean isShowBack
            , String rightTxt, @DrawableRes int moreIcon, View.OnClickListener rightTextOnClickListener, View.OnClickListener rightImgOnClickListener) {
        this.mToolbarTitleText = mToolbarTitleText;
        // Inflating with a null parent drops the content root's layout_* attributes, while the
        // bottom layout is inflated into its frame and keeps them.
        View contentView = LayoutInflater.from(this).inflate(contentLayout, null);
        FrameLayout l_center_layout = (FrameLayout) findViewById(R.id.l_center_layout);
        l_center_layout.addView(contentView);
        FrameLayout l_bottom_layout = (FrameLayout) findViewById(R.id.l_bottom_layout);
        // A value of 0 means no bottom layout, so the frame stays empty.
        if (bottomLayoutId != 0) {
           LayoutInflater.from(this).inflate(bottomLayoutId, l_bottom_layout, true);
        }

        showTitle(mToolbarTitleText);

        if (isShowBack)
            showBackButton();

        if (!TextUtils.isEmpty(rightTxt)) {
            showRightButton(rightTxt, rightTextOnClickListener);
        }

        // A value of 0 skips the image, leaving mRightImageView null.
        if (moreIcon != 0) {
            mRightImageView = (ImageView) findViewById(R.id.rightImg);
            mRightImageView.setVisibility(View.VISIBLE);
            mRightImageView.setImageDrawable(getResources().getDrawable(moreIcon));
            if (rightImgOnClickListener != null)
                mRightImageView.setOnClickListener(rightImgOnClickListener);
        }

        // progressBar
        try {
            // Assigning mProgressBar enables the base class's showProgressBar and
            // hiddenProgressBar; the bar starts hidden. If the layout lacks the view, the
            // exception is caught and those calls stay no-ops.
            mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
            mProgressBar.setVisibility(View.GONE);
        } catch (Exception e) {

        }

    }



}
