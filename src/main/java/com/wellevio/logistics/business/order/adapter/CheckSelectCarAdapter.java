/*
 * Lists cars available for inspection. Each row's model, guide price, colour, status and action
 * button text come from its bean, and the button is registered for child clicks.
 */
package com.wellevio.logistics.business.order.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellevio.logistics.R;
import com.wellevio.logistics.mvp.checkcar.bean.CheckSelectCarInfoBean;

import java.util.List;

/**
 * 选择车辆检查
 */
public class CheckSelectCarAdapter extends BaseQuickAdapter<CheckSelectCarInfoBean, BaseViewHolder> {
    public CheckSelectCarAdapter(@Nullable List<CheckSelectCarInfoBean> data) {
        super(R.layout.item_select_car_check, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CheckSelectCarInfoBean item) {
        helper.setText(R.id.tv_model_name, item.getModelName())
                .setText(R.id.tv_price, "指导价：" + item.getGuidePrice())
                .setText(R.id.tv_color,item.getCarColor())
                .setText(R.id.tv_action,item.getCarButton())
                .setText(R.id.tv_status,item.getCarStatus());
        helper.addOnClickListener(R.id.tv_action);
        // A check status of exactly "1" gives the action button a white outlined background with
        // main-colour text. Any other value, including null, gives a filled background with white
        // text.
        if(TextUtils.equals(item.getCheckCarStatus(),"1")){
            helper.setBackgroundRes(R.id.tv_action,R.drawable.rect_bgwhite_sff571a_ra4);
            helper.setTextColor(R.id.tv_action,mContext.getResources().getColor(R.color.color_main));
        }else{
            helper.setBackgroundRes(R.id.tv_action,R.drawable.rect_bgff571a_ra4);
            helper.setTextColor(R.id.tv_action,mContext.getResources().getColor(R.color.color_common_white));
        }
        helper.addOnClickListener(R.id.tv_action);
        // The divider is hidden only on the last row; with 3 items, position 2 has none.
        helper.setGone(R.id.v_divider,helper.getAdapterPosition()!=getData().size()-1);
    }
}
