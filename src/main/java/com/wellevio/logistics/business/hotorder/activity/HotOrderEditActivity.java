/*
 * Form for creating a new quote on a hot-order demand or changing the user's existing one, chosen
 * by the isAdd extra. initView reads the demand bean from the intent, fills the read-only fields
 * and, in modify mode, the current prices. It then attaches watchers that chain the price fields:
 * the per-unit price fills the total, and the total fills the deposit. submit copies the fields
 * into mRequestBean, checks the required ones and calls the presenter's create or modify. Either
 * success callback closes the screen.
 */
package com.wellevio.logistics.business.hotorder.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellevio.logistics.R;
import com.wellevio.logistics.base.BaseActivity;
import com.wellevio.logistics.base.hdtitle.HdBaseTitleConfig;
import com.wellevio.logistics.base.hdtitle.HdNormalTitleConfig;
import com.wellevio.logistics.business.hotorder.bean.QuotePriceDetailBean;
import com.wellevio.logistics.business.hotorder.bean.RequestQuoteCreateBean;
import com.wellevio.logistics.business.hotorder.mvp.HotOrderTabContract;
import com.wellevio.logistics.business.hotorder.mvp.ModelOrderTabImpl;
import com.wellevio.logistics.business.hotorder.mvp.PresenterHotOrderEditImpl;
import com.wellevio.logistics.commlib.annotation.view.ViewEvents;
import com.wellevio.logistics.commlib.annotation.view.ViewFind;
import com.wellevio.logistics.commlib.utils.LgtToast;

public class HotOrderEditActivity extends BaseActivity<PresenterHotOrderEditImpl, ModelOrderTabImpl> implements HotOrderTabContract.IHotOrderEditView {

    @ViewFind(R.id.act_hot_order_edit_car_tv)
    TextView mCarNameTv;
    @ViewFind(R.id.act_hot_order_edit_count_tv)
    TextView mCountTv;
    @ViewFind(R.id.act_hot_order_edit_start_position_tv)
    TextView mStartPositionTv;
    @ViewFind(R.id.act_hot_order_edit_end_position_tv)
    TextView mEndPositionTv;
    @ViewFind(R.id.act_hot_order_edit_price_et)
    EditText mSinglePriceEt;
    @ViewFind(R.id.act_hot_order_edit_price2_et)
    EditText mTotalPriceEt;
    @ViewFind(R.id.act_hot_order_edit_price3_et)
    EditText mPennyPriceEt;
    @ViewFind(R.id.act_hot_order_edit_remark_et)
    EditText mRemarkEt;
    @ViewFind(R.id.act_hot_order_edit_check_iv)
    ImageView mRemarkIv;
    @ViewFind(R.id.act_hot_order_edit_offer_tv)
    TextView mSubmitTv;

    /**
     * Demand bean passed in by launch; initView dereferences it at once, so it must be present.
     */
    private QuotePriceDetailBean mData;
    /**
     * Kept for the life of the screen; the check icon toggles its updRoute, and the value carries
     * over between submits.
     */
    private RequestQuoteCreateBean mRequestBean = new RequestQuoteCreateBean();

    /**
     * Defaults to true when the extra is absent, matching the title chosen in getTitleConfig.
     */
    private boolean mIsAdd;

    public static void launch(Context context, QuotePriceDetailBean data, boolean isAdd) {
        Intent starter = new Intent(context, HotOrderEditActivity.class);
        starter.putExtra("isAdd", isAdd);
        // The bean goes in as a Serializable extra and is read back with getSerializableExtra in
        // initView.
        starter.putExtra("data", data);
        context.startActivity(starter);
    }

    @Override
    public HdBaseTitleConfig getTitleConfig() {
        return new HdNormalTitleConfig()
                .setLeftClickListener((View view) -> {
                    finish();
                })
                .setShowBack(true)
                .setTitle(getIntent().getBooleanExtra("isAdd", true) ? "我要报价" : "修改报价");
    }

    @Override
    public int getContentViewId() {
        return R.layout.act_hot_order_edit;
    }

    @Override
    public void load() {

    }

    @Override
    public void initView() {
        mIsAdd = getIntent().getBooleanExtra("isAdd", true);
        mData = (QuotePriceDetailBean)getIntent().getSerializableExtra("data");

        mCarNameTv.setText(mData.getModelName());
        mCountTv.setText(mData.getCarNum());
        mStartPositionTv.setText(mData.getDepartureAddress());
        mEndPositionTv.setText(mData.getDestinationAddress());

        if (!mIsAdd) {
            mSubmitTv.setText("修改报价");
        }

        // Prefill runs before the watchers below are attached, so the stored total and deposit are
        // not overwritten by recalculation at startup.
        if (!mIsAdd && mData.getMy() != null) {
            mSinglePriceEt.setText(mData.getMy().getPer_price());
            mTotalPriceEt.setText(mData.getMy().getTotal_price());
            mPennyPriceEt.setText(mData.getMy().getPenny());
            mRemarkEt.setText(mData.getMy().getPrice_remark());
        }

        mSinglePriceEt.requestFocus();
        // The icon starts selected whatever mRequestBean.updRoute holds; clicks then keep it in
        // step with that value.
        mRemarkIv.setSelected(true);

        mSinglePriceEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Total = per-unit price times car count, e.g. 500 with a car count of "3" gives
                // 1500. Setting the total fires its own watcher, so the deposit is recalculated
                // too. Non-integer input or car count, including values past int range, throws and
                // is swallowed, leaving the total unchanged.
                try{
                    if(editable.length()>0){
                        int value = Integer.parseInt(editable.toString());
                        mTotalPriceEt.setText(value * Integer.valueOf(mData.getCarNum())+"");
                    }else {
                        // Clearing the price clears the total, which in turn clears the deposit.
                        mTotalPriceEt.setText("");
                    }
                }catch (Exception e){

                }
            }
        });

        mTotalPriceEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try{
                    if(editable.length()>0){
                        int value = Integer.parseInt(editable.toString());
                        // The deposit follows the total but is capped at 200: a total of 1500
                        // gives 200, a total of 150 gives 150. This also runs when the user types
                        // into the total directly.
                        mPennyPriceEt.setText(value>=200?"200":value+"");
                    }else {
                        mPennyPriceEt.setText("");
                    }
                }catch (Exception e){

                }
            }
        });
    }

    @ViewEvents({R.id.act_hot_order_edit_check_iv, R.id.act_hot_order_edit_offer_tv})
    @Override
    public void clickView(View view) {
        switch (view.getId()){
            case R.id.act_hot_order_edit_check_iv:
                // The icon is set from the old value being other than 1, so after the toggle on
                // the next line it is selected exactly when updRoute is 1.
                mRemarkIv.setSelected(mRequestBean.updRoute != 1);
                mRequestBean.updRoute = mRequestBean.updRoute == 1 ? 0 : 1;
                break;

            case R.id.act_hot_order_edit_offer_tv:
                submit();
                break;
        }
    }

    private void submit() {
        // For a new quote the lid is the demand's lid; for a modification it is the user's quote
        // id, or an empty string when the bean holds no quote of the user.
        mRequestBean.lid = mIsAdd ?
                            mData.getLid() :
                            ((mData.getMy() == null) ? "" : mData.getMy().getId() + "");
        mRequestBean.startCityId = mData.getStartCityId() + "";
        mRequestBean.destinationCityId = mData.getDestinationCityId() + "";
        mRequestBean.perPrice = mSinglePriceEt.getText().toString();
        mRequestBean.totalPrice = mTotalPriceEt.getText().toString();
        mRequestBean.penny = mPennyPriceEt.getText().toString();
        mRequestBean.remark = mRemarkEt.getText().toString();

        // Only the per-unit price and the deposit are required; an empty total or remark passes
        // through. A toast names the first missing field and nothing is sent.
        if (TextUtils.isEmpty(mRequestBean.perPrice)) {
            LgtToast.showNormalToast(this, "请先填写单台运费金额", 1);
        } else if (TextUtils.isEmpty(mRequestBean.penny)) {
            LgtToast.showNormalToast(this, "请先填写物流订金", 1);
        } else{
            if (mIsAdd) {
                mPresenter.postCreateQuote(mRequestBean);
            } else {
                mPresenter.postModifyQuote(mRequestBean);
            }
        }
    }

    @Override
    public void postCreateQuoteSuccess() {
        // Closing returns to the screen that launched this one; when that is
        // HotOrderDetailActivity, its onResume fetches the data again.
        finish();
    }

    @Override
    public void postModifyQuoteSuccess() {
        finish();
    }
}
