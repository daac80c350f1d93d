/*
 * Shows one hot-order demand and the current user's quote on it, and routes the user's actions
 * from there. The demand id arrives as the "id" extra from launch, and onResume hands it to the
 * presenter each time the screen comes to the front, so changes made in HotOrderEditActivity
 * appear on return. The presenter answers through showDetailData, which caches the bean in mData
 * and decides which action area is visible. clickView then reads mData and mId to edit, quote,
 * cancel, call or open the linked order, and a successful cancel runs the same fetch again.
 */
package com.wellevio.logistics.business.hotorder.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.wellevio.logistics.R;
import com.wellevio.logistics.base.BaseActivity;
import com.wellevio.logistics.base.hdtitle.HdBaseTitleConfig;
import com.wellevio.logistics.base.hdtitle.HdNormalTitleConfig;
import com.wellevio.logistics.business.hotorder.bean.QuotePriceDetailBean;
import com.wellevio.logistics.business.hotorder.mvp.HotOrderTabContract;
import com.wellevio.logistics.business.hotorder.mvp.ModelOrderTabImpl;
import com.wellevio.logistics.business.hotorder.mvp.PresenterHotOrderDetailImpl;
import com.wellevio.logistics.business.order.detail.OrderDetialActivity;
import com.wellevio.logistics.commlib.annotation.view.ViewEvents;
import com.wellevio.logistics.commlib.annotation.view.ViewFind;
import com.wellevio.logistics.permission.LgtMakeCallHelper;
import com.wellevio.logistics.utils.JumpHelper;
import com.wellevio.logistics.views.MsgDialog;

public class HotOrderDetailActivity extends BaseActivity<PresenterHotOrderDetailImpl, ModelOrderTabImpl> implements HotOrderTabContract.IHotOrderDetailView {

    @ViewFind(R.id.act_hot_order_detail_status_tv)
    TextView mStatusTv;
    @ViewFind(R.id.act_hot_order_detail_price_ll)
    View mMyPriceSummaryLl;
    @ViewFind(R.id.act_hot_order_detail_total_price_tv)
    TextView mTotalPriceTv;
    @ViewFind(R.id.act_hot_order_detail_single_price_tv)
    TextView mSinglePriceTv;
    @ViewFind(R.id.act_hot_order_detail_subscription_tv)
    TextView mSubscriptionTv;
    @ViewFind(R.id.act_hot_order_detail_price_remark_tv)
    TextView mRemarkTv;
    @ViewFind(R.id.act_hot_order_detail_name_tv)
    TextView mDetailNameTv;
    @ViewFind(R.id.act_hot_order_detail_count_tv)
    TextView mDetailCountTv;
    @ViewFind(R.id.act_hot_order_detail_date_tv)
    TextView mDetailDateTv;
    @ViewFind(R.id.act_hot_order_detail_start_address_tv)
    TextView mStartAddressTv;
    @ViewFind(R.id.act_hot_order_detail_end_address_tv)
    TextView mEndAddressTv;
    @ViewFind(R.id.act_hot_order_detail_remark_tv)
    TextView mDetailRemarkTv;
    @ViewFind(R.id.act_hot_order_detail_offer_tv)
    TextView mOfferTv;
    @ViewFind(R.id.act_hot_order_detail_offered_ll)
    View mOfferedLl;
    @ViewFind(R.id.act_hot_order_detail_success_offer_ll)
    View mSuccessOfferedLl;

    /**
     * Starts as an empty bean so clickView has an object to read from even before the first fetch
     * answers.
     */
    private QuotePriceDetailBean mData = new QuotePriceDetailBean();
    /**
     * Demand id taken from the launch extra; used for the first fetch and every refetch.
     */
    private String mLid;
    /**
     * Id of the user's own quote as a string, set only when a fetched bean carries one; it keeps
     * the value from the last bean that had one, and the cancel request sends it.
     */
    private String mId;

    /**
     * This is where the id extra is set; onResume reads the same "id" key, so the two must stay in
     * step.
     */
    public static void launch(Context context, String id) {
        Intent starter = new Intent(context, HotOrderDetailActivity.class);
        starter.putExtra("id", id);
        context.startActivity(starter);
    }

    @Override
    public HdBaseTitleConfig getTitleConfig() {
        return new HdNormalTitleConfig()
                .setLeftClickListener((View view) -> {
                    finish();
                })
                .setShowBack(true)
                .setTitle("需求详情");
    }

    @Override
    public int getContentViewId() {
        return R.layout.act_hot_order_detail;
    }

    @Override
    public void initView() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here instead of once in initView means every return to this screen reloads
        // fresh data, such as after an edit is submitted.
        mLid = getIntent().getStringExtra("id");
        mPresenter.getDetailData(mLid);
    }

    @Override
    public void load() {

    }

    @Override
    public void showDetailData(QuotePriceDetailBean bean) {
        // A null answer leaves the previous data and views as they were.
        if (bean == null) {
            return;
        }

        mData = bean;

        // The price summary block appears only when the bean holds the user's own quote; each
        // price goes through the hot_order_yuan format string.
        if (bean.getMy() != null) {
            mMyPriceSummaryLl.setVisibility(View.VISIBLE);
            mTotalPriceTv.setText(getString(R.string.hot_order_yuan, mData.getMy().getTotal_price()));
            mSinglePriceTv.setText(getString(R.string.hot_order_yuan, mData.getMy().getPer_price()));
            mSubscriptionTv.setText(getString(R.string.hot_order_yuan, mData.getMy().getPenny()));
            mRemarkTv.setText("备注：" + mData.getMy().getPrice_remark());
            // The remark line is hidden when the remark is null or empty, so the prefix never
            // shows on its own.
            mRemarkTv.setVisibility(TextUtils.isEmpty(mData.getMy().getPrice_remark()) ? View.GONE : View.VISIBLE);

            // Appending "" turns the id into a string whatever its type.
            mId = mData.getMy().getId() + "";
        } else{
            mMyPriceSummaryLl.setVisibility(View.GONE);
        }

        mStatusTv.setText(mData.getStatusMsg());

        mDetailNameTv.setText(mData.getModelName());
        mDetailCountTv.setText(mData.getCarNum() + "辆");
        mDetailDateTv.setText(mData.getPutCarTime());
        mStartAddressTv.setText(mData.getDepartureAddress());
        mEndAddressTv.setText(mData.getDestinationAddress());
        mDetailRemarkTv.setText("备注：" + mData.getRemark());
        mDetailRemarkTv.setVisibility(TextUtils.isEmpty(mData.getRemark()) ? View.GONE : View.VISIBLE);

        // All three action areas are hidden first so that a reload after a status change, such as
        // a cancel, does not leave the previous area showing.
        mOfferTv.setVisibility(View.GONE);
        mOfferedLl.setVisibility(View.GONE);
        mSuccessOfferedLl.setVisibility(View.GONE);

        // At most one area is shown: status 4 shows the offer button, 1 the offered area, 2 the
        // successful-offer area; any other status shows none.
        if (mData.getStatus() == 4) {
            mOfferTv.setVisibility(View.VISIBLE);
        } else if (mData.getStatus() == 1) {
            mOfferedLl.setVisibility(View.VISIBLE);
        } else if (mData.getStatus() == 2) {
            mSuccessOfferedLl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void postQuoteCancelSuccess() {
        // Refetches with the demand id so the status and the visible area reflect the cancel.
        mPresenter.getDetailData(mLid);
    }

    @ViewEvents({R.id.act_hot_order_detail_edit_tv, R.id.act_hot_order_detail_offer_tv, R.id.act_hot_order_detail_cancel_tv, R.id.act_hot_order_detail_call_tv, R.id.act_hot_order_detail_order_tv, R.id.act_hot_order_detail_success_call_tv})
    @Override
    public void clickView(View view) {
        switch (view.getId()){
            case R.id.act_hot_order_detail_edit_tv:
                // Edit and offer open the same editor with the cached bean; false means modify the
                // existing quote, true means create a new one.
                JumpHelper.startHotOrderEditActivity(this, mData, false);
                break;

            case R.id.act_hot_order_detail_offer_tv:
                JumpHelper.startHotOrderEditActivity(this, mData, true);
                break;

            case R.id.act_hot_order_detail_cancel_tv:

                new MsgDialog.Builder().setTitle("提示").setMsg("是否确认取消此报价？").setPositiveStr("确定")
                        .setOnConfirmClickLisener((Dialog dialog) -> {
                            // Runs only when the dialog's confirm is pressed; it sends the bean's
                            // lid together with the cached quote id.
                            mPresenter.postQuoteCancel(mData.getLid(), mId);
                        })
                        .build(this)
                        .show();
                break;

            case R.id.act_hot_order_detail_call_tv:
            case R.id.act_hot_order_detail_success_call_tv:
                // No call is attempted when the bean has no phone number.
                if (!TextUtils.isEmpty(mData.getPhone())) {
                    new LgtMakeCallHelper(this).call(mData.getPhone());
                }
                break;

            case R.id.act_hot_order_detail_order_tv:
                // The last argument is true only when the bean's op code equals 4.
                OrderDetialActivity.start(this, mData.getOrderSn(), mData.getOpCode() == 4);
                break;
        }
    }
}
