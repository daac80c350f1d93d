/*
 * Binds an order-detail screen that is built as a list of typed rows, with each type number mapped
 * in the constructor to its own layout. The row entities only pick the type, and all shown content
 * comes from one OrderDetailBean stored by setDetailData, so it must be set before rows bind. The
 * process and photo rows each host a nested RecyclerView with a fresh inner adapter on every bind.
 * Tapping a photo entry opens the check, load or deliver photo screen for the order id. The
 * contact, location and info rows switch labels and visibility by the order's status code.
 */
package com.wellevio.driver.order.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.wellevio.driver.order.CheckCarPhotoActivity;
import com.wellevio.driver.order.DeliverCarPhotoActivity;
import com.wellevio.driver.order.LoadCarPhotoActivity;
import com.wellevio.driver.order.model.OrderDetailBean;
import com.wellevio.driver.order.model.OrderDetailPhotoBean;
import com.wellevio.driver.order.model.OrderDetailProcessBean;
import com.wellevio.driver.util.ViewUtils;
import com.wellevio.driver.view.RecyclerViewDivider;
import com.wellevio.logistics.R;

import java.util.List;

/**
 * 订单详情适配器
 */
public class OrderDetailAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Single source for every row's content; replacing it through setDetailData does not redraw
     * rows by itself.
     */
    OrderDetailBean detailBean;

    int blankHeight;

    public OrderDetailAdapter(List<MultiItemEntity> data) {
        super(data);
        // These type numbers must match what the entities return from getItemType, or a row has no
        // layout.
        addItemType(2, R.layout.order_item_detail_prompt_driver);//提示
        addItemType(1, R.layout.order_item_detail_process_driver);//流程
        addItemType(3, R.layout.order_item_detail_intro_driver);//交易简介
        addItemType(4, R.layout.order_item_detail_person_driver);//联系人信息
        addItemType(5, R.layout.order_item_detail_location_driver);//运输定位
        addItemType(6, R.layout.order_item_detail_photo_driver);//行车照片
        addItemType(7, R.layout.order_item_detail_info_driver);//货单信息
    }

    public void setBlankHeight(int blankHeight) {
        this.blankHeight = blankHeight;
    }

    public void setDetailData(OrderDetailBean detailBean) {
        // Only stores the bean; the caller must notify the adapter for bound rows to update.
        this.detailBean = detailBean;
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Until detail data is set, rows bind with their layout defaults.
        if (detailBean == null) {
            return;
        }

        int itemType = item.getItemType();
        switch (itemType) {
            case 2:
                helper.setText(R.id.tv_order_detail_prompt_content, detailBean.getTips());
                break;
            case 1:
                RecyclerView recyclerView = helper.getView(R.id.recyclerView_order_detail_process);
                // Steps sit in a 5-column grid, one cell per step.
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));
                BaseQuickAdapter adapter = new BaseQuickAdapter<OrderDetailProcessBean, BaseViewHolder>(R.layout.order_cell_detail_process_driver) {
                    @Override
                    protected void convert(BaseViewHolder helper, OrderDetailProcessBean item) {
                        // The step type picks the icon and connector colours: 0 is gray on both
                        // sides, 1 is blue on the left and gray on the right, and 2 is blue on
                        // both sides.
                        if (item.type == 0) {
                            helper.setImageResource(R.id.iv_order_detail_process_icon, R.drawable.icon_order_detail_not_start);
                            helper.setImageResource(R.id.iv_order_detail_process_line_left, R.color.common_divider_gray);
                            helper.setImageResource(R.id.iv_order_detail_process_line_right, R.color.common_divider_gray);
                        } else if (item.type == 1) {
                            helper.setImageResource(R.id.iv_order_detail_process_icon, R.drawable.icon_order_detail_start);
                            helper.setImageResource(R.id.iv_order_detail_process_line_left, R.color.blue_0055FF);
                            helper.setImageResource(R.id.iv_order_detail_process_line_right, R.color.common_divider_gray);
                        } else if (item.type == 2) {
                            helper.setImageResource(R.id.iv_order_detail_process_icon, R.drawable.icon_order_detail_finish);
                            helper.setImageResource(R.id.iv_order_detail_process_line_left, R.color.blue_0055FF);
                            helper.setImageResource(R.id.iv_order_detail_process_line_right, R.color.blue_0055FF);
                        }

                        // setGone(view, true) shows a view and false hides it, so the first step
                        // keeps only its right line and the last only its left; with 5 steps,
                        // index 0 shows right only, index 4 shows left only, and indexes 1–3 show
                        // both.
                        if (item.index == 0) {
                            helper.setGone(R.id.iv_order_detail_process_line_left, false);
                            helper.setGone(R.id.iv_order_detail_process_line_right, true);
                        } else if (item.index == getItemCount() - 1) {
                            helper.setGone(R.id.iv_order_detail_process_line_left, true);
                            helper.setGone(R.id.iv_order_detail_process_line_right, false);
                        } else {
                            helper.setGone(R.id.iv_order_detail_process_line_left, true);
                            helper.setGone(R.id.iv_order_detail_process_line_right, true);
                        }

                        helper.setText(R.id.tv_order_detail_process_content, item.getText());
                    }
                };
                recyclerView.setAdapter(adapter);
                //填充数据
                if (detailBean.getProcess() != null) {
                    // With a null process list, the inner adapter stays empty.
                    adapter.setNewData(detailBean.getProcess());
                }
                break;
            case 3:
                if (!TextUtils.isEmpty(detailBean.getRange())) {
                    helper.setText(R.id.tv_order_detail_intro_range, detailBean.getRange());
                } else {
                    // An empty range shows the no-location text instead of a blank.
                    helper.setText(R.id.tv_order_detail_intro_range, "暂无定位");
                }
                helper.setText(R.id.tv_order_detail_intro_price, "¥" + detailBean.getMoney());
                break;
            case 4:
                // These are registered as child clicks, so they reach whatever
                // OnItemChildClickListener the hosting screen sets on this adapter.
                helper.addOnClickListener(R.id.rl_order_detail_person_prompt);
                helper.addOnClickListener(R.id.iv_order_detail_person_call_phone);

                helper.setText(R.id.tv_order_detail_person_prompt, detailBean.getProcessText());

                // Status 7050 shows the receiver, 7040 shows the sender, and any other status
                // shows the order publisher.
                if (detailBean.getStatus() == 7050) {
                    helper.setText(R.id.tv_order_detail_person_name, "接车人：" + detailBean.getRecipient());
                    helper.setText(R.id.tv_order_detail_person_phone, "手机号：" + detailBean.getRecipient_phone());
                } else if (detailBean.getStatus() == 7040) {
                    helper.setText(R.id.tv_order_detail_person_name, "发车人：" + detailBean.getSender());
                    helper.setText(R.id.tv_order_detail_person_phone, "手机号：" + detailBean.getSender_phone());
                } else {
                    helper.setText(R.id.tv_order_detail_person_name, "发单人：" + detailBean.getOrder_user());
                    helper.setText(R.id.tv_order_detail_person_phone, "手机号：" + detailBean.getOrder_phone());
                }

                break;
            case 5:
                helper.setText(R.id.tv_order_detail_location_time, "装车时间：" + detailBean.getLoad_time());
                helper.setText(R.id.tv_order_detail_location_from_city, detailBean.getStart_province() + " " + detailBean.getStart_city());
                helper.setText(R.id.tv_order_detail_location_from_address, detailBean.getStart_address());
                helper.setText(R.id.tv_order_detail_location_distance, detailBean.getDistance());
                helper.setText(R.id.tv_order_detail_location_to_city, detailBean.getEnd_province() + " " + detailBean.getEnd_city());
                helper.setText(R.id.tv_order_detail_location_to_address, detailBean.getEnd_address());

                // In statuses 7020 and 7090 the fare and distance block is hidden; otherwise it is
                // shown and filled.
                if (detailBean.getStatus() == 7020 || detailBean.getStatus() == 7090) {
                    helper.setGone(R.id.rl_order_detail_location_intro, false);
                } else {
                    helper.setGone(R.id.rl_order_detail_location_intro, true);
                    helper.setText(R.id.tv_order_detail_location_price, "运费：¥" + detailBean.getMoney());
                    if (!TextUtils.isEmpty(detailBean.getRange())) {
                        helper.setText(R.id.tv_order_detail_location_range, "始发地距您：" + detailBean.getRange());
                    } else {
                        // Clears text that a recycled holder may still show from an earlier bind.
                        helper.setText(R.id.tv_order_detail_location_range, "");
                    }
                }
                break;
            case 6:
                RecyclerView recyclerPhoto = helper.getView(R.id.recyclerView_order_detail_photo);
                recyclerPhoto.setLayoutManager(new LinearLayoutManager(mContext));
                // Holders are reused, so the divider is added only on the first bind; without this
                // check, dividers would stack up on every rebind.
                if (recyclerPhoto.getItemDecorationCount() == 0) {
                    recyclerPhoto.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.HORIZONTAL, 1, ContextCompat.getColor(mContext, R.color.common_divider_gray)));
                }

                BaseQuickAdapter adapterPhoto = new BaseQuickAdapter<OrderDetailPhotoBean, BaseViewHolder>(R.layout.main_cell_detail_photo_driver) {
                    @Override
                    protected void convert(BaseViewHolder helper, OrderDetailPhotoBean item) {
                        helper.setText(R.id.tv_order_detail_photo_name, item.name);
                    }
                };
                adapterPhoto.setOnItemClickListener((adapter1, view, position) -> {
                    // Taps are ignored whenever ViewUtils.checkClick() returns false.
                    if (!ViewUtils.checkClick()) {
                        return;
                    }

                    // The position indexes getPhotoBeans() directly, the same list given to
                    // setNewData below, so the two stay aligned.
                    OrderDetailPhotoBean bean = detailBean.getPhotoBeans().get(position);
                    // Entry type 0 opens the check photos, 1 the load photos and 2 the deliver
                    // photos; any other type does nothing.
                    if (bean.type == 0) {
                        CheckCarPhotoActivity.startActivity(mContext, detailBean.getId());
                    } else if (bean.type == 1) {
                        LoadCarPhotoActivity.startActivity(mContext, detailBean.getId());
                    } else if (bean.type == 2) {
                        DeliverCarPhotoActivity.startActivity(mContext, detailBean.getId());
                    }
                });

                recyclerPhoto.setAdapter(adapterPhoto);
                //填充数据
                if (detailBean.getPhotoBeans() != null) {
                    adapterPhoto.setNewData(detailBean.getPhotoBeans());
                }
                break;
            case 7:
                //这些状态下隐藏各个联系人信息
                if (detailBean.getStatus() == 7020 || detailBean.getStatus() == 7080 || detailBean.getStatus() == 7090) {
                    helper.setGone(R.id.ll_order_detail_info_facheren, false);
                    helper.setGone(R.id.ll_order_detail_info_jiecheren, false);
                    helper.setGone(R.id.ll_order_detail_info_fadanren, false);
                } else {
                    // In every other status the three contact lines are shown, each as a name and
                    // phone joined by a space.
                    helper.setGone(R.id.ll_order_detail_info_facheren, true);
                    helper.setGone(R.id.ll_order_detail_info_jiecheren, true);
                    helper.setGone(R.id.ll_order_detail_info_fadanren, true);

                    helper.setText(R.id.tv_order_detail_info_facheren, detailBean.getSender() + " " + detailBean.getSender_phone());
                    helper.setText(R.id.tv_order_detail_info_jiecheren, detailBean.getRecipient() + " " + detailBean.getRecipient_phone());
                    helper.setText(R.id.tv_order_detail_info_fadanren, detailBean.getOrder_user() + " " + detailBean.getOrder_phone());
                }

                helper.setText(R.id.tv_order_detail_info_car_info, detailBean.getGoods_type() + " " + detailBean.getGoods());
                helper.setText(R.id.tv_order_detail_info_car_require, detailBean.getTruck_type());

                // The remark row is shown only when there is remark text, and hidden otherwise so
                // that no empty label appears.
                if (!TextUtils.isEmpty(detailBean.getRemark())) {
                    helper.setGone(R.id.ll_order_detail_info_remark, true);
                    helper.setText(R.id.tv_order_detail_info_remark, detailBean.getRemark());
                } else {
                    helper.setGone(R.id.ll_order_detail_info_remark, false);
                }

                helper.setText(R.id.tv_order_detail_info_publish_time, detailBean.getPublish_time());
                helper.setText(R.id.tv_order_detail_info_number, detailBean.getOrder_num());

                break;
        }


    }


}
