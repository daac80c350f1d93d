/*
 * Inflates the title-bar layout and fills its back button, right text, right image and center
 * title from a HdNormalTitleConfig. initTitle must run first: it stores the config and the
 * inflated view, which notifyConfigChange and getConfig use later. Callers change the config
 * returned by getConfig, then call notifyConfigChange to push those values into the same views.
 */
package com.wellevio.logistics.base.hdtitle;

import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellevio.logistics.R;

public class HdTitleImpl extends HdTitle {



    /**
     * Used only for layout params during inflation; the returned view is not attached to it.
     */
    private ViewGroup parent;
    private HdBaseTitleConfig mConfig;
    private View inflate;

    public HdTitleImpl(AppCompatActivity activity, ViewGroup parent) {
        super(activity);
        this.parent = parent;
    }

    @Override
    public View initTitle(HdBaseTitleConfig config) {
        mConfig = config;
        // Only HdNormalTitleConfig is accepted; any other config type throws a ClassCastException.
        View view = initNormalTitle((HdNormalTitleConfig) config);
        return view;
    }

    private View initNormalTitle(HdNormalTitleConfig config) {
         // With attachToRoot false the caller must add the returned view to a container itself.
         inflate = LayoutInflater.from(activity).inflate(R.layout.l_bar_title, parent, false);
        setNormalConfig(config, inflate);
        return inflate;
    }


    @Override
    public void notifyConfigChange() {
        // Applies the stored config again to the view inflated in initTitle, which is null if
        // initTitle has not run.
        setNormalConfig((HdNormalTitleConfig) mConfig, inflate);
    }

    @Override
    public HdNormalTitleConfig getConfig() {
        return (HdNormalTitleConfig) mConfig;
    }

    /**
     * function : 设置标题
     */
    private void setNormalConfig(HdNormalTitleConfig config, View view) {
        View back = view.findViewById(R.id.img_title_back);
        // Hidden side controls use INVISIBLE, so they keep their space and the center title stays
        // in place.
        back.setVisibility(config.isShowBack() ? View.VISIBLE : View.INVISIBLE);
        back.setOnClickListener(config.getLeftClickListener());

        TextView rightText = view.findViewById(R.id.tv_title_right);
        rightText.setText(config.titleRight);
        rightText.setVisibility(config.isShowRight() ? View.VISIBLE : View.INVISIBLE);
        rightText.setOnClickListener(config.getRightClickListener());

        ImageView rightImage = view.findViewById(R.id.iv_titlebar_right_icon_1);
        rightImage.setImageResource(config.rightImageRes);
        rightImage.setVisibility(config.isShowRightImage() ? View.VISIBLE : View.INVISIBLE);
        rightImage.setOnClickListener(config.getRightClickListener());


        TextView tv1 = view.findViewById(R.id.tv_title_center);
        // A null or empty title hides the center text with GONE, so it takes no space.
        if (!TextUtils.isEmpty(config.getTitle())) {
            tv1.setText(config.getTitle());
            tv1.setVisibility(View.VISIBLE);
        } else {
            tv1.setVisibility(View.GONE);
        }
    }


}
