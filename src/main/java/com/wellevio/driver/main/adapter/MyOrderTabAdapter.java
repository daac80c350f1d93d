package com.wellevio.driver.main.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.wellevio.driver.main.OrderListFragment;

/**
 * Four fixed order tabs; the page position is passed to OrderListFragment.getInstance as the tab
 * index.
 */
public class MyOrderTabAdapter extends FragmentStatePagerAdapter {
    public MyOrderTabAdapter(FragmentManager fragmentManager){
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        return OrderListFragment.getInstance(position);
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping
        // the existing fragments.
        return PagerAdapter.POSITION_NONE;
    }

}
