/*
 * Supplies a fixed set of four pages, each a HotOrderTabFragment built from its position, 0 to 3.
 */
package com.wellevio.logistics.business.hotorder.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.wellevio.logistics.business.hotorder.HotOrderTabFragment;

public class HotOrderTabAdapter extends FragmentStatePagerAdapter {
    public HotOrderTabAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reporting every page as POSITION_NONE makes notifyDataSetChanged destroy and recreate
        // all pages instead of keeping existing fragments.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        return HotOrderTabFragment.newInstance(position);
    }
}
