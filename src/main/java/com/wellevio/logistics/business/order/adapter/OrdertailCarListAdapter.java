/*
 * Renders the car list of an order detail screen in two layouts: type 1 for a single car with
 * optional field rows, type 2 for a group showing colour and count. Type 1 rows hide each optional
 * field together with its title when the value is empty. Type 2 rows use the adapter position to
 * show dividers and spacing only at the ends of the list.
 */
package com.wellevio.logistics.business.order.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellevio.logistics.R;
import com.wellevio.logistics.mvp.orderdetail.bean.OrderDetailBean;

import java.util.List;

public class OrdertailCarListAdapter extends BaseMultiItemQuickAdapter<OrderDetailBean.CarListBean, BaseViewHolder> {

    public OrdertailCarListAdapter(List<OrderDetailBean.CarListBean> data) {
        super(data);
        // 1: single car, 2: multiple cars
        addItemType(1, R.layout.item_car_info_orderdetail_normal);
        addItemType(2, R.layout.item_car_info_orderdetail);
    }


    @Override
    protected void convert(BaseViewHolder helper, OrderDetailBean.CarListBean carListBean) {
        if (helper.getItemViewType() == 1) {
            helper.setText(R.id.id_car_info_price, "指导价：" + carListBean.getCarPriceX())
                    .setText(R.id.id_car_info_model, carListBean.getCarModelX())
                    .setText(R.id.id_car_info_color, carListBean.getCarColor())
                    .setText(R.id.id_car_info_date, carListBean.getCarBirthday())
                    .setText(R.id.id_car_info_procedure,carListBean.getCarProcedure());
            // Each value and its title are toggled together, so no title appears without a value;
            // TextUtils.isEmpty treats null and "" alike.
            helper.setGone(R.id.id_car_info_color,!TextUtils.isEmpty(carListBean.getCarColor()));
            helper.setGone(R.id.id_car_info_color_title,!TextUtils.isEmpty(carListBean.getCarColor()));
            helper.setGone(R.id.id_car_info_date,!TextUtils.isEmpty(carListBean.getCarBirthday()));
            helper.setGone(R.id.id_car_info_date_title,!TextUtils.isEmpty(carListBean.getCarBirthday()));
            helper.setGone(R.id.id_car_info_procedure,!TextUtils.isEmpty(carListBean.getCarProcedure()));
            helper.setGone(R.id.id_car_info_procedure_title,!TextUtils.isEmpty(carListBean.getCarProcedure()));
        } else {
            helper.setText(R.id.tv_guide_price, "指导价：" + carListBean.getCarPriceX())
                    .setText(R.id.tv_model_name, carListBean.getCarModelX())
                    .setText(R.id.tv_color, carListBean.getCarColor())
                    .setText(R.id.tv_nums, carListBean.getCarCount());
            // The divider and top space are hidden only on the first row, and the bottom space
            // only on the last. With a single item, position 0 is both first and last, so all
            // three are removed.
            helper.setGone(R.id.v_divider,helper.getAdapterPosition() != 0);
            helper.setGone(R.id.space,helper.getAdapterPosition() != 0);
            helper.setGone(R.id.spaceb,helper.getAdapterPosition() != getData().size()-1);
        }
    }


}
