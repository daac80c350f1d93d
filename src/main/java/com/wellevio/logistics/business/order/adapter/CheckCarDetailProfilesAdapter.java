/*
 * Binds a list of strings, one per row, into the single text view of the check-car profiles item
 * layout, with no click handling or formatting.
 */
package com.wellevio.logistics.business.order.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellevio.logistics.R;

import java.util.List;

public class CheckCarDetailProfilesAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public CheckCarDetailProfilesAdapter(@Nullable List<String> data) {
        super(R.layout.l_item_check_car_detail_profiles, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.id_check_car_profiles_tv,item);
    }
}
