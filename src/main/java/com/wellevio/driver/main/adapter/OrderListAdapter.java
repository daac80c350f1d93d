/*
 * Binds each of the driver's own orders to a list row using the same spacing, price span and
 * remark rules as the home order list. The time, status and action-button text come ready-made
 * from the bean's getters. The contact button and the whole card are child-click targets.
 */
package com.wellevio.driver.main.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellevio.driver.main.model.MyOrderBean;
import com.wellevio.driver.util.SpanHelper;
import com.wellevio.logistics.R;
import com.wellevio.logistics.commlib.utils.LgtCommonUtils;

import java.util.List;

public class OrderListAdapter extends BaseQuickAdapter<MyOrderBean, BaseViewHolder> {
    public OrderListAdapter(@Nullable List<MyOrderBean> data) {
        super(R.layout.main_item_my_order_list_driver, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyOrderBean item) {
        // Only the first row gets top padding; other rows rely on the previous row's 12dp bottom
        // padding for the gap.
        if(helper.getLayoutPosition() == 0) {
            helper.itemView.setPadding(LgtCommonUtils.dp2px(mContext, 16), LgtCommonUtils.dp2px(mContext, 12), LgtCommonUtils.dp2px(mContext, 16), LgtCommonUtils.dp2px(mContext, 12));
        }else{
            helper.itemView.setPadding(LgtCommonUtils.dp2px(mContext, 16), 0, LgtCommonUtils.dp2px(mContext, 16), LgtCommonUtils.dp2px(mContext, 12));
        }
        // The contact button and the card report clicks through the item-child click listener,
        // told apart by view id.
        helper.addOnClickListener(R.id.tv_my_order_list_contact);
        helper.addOnClickListener(R.id.rl_my_order_list_total);
        helper.setText(R.id.tv_my_order_list_time, item.getTimeText());
        helper.setText(R.id.tv_my_order_list_status, item.getStatusText());
        helper.setText(R.id.tv_my_order_list_from_city, item.getStart_city());
        helper.setText(R.id.tv_my_order_list_from_province, item.getStart_province());
        helper.setText(R.id.tv_my_order_list_to_city, item.getEnd_city());
        helper.setText(R.id.tv_my_order_list_to_province, item.getEnd_province());
        helper.setText(R.id.tv_my_order_list_price, new SpanHelper.Bulider().addContent("¥").setDpSize(10, true).addContent(item.getMoney()).build());
        helper.setText(R.id.tv_my_order_list_desc, item.getGoods_type() + " " + item.getGoods());

        // Both branches are needed because rows are reused; without the else branch, a row that
        // once showed a remark would keep it for an order that has none.
        if(!TextUtils.isEmpty(item.getRemark())) {
            helper.setGone(R.id.tv_my_order_list_remark, true);
            helper.setText(R.id.tv_my_order_list_remark, item.getRemark());
        }else{
            helper.setGone(R.id.tv_my_order_list_remark, false);
        }

        // The action button shows only when the bean gives it a label. With an empty or null label
        // the button is GONE, so its registered click cannot fire.
        if(!TextUtils.isEmpty(item.getButtonText())) {
            helper.setGone(R.id.tv_my_order_list_contact, true);
            helper.setText(R.id.tv_my_order_list_contact, item.getButtonText());
        }else{
            helper.setGone(R.id.tv_my_order_list_contact, false);
        }
    }
}
