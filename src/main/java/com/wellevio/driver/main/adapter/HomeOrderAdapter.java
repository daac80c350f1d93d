/*
 * Binds each home-page order to a card row through BaseQuickAdapter, which calls convert for every
 * row it shows. convert sets padding by position, registers the accept button and the whole card
 * as child-click targets, and fills load time, distance, route, price, goods and remark from the
 * bean.
 */
package com.wellevio.driver.main.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellevio.driver.main.model.HomeOrderBean;
import com.wellevio.driver.util.SpanHelper;
import com.wellevio.logistics.R;
import com.wellevio.logistics.commlib.utils.LgtCommonUtils;

import java.util.List;

public class HomeOrderAdapter extends BaseQuickAdapter<HomeOrderBean, BaseViewHolder> {
    public HomeOrderAdapter(@Nullable List<HomeOrderBean> data) {
        super(R.layout.main_item_home_order_driver, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeOrderBean item) {
        // Only the first row gets 12dp top padding. Later rows use 0 because the row above already
        // has 12dp bottom padding, so the cards stay 12dp apart.
        if(helper.getLayoutPosition() == 0) {
            helper.itemView.setPadding(LgtCommonUtils.dp2px(mContext, 16), LgtCommonUtils.dp2px(mContext, 12), LgtCommonUtils.dp2px(mContext, 16), LgtCommonUtils.dp2px(mContext, 12));
        }else{
            helper.itemView.setPadding(LgtCommonUtils.dp2px(mContext, 16), 0, LgtCommonUtils.dp2px(mContext, 16), LgtCommonUtils.dp2px(mContext, 12));
        }
        // These clicks reach the adapter's item-child click listener with the view id, which tells
        // the accept button apart from the card itself.
        helper.addOnClickListener(R.id.tv_home_order_ok);
        helper.addOnClickListener(R.id.rl_home_order_total);
        helper.setText(R.id.tv_home_order_time, "装车时间："+item.getLoad_time());
        // When the distance is empty, the view is cleared.
        if(!TextUtils.isEmpty(item.getDistance_from())) {
            helper.setText(R.id.tv_home_order_range, item.getDistance_from());
        }else{
            helper.setText(R.id.tv_home_order_range, "");
        }

        helper.setText(R.id.tv_home_order_from_city, item.getStart_city());
        helper.setText(R.id.tv_home_order_from_province, item.getStart_province());
        helper.setText(R.id.tv_home_order_from_to_distance, item.getDistance());
        helper.setText(R.id.tv_home_order_to_city, item.getEnd_city());
        helper.setText(R.id.tv_home_order_to_province, item.getEnd_province());
        // The price is a span built with SpanHelper: a "¥" sign with a 10dp size setting, followed
        // by the money string.
        helper.setText(R.id.tv_home_order_price, new SpanHelper.Bulider().addContent("¥").setDpSize(10, true).addContent(item.getMoney()).build());
        helper.setText(R.id.tv_home_order_desc, item.getGoods_type() + " " + item.getGoods());

        // Rows are reused, so the remark must be hidden when it is empty. Here setGone(true) means
        // visible and setGone(false) means GONE.
        if(!TextUtils.isEmpty(item.getRemark())) {
            helper.setGone(R.id.tv_home_order_remark, true);
            helper.setText(R.id.tv_home_order_remark, item.getRemark());
        }else{
            helper.setGone(R.id.tv_home_order_remark, false);
        }
    }
}
