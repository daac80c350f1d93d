/*
 * Shows selectable profile tags in a grid, each drawn as its intro text. The background and text
 * colour depend on whether the item's selected value is 0. The text is first set plainly and then
 * replaced by a coloured SpannableString of the same intro.
 */
package com.wellevio.logistics.business.order.adapter;

import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellevio.logistics.R;
import com.wellevio.logistics.mvp.checkcar.bean.Profiles;

import java.util.List;

public class GridCarProfilesAdapter extends BaseQuickAdapter<Profiles, BaseViewHolder> {
    private List<Profiles> mData;

    public GridCarProfilesAdapter(@Nullable List<Profiles> data) {
        super(R.layout.item_check_car_profiles, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Profiles item) {
       helper.setText(R.id.tv_check_car_profiles,item.getIntro());
        TextView textView = helper.getView(R.id.tv_check_car_profiles);
        // Selected 0 gives the grey-bordered white background with the emphasis colour; any other
        // value gives the main-colour style. getIntro() must be non-null here because its length
        // sets where the span ends.
        if(item.getSelected() == 0) {
            textView.setBackgroundResource(R.drawable.rect_bgwhite_dececec_ra4);
            SpannableString spannableString = new SpannableString(item.getIntro());
            spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_improt)), 0, item.getIntro().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        }else{
            textView.setBackgroundResource(R.drawable.rect_bg13main_dmain_ra4);
            SpannableString spannableString = new SpannableString(item.getIntro());
            spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_main)), 0, item.getIntro().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        }
    }

}
