/*
 * Builds the bottom tabs into a TabLayout and swaps one fragment per tab into the
 * activity_main_content_fl container as tabs are selected. Callers set the member flag through
 * isShowFirstTab before setup, because that flag decides whether the first row of drawableRes
 * becomes a tab and which fragment each tab position creates. Fragments are tagged by row index,
 * added once, then detached and reattached on later selections, so each keeps its instance. The
 * host reads the last selected fragment through getCurFragment, and destroy drops the held
 * references.
 */
package com.wellevio.logistics;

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

import com.wellevio.logistics.business.hotorder.HotOrderFragment;
import com.wellevio.logistics.business.message.MessageFragment;
import com.wellevio.logistics.business.order.OrderFragment;
import com.wellevio.logistics.business.user.UserCenterFragment;

public class MainBottomNavigationHelper implements TabLayout.OnTabSelectedListener {

    private TabLayout mTabLayout;
    private FragmentManager mFragmentManager;
    private Fragment mCurFragment;
    /**
     * Tags are this prefix plus the drawableRes row index, e.g. bottom_navigation_tag_2 for the
     * message row, in both layouts.
     */
    private static final String TAB_TAG = "bottom_navigation_tag_";
    /**
     * Stays at the four-tab layout when isShowFirstTab is never called.
     */
    private boolean isMember = true;

    // 存储 mTabLayout child view 信息路由
    private int[][] drawableRes = new int[][]{
            {R.string.main_tab_home, R.drawable.main_tab_hot_order1, R.drawable.main_tab_hot_order2},
            {R.string.main_tab_film, R.drawable.main_tab_order1, R.drawable.main_tab_order2},
            {R.string.main_tab_cinema, R.drawable.main_tab_message1, R.drawable.main_tab_message2},
            {R.string.main_tab_mine, R.drawable.main_tab_mine1, R.drawable.main_tab_mine2},
    };


    /**
     * Return a new {@link StateListDrawable} for event based
     * on the given  {@code normalBitmap} and {@code selectedBitmap}
     */
    private StateListDrawable newSelector(@NonNull Context context, Bitmap normalBitmap, Bitmap selectedBitmap) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        BitmapDrawable normal = new BitmapDrawable(context.getResources(), normalBitmap);
        BitmapDrawable selected = new BitmapDrawable(context.getResources(), selectedBitmap);
        // The selected state is added first because a StateListDrawable uses the first matching
        // state, and the empty state set matches any state.
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selected);
        stateListDrawable.addState(new int[]{}, normal);
        return stateListDrawable;
    }

    /**
     * Return a new {@link StateListDrawable} for event based
     * on the given  {@code normalBitmap} and {@code selectedBitmap}
     */
    private StateListDrawable newSelector(@NonNull Context context,
                                          @DrawableRes int normalBitmap, @DrawableRes int selectedBitmap) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // Loads through AppCompatResources, so vector drawables resolve as well as bitmaps.
        Drawable normal = AppCompatResources.getDrawable(context, normalBitmap);
        Drawable selected = AppCompatResources.getDrawable(context, selectedBitmap);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selected);
        stateListDrawable.addState(new int[]{}, normal);
        return stateListDrawable;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Ignores selections made before setup or after destroy.
        if (mFragmentManager == null || mTabLayout == null) {
            return;
        }
        String tag = (String) tab.getTag();
        // If already exists just attach it
        mCurFragment = mFragmentManager.findFragmentByTag(tag);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (mCurFragment == null) {
            // The non-member layout has no first tab, so each position maps one row later; e.g.
            // position 0 creates OrderFragment there instead of HotOrderFragment.
            switch (tab.getPosition()) {
                case 0:
                    mCurFragment = isMember ? new HotOrderFragment() : new OrderFragment();
                    break;
                case 1:
                    mCurFragment = isMember ? new OrderFragment() : MessageFragment.newInstance();
                    break;
                case 2:
                    mCurFragment = isMember ? MessageFragment.newInstance() : UserCenterFragment.newInstance();
                    break;
                case 3:
                    mCurFragment = UserCenterFragment.newInstance();
                    break;
            }
            if (mCurFragment != null) {
                transaction.add(R.id.activity_main_content_fl, mCurFragment, tag);
            }
        } else {
            transaction.attach(mCurFragment);
        }
        submit(mCurFragment);
        // commitAllowingStateLoss keeps the switch from throwing after the activity has saved its
        // state.
        transaction.commitAllowingStateLoss();
    }

    private void submit(Fragment curFragment) {
    }


    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        if (mFragmentManager == null) {
            return;
        }
        Fragment curFragment = mFragmentManager.findFragmentByTag((String) tab.getTag());
        if (curFragment != null) {
            // Detached rather than removed, so the fragment stays in the manager and onTabSelected
            // finds it again by tag.
            mFragmentManager.beginTransaction().detach(curFragment).commitAllowingStateLoss();
        }
    }

    public Fragment getCurFragment() {
        return mCurFragment;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    public void setup(@NonNull TabLayout tabLayout, FragmentManager fragmentManager) {
        mTabLayout = tabLayout;
        mFragmentManager = fragmentManager;
        // Registered before the tabs are added, so the first addTab, which auto-selects in an
        // empty TabLayout, already creates and shows the first fragment.
        mTabLayout.addOnTabSelectedListener(this);
        // Non-members start at row 1 and skip the first tab; e.g. rows 1 to 3 become positions 0
        // to 2.
        int i = isMember ? 0 : 1;
        for (; i < drawableRes.length; i++) {
            int[] temp = drawableRes[i];
            TabLayout.Tab tab = mTabLayout.newTab().setCustomView(R.layout.item_activity_main_tab_view);
            if (tab.getCustomView() != null) {
                ImageView imageView = (ImageView) tab.getCustomView().findViewById(R.id.tab_widget_icon);
                TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tab_widget_content);
                // Row columns are the label, the unselected icon and the selected icon.
                StateListDrawable drawable = newSelector(mTabLayout.getContext(), temp[1], temp[2]);
                imageView.setImageDrawable(drawable);
                textView.setText(temp[0]);
            }
            tab.setTag(TAB_TAG + i);
            tabLayout.addTab(tab);
        }
    }

    /**
     * Takes effect on the tabs only when called before setup.
     */
    public void isShowFirstTab(boolean isMember) {
        this.isMember = isMember;
    }

    public void destroy() {
        mTabLayout = null;
        mFragmentManager = null;
        mCurFragment = null;
    }
}
