/*
 * Builds the three bottom tabs of a TabLayout and switches fragments inside one content container
 * as the selection changes. setup stores the layout and fragment manager and registers this object
 * as the selection listener. It then adds one tab per row of drawableRes, each tagged
 * "bottom_navigation_tag_" plus its index. On selection, the tab's tag finds an existing fragment
 * to show, or a new one is created by position and added under that tag. On unselection, the
 * tagged fragment is hidden, so every visited fragment stays attached. destroy drops the stored
 * references, after which both callbacks return early.
 */
package com.wellevio.driver;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.content.res.AppCompatResources;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellevio.driver.main.HomeFragment;
import com.wellevio.driver.main.MyOrderFragment;
import com.wellevio.driver.main.PersonalCenterFragment;
import com.wellevio.logistics.R;

/**
 * <p>
 * 类描述:主Tab帮助类
 */
public class MainBottomHelper implements TabLayout.OnTabSelectedListener {
    /**
     * 页签Tag前缀
     */
    private static final String TAB_TAG = "bottom_navigation_tag_";

    /**
     * Each row holds the label string, the unselected icon and the selected icon. A row's index
     * becomes the tab position that onTabSelected switches on, so a new row also needs a matching
     * case there.
     */
    private int[][] drawableRes = {
            {R.string.main_tab_home_driver, R.drawable.icon_main_home_gray, R.drawable.icon_main_home_blue},
            {R.string.main_tab_my_order_driver, R.drawable.icon_main_my_order_gray, R.drawable.icon_main_my_order_blue},
            {R.string.main_personal_center_driver, R.drawable.icon_main_personal_center_gray, R.drawable.icon_main_personal_center_blue},
    };
    private TabLayout mTabLayout;
    /**
     * Fragment of the most recent selection; null before the first tab is selected and after
     * destroy.
     */
    private Fragment mCurFragment;
    private FragmentManager mFragmentManager;


    /**
     * 不支持
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * 选中
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Guards against callbacks arriving before setup or after destroy.
        if (mFragmentManager == null || mTabLayout == null) {
            return;
        }
        String tag = (String) tab.getTag();
        // Finding the fragment by tag is what lets a fragment be reused. For example, selecting
        // tab 1 a second time finds "bottom_navigation_tag_1" and shows it instead of adding a new
        // fragment.
        mCurFragment = mFragmentManager.findFragmentByTag(tag);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (mCurFragment == null) {
            // Positions 0 to 2 match the drawableRes rows. Any other position leaves mCurFragment
            // null, so nothing is added and an empty transaction is committed.
            switch (tab
                    .getPosition()) {
                case 0:
                    mCurFragment = new HomeFragment();
                    break;
                case 1:
                    mCurFragment = new MyOrderFragment();
                    break;
                case 2:
                    mCurFragment = new PersonalCenterFragment();
                    break;
            }
            if (mCurFragment != null) {
                // The fragment is added under the tab's tag so later selections and unselections
                // find it.
                transaction.add(R.id.activity_main_content_fl, mCurFragment, tag);
            }
        } else {
            transaction.show(mCurFragment);
        }
        submit(mCurFragment);
        // commitAllowingStateLoss lets the switch go through even after the activity has saved its
        // state, at the risk of that change being lost on restore.
        transaction.commitAllowingStateLoss();
    }

    private void submit(Fragment showFragment) {

    }

    /**
     * 未选中
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        if (mFragmentManager == null) {
            return;
        }
        Fragment fragment = mFragmentManager.findFragmentByTag((String) tab.getTag());
        if (fragment != null) {
            // Hiding rather than removing keeps the fragment's view and state for the next time
            // its tab is selected.
            mFragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * 绘制底部页签
     */
    public void setup(@NonNull TabLayout tabLayout, FragmentManager fm) {
        mTabLayout = tabLayout;
        mFragmentManager = fm;
        // The listener is registered before any tab exists because adding the first tab to an
        // empty TabLayout selects it, which must reach onTabSelected so the first fragment gets
        // created.
        mTabLayout.addOnTabSelectedListener(this);
        for (int i = 0; i < drawableRes.length; i++) {
            int[] integers = drawableRes[i];
            // Each tab uses the same custom layout, whose icon and label are filled from the
            // current drawableRes row.
            TabLayout.Tab tab = tabLayout.newTab().setCustomView(R.layout.main_item_tab_view_driver);
            if (tab.getCustomView() != null) {
                ImageView icon = (ImageView) tab.getCustomView().findViewById(R.id.tab_widget_icon);
                TextView content = (TextView) tab.getCustomView().findViewById(R.id.tab_widget_content);
                // integers[1] is the unselected icon and integers[2] the selected one, which
                // newSelector maps to the default and selected states.
                icon.setImageDrawable(newSelector(tabLayout.getContext(), integers[1], integers[2]));
                content.setText(integers[0]);
            }
            // The tag is set before addTab because the automatic selection of the first tab reads
            // it right away.
            tab.setTag(TAB_TAG + i);
            tabLayout.addTab(tab);
        }
    }

    /**
     * A StateListDrawable uses the first entry whose states match. The selected entry is therefore
     * added first, and the empty state set, which matches anything, comes last as the fallback.
     */
    private StateListDrawable newSelector(@NonNull Context context, @DrawableRes int idNormal,
                                          @DrawableRes int idPressed) {
        StateListDrawable stateDrawable = new StateListDrawable();
        Drawable pressedDrawable = AppCompatResources.getDrawable(context, idPressed);
        Drawable normalDrawable = AppCompatResources.getDrawable(context, idNormal);

        stateDrawable.addState(new int[]{android.R.attr.state_selected}, pressedDrawable);
        stateDrawable.addState(new int[]{}, normalDrawable);
        return stateDrawable;
    }

    private StateListDrawable newSelector(@NonNull Context context, Bitmap normalBitmap,
                                          Bitmap presseBitmap) {
        StateListDrawable stateDrawable = new StateListDrawable();
        BitmapDrawable pressedDrawable = new BitmapDrawable(context.getResources(), presseBitmap);
        BitmapDrawable normalDrawable = new BitmapDrawable(context.getResources(), normalBitmap);

        stateDrawable.addState(new int[]{android.R.attr.state_selected}, pressedDrawable);
        stateDrawable.addState(new int[]{}, normalDrawable);
        return stateDrawable;
    }

    /**
     * 获取当前Fragment
     *
     * @return Fragment
     */
    public Fragment getCurFragment() {
        return mCurFragment;
    }

    /**
     * 销毁
     */
    public void destroy() {
        // After this, onTabSelected and onTabUnselected return immediately, and getCurFragment
        // returns null.
        mTabLayout = null;
        mFragmentManager = null;
        mCurFragment = null;
    }

}
