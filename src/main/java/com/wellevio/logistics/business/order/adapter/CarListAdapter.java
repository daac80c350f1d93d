/*
 * Renders car list entries for a RecyclerView in two row layouts chosen by each item's type: 1 for
 * a single car, 2 for a group of cars with a nested list. The manager field, set in the
 * constructor or through the chainable setManager, switches which action buttons and receiver text
 * each row shows. Value 0 takes one branch and any other value takes the other. Clicks on the row
 * body and on two buttons are registered so the adapter's child-click listener receives them.
 */
package com.wellevio.logistics.business.order.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellevio.logistics.R;
import com.wellevio.logistics.commlib.utils.LgtCommonUtils;
import com.wellevio.logistics.mvp.home.bean.CarListInfoBean;

import java.util.List;

public class CarListAdapter extends BaseMultiItemQuickAdapter<CarListInfoBean, BaseViewHolder> {

    /**
     * Read on every bind, so after changing it, rows that are already bound only reflect the new
     * mode once the data is refreshed.
     */
    private int manager;

    public CarListAdapter(@Nullable List<CarListInfoBean> data,int manager) {
        super(data);
        // 1: single car, 2: multiple cars
        addItemType(1, R.layout.item_car_list_info);
        addItemType(2, R.layout.item_cars_list_info);
        this.manager = manager;
    }

    public CarListAdapter setManager(int manager) {
        this.manager = manager;
        return this;
    }


    @Override
    protected void convert(BaseViewHolder helper, CarListInfoBean item) {
        // Type 2 rows build a new LinearLayoutManager and CarsAdapter on every bind, so the inner
        // list always matches the current item's car list.
        if (helper.getItemViewType() == 2) {
            RecyclerView rclCars = helper.getView(R.id.rcl_cars);
            rclCars.setLayoutManager(new LinearLayoutManager(mContext));
            CarsAdapter carsAdapter = new CarsAdapter(item.getCarList());
            rclCars.setAdapter(carsAdapter);
            helper.setText(R.id.tv_total_count,"共"+item.getCarNums()+"台车辆");
            // setGone keeps the view visible when the condition is true. With manager 0 the total
            // count shows only if getAssignBtnShow() is 1; in any other mode it always shows.
            helper.setGone(R.id.tv_total_count,manager==0?item.getAssignBtnShow()==1:true);
        } else {
            helper.setText(R.id.tv_model, item.getModel())
                    .setText(R.id.tv_price, "指导价 " + item.getPrice());
        }

        helper.addOnClickListener(R.id.rl_carlist_content)
                .addOnClickListener(R.id.tv_re_check)
                .addOnClickListener(R.id.tv_change_receiver);

        helper.setText(R.id.tv_start, item.getFrom())
        .setText(R.id.tv_end, item.getTo())
            .setText(R.id.tv_status,item.getStatusInfo());
        if(manager == 0){
            // With manager 0 the re-check button is visible only when an operation exists with a
            // non-zero code and a non-empty intro. setVisible hides with INVISIBLE, so the space
            // stays reserved, and the text falls back to an empty string when there is no
            // operation.
            helper.setVisible(R.id.tv_re_check,item.getOperation()!=null && item.getOperation().getOpCode()!=0 && !TextUtils.isEmpty(item.getOperation().getIntro()))
                    .setText(R.id.tv_re_check,item.getOperation()!=null?item.getOperation().getIntro():"");
            helper.setGone(R.id.tv_receiver,false);
            helper.setGone(R.id.tv_change_receiver,item.getAssignBtnShow()==1);
        }else{
            // In the other mode the same button serves as the assign action, shown when
            // getAssignBtnShow() is 1 and labelled with getAssignText().
            helper.setVisible(R.id.tv_re_check,item.getAssignBtnShow()==1).setText(R.id.tv_re_check,item.getAssignText());
            // The receiver name shows only when a process exists and its name is non-empty; the
            // change-receiver button is removed entirely in this mode.
            helper.setGone(R.id.tv_receiver,item.getProcess() !=null?LgtCommonUtils.isNotEmpty(item.getProcess().getName()):false).setText(R.id.tv_receiver,item.getProcess()!=null?item.getProcess().getName():"");
            helper.setGone(R.id.tv_change_receiver,false);
        }
    }

    /**
     * Binds each car in a grouped row's nested list to its model and count text, one row per
     * CarBean.
     */
    public static class CarsAdapter extends BaseQuickAdapter<CarListInfoBean.CarBean, BaseViewHolder> {

        public CarsAdapter(@Nullable List<CarListInfoBean.CarBean> data) {
            super(R.layout.item_item_carlist_car, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CarListInfoBean.CarBean item) {
            helper.setText(R.id.tv_list_car, item.getModel()).setText(R.id.tv_nums, item.getCount());
        }
    }
}
