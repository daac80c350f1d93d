/*
 * Supplies the home screen pager with car-list fragments, one per tab, each built from its tab
 * index and the current manager mode. The tab count depends on that mode: 5 tabs when manager is 0
 * and 6 otherwise. setManager returns this for chaining.
 */
package com.wellevio.logistics.business.order.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.wellevio.logistics.business.order.HomeTabCarListFragment;

public class HomeTabAdapter extends FragmentStatePagerAdapter {

    private int manager;

    public HomeTabAdapter(FragmentManager fm,int manager) {
        super(fm);
        this.manager = manager;
    }

    public HomeTabAdapter setManager(int manager) {
        this.manager = manager;
        return this;
    }

    @Override
    public Fragment getItem(int position) {
        return HomeTabCarListFragment.newInstance(position,manager);
    }

    @Override
    public int getCount() {
        return manager ==0?5:6;
    }


    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE makes the pager drop and recreate every fragment on
        // notifyDataSetChanged, so a changed manager mode reaches all tabs and the tab count can
        // change.
        return PagerAdapter.POSITION_NONE;
    }
}
