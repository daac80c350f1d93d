/*
 * Binds each quote-price list entry to one row, filling in the start and end province and city,
 * the model name, the car count, the status text and the action text. Tapping a row opens the
 * detail screen for that entry's lid. The action label switches between two color and background
 * styles depending on the entry's status.
 */
package com.wellevio.logistics.business.hotorder.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellevio.logistics.R;
import com.wellevio.logistics.business.hotorder.bean.QuotePriceListBean;
import com.wellevio.logistics.utils.JumpHelper;

import java.util.List;

public class HotOrderContentAdapter extends BaseQuickAdapter<QuotePriceListBean.ListBean, BaseViewHolder> {
    public HotOrderContentAdapter(@Nullable List<QuotePriceListBean.ListBean> data) {
        super(R.layout.item_hot_order_content, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, QuotePriceListBean.ListBean item) {
        // Keeps this holder out of RecyclerView's reuse pool, so a bound row is never rebound to
        // another item; rows scrolled into view get new holders instead.
        holder.setIsRecyclable(false);
        // lid is passed in its String.valueOf form, so the detail screen receives text whatever
        // numeric type getLid returns.
        holder.itemView.setOnClickListener(v -> JumpHelper.startHotOrderDetailActivity(mContext, String.valueOf(item.getLid())));
        holder.setText(R.id.item_hot_order_content_small_start_city_tv, item.getStartProvince());
        // Null or empty names show as "". Names longer than 20 characters are cut to their first
        // 18 plus "...". For example, a 25-character name shows as 21 characters, while a
        // 20-character name is shown unchanged.
        holder.setText(R.id.item_hot_order_content_name_tv, TextUtils.isEmpty(item.getModelName()) ? "" : item.getModelName().length() > 20 ? item.getModelName().substring(0, 18) + "..." : item.getModelName());
        // Prefixes a space and appends the unit character, so a carNum of 3 renders as " 3辆".
        holder.setText(R.id.item_hot_order_content_count_tv, " " + item.getCarNum() + "辆");
        holder.setText(R.id.item_hot_order_content_small_end_city_tv, item.getDestinationProvince());
        holder.setText(R.id.item_hot_order_content_big_start_city_tv, item.getStartCity());
        holder.setText(R.id.item_hot_order_content_big_end_city_tv, item.getDestinationCity());
        holder.setText(R.id.item_hot_order_content_status_tv, item.getStatusMsg());
        holder.setText(R.id.item_hot_order_content_action_tv, item.getButtonMsg());
        // Each branch sets both the text color and the background. Status 1 or 4 gets white text
        // on the shape_bgff571a drawable, and every other status gets color_ff571a text on the
        // shape_bg1aff571a drawable.
        if (item.getStatus() == 1 || item.getStatus() == 4) {
            holder.setTextColor(R.id.item_hot_order_content_action_tv, ContextCompat.getColor(mContext, R.color.color_common_white));
            holder.setBackgroundRes(R.id.item_hot_order_content_action_tv, R.drawable.shape_bgff571a_ra24_half);
        } else {
            holder.setTextColor(R.id.item_hot_order_content_action_tv, ContextCompat.getColor(mContext, R.color.color_ff571a));
            holder.setBackgroundRes(R.id.item_hot_order_content_action_tv, R.drawable.shape_bg1aff571a_ra20_half);
        }
    }
}
