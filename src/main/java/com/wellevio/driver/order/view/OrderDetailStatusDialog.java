/*
 * Shows an order's status steps as a vertical timeline in a centered popup. initView finds the
 * list, gives it a linear layout and an adapter whose convert styles each row from the bean's type
 * and index, then wires the close button. bind later hands a list to that adapter, and onClick
 * closes the popup when the close icon is tapped. getShowViewRes names the layout the popup
 * inflates, and the lookups in initView depend on ids in that layout.
 */
package com.wellevio.driver.order.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellevio.driver.order.model.OrderDetailStatusBean;
import com.wellevio.driver.view.dialog.CenterPopupWindow;
import com.wellevio.logistics.R;

import java.util.List;

public class OrderDetailStatusDialog extends CenterPopupWindow {

    RecyclerView recyclerView;
    BaseQuickAdapter adapter;

    public OrderDetailStatusDialog(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_order_detail_status);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Each row draws a dot between an upper and a lower connector line. The type picks their
        // colors, the icon and the label color, and the index decides which lines show, so
        // consecutive rows join into one continuous line.
        adapter = new BaseQuickAdapter<OrderDetailStatusBean, BaseViewHolder>(R.layout.order_item_detail_status_driver) {
            @Override
            protected void convert(BaseViewHolder helper, OrderDetailStatusBean item) {

                // Type 0 greys both lines. Type 1 turns only the upper line and the label blue and
                // leaves the lower line grey. Type 2 makes both lines blue with a black label. Any
                // other type leaves these views as the recycled row last set them.
                if (item.type == 0) {//未开始
                    helper.setImageResource(R.id.iv_order_detail_status_line_up, R.color.common_divider_gray);
                    helper.setImageResource(R.id.iv_order_detail_status_dot, R.drawable.icon_order_detail_dialog_not_start);
                    helper.setImageResource(R.id.iv_order_detail_status_line_bottom, R.color.common_divider_gray);

                    helper.setTextColor(R.id.tv_order_detail_status_name, ContextCompat.getColor(mContext, R.color.common_text_black));
                } else if (item.type == 1) {//开始
                    helper.setImageResource(R.id.iv_order_detail_status_line_up, R.color.blue_0055FF);
                    helper.setImageResource(R.id.iv_order_detail_status_dot, R.drawable.icon_order_detail_dialog_start);
                    helper.setImageResource(R.id.iv_order_detail_status_line_bottom, R.color.common_divider_gray);

                    helper.setTextColor(R.id.tv_order_detail_status_name, ContextCompat.getColor(mContext, R.color.blue_0055FF));
                } else if (item.type == 2) {//完成
                    helper.setImageResource(R.id.iv_order_detail_status_line_up, R.color.blue_0055FF);
                    helper.setImageResource(R.id.iv_order_detail_status_dot, R.drawable.icon_order_detail_dialog_finish);
                    helper.setImageResource(R.id.iv_order_detail_status_line_bottom, R.color.blue_0055FF);

                    helper.setTextColor(R.id.tv_order_detail_status_name, ContextCompat.getColor(mContext, R.color.common_text_black));
                }

                // Visibility uses the bean's own index field, not the adapter position, so it
                // relies on index matching the row's place in the list. With a single item, index
                // 0 takes the first branch and the lower line stays visible.
                if (item.index == 0) {//第一条
                    helper.setVisible(R.id.iv_order_detail_status_line_up, false);
                    helper.setVisible(R.id.iv_order_detail_status_line_bottom, true);
                } else if (item.index == getItemCount() - 1) {//最后一条
                    helper.setVisible(R.id.iv_order_detail_status_line_up, true);
                    helper.setVisible(R.id.iv_order_detail_status_line_bottom, false);
                } else {
                    helper.setVisible(R.id.iv_order_detail_status_line_up, true);
                    helper.setVisible(R.id.iv_order_detail_status_line_bottom, true);
                }

                helper.setText(R.id.tv_order_detail_status_name, item.getText());
                helper.setText(R.id.tv_order_detail_status_time, item.getDate());
            }
        };
        recyclerView.setAdapter(adapter);

        findViewById(R.id.iv_order_detail_status_close).setOnClickListener(this);
    }

    /**
     * Replaces the adapter's data with the given list, so initView must already have created the
     * adapter.
     */
    public void bind(List<OrderDetailStatusBean> detailStatuses) {
        adapter.setNewData(detailStatuses);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_order_detail_status_close) {//关闭
            close();
        }
    }

    @Override
    public int getShowViewRes() {
        return R.layout.order_dialog_detail_status_driver;
    }
}
