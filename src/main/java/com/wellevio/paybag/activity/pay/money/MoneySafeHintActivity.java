/*
 * Shows a two-step checklist, bank card binding and payment password setup, filled from
 * MoneySafeHintPresenterImpl through getDataSuc, and returns RESULT_OK once both steps report "1".
 * Its single action button starts whichever step is missing. Card binding opens
 * MyAddBankCardActivity under request 11, and its success reloads the data, while password setup
 * goes through MoneyBagService, whose callback stores requestNo. A later 4101 result under request
 * 256 makes setPwd send the sign together with that requestNo to the server, and a JSON reply
 * finishes the screen with RESULT_OK.
 */
package com.wellevio.paybag.activity.pay.money;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellevio.paybag.R;
import com.wellevio.paybag.base.V40CheHang168Activity;
import com.wellevio.paybag.bean.CheckPwdBean;
import com.wellevio.paybag.bean.MoneySafeHintBean;
import com.wellevio.paybag.common.MvcDefaultAnotherAjaxCallBackString;
import com.wellevio.paybag.mvp.interfaces.MoneySafeHintContact;
import com.wellevio.paybag.mvp.presenter.MoneySafeHintPresenterImpl;
import com.wellevio.paybag.utils.MoneyBagService;
import com.wellevio.paybag.utils.NetWorkUtils;
import com.wellevio.paybag.utils.ToastUtil;
import com.melrenia.wellevio.authsdk.common.AuthLoadingDialog;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MoneySafeHintActivity extends V40CheHang168Activity implements MoneySafeHintContact.IMoneySafeHintView<MoneySafeHintBean> {

    /**
     * Result code set when the close area is tapped, distinct from RESULT_OK (-1) and
     * RESULT_CANCELED (0).
     */
    public static final int BACKCODE=1111;
    private RelativeLayout mRlClose;
    private TextView mTvTitle;
    private LinearLayout mLLHint;
    private TextView mTvHint;
    private TextView mTvHint2;
    private TextView mTvTag1;
    private TextView mTvTag2;
    private View mLine1;
    private View mLine2;
    private ImageView mIv1;
    private ImageView mIv2;
    private RelativeLayout mRlSummit;
    private TextView mBtnSummit;
    private MoneySafeHintPresenterImpl presenter;

    public static void start(Context context, int requestCode) {
        Intent intent = new Intent(context,  MoneySafeHintActivity.class);
        if(context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_safehint_layout);
        initView();
        initListener();
        // Runs after initView because the presenter reports back through getDataSuc, which writes
        // to the views bound there.
        getData();
    }

    private void initView() {
        mRlClose = (RelativeLayout) findViewById(R.id.rl_close);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mLLHint = (LinearLayout) findViewById(R.id.ll_hint);
        mTvHint = (TextView) findViewById(R.id.tv_hint);
        mTvHint2 = (TextView) findViewById(R.id.tv_hint2);
        mIv1 = (ImageView) findViewById(R.id.iv1);
        mIv2 = (ImageView) findViewById(R.id.iv2);
        mLine1 = (View) findViewById(R.id.line1);
        mLine2 = (View) findViewById(R.id.line2);
        mTvTag1 = (TextView) findViewById(R.id.tv_tag1);
        mTvTag2 = (TextView) findViewById(R.id.tv_tag2);
        mRlSummit = (RelativeLayout) findViewById(R.id.rl_summit_btn);
        mBtnSummit = (TextView) findViewById(R.id.btn_summit);
    }

    /**
     * Called from onCreate and again after a card is bound, each time with a new presenter, so the
     * checklist is rebuilt from fresh data.
     */
    private void getData() {
        presenter = new MoneySafeHintPresenterImpl(this);
        presenter.handleData();
    }

    private void initListener() {
        mRlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(BACKCODE);
                finish();
            }
        });
    }

    @Override
    public void getDataSuc(final MoneySafeHintBean model) {
        // A null model leaves the screen unchanged.
        if(model!=null){
            mTvTitle.setText(model.getTitle());
            if(!TextUtils.isEmpty(model.getSub_title())){
                mTvHint.setText(model.getSub_title());
                mLLHint.setVisibility(View.VISIBLE);
            }else{
                mLLHint.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(model.getContent())){
                mTvHint2.setText(model.getContent());
                mTvHint2.setVisibility(View.VISIBLE);
            }else{
                mTvHint2.setVisibility(View.GONE);
            }
            // Only the exact string "1" counts as done. Null, empty or any other value falls into
            // the pending branch, and calling equals on the literal keeps null from throwing.
            if("1".equals(model.getBank_card())){ //绑卡
                mTvTag1.setText("已完成");
                mTvTag1.setTextColor(Color.parseColor("#21D95E"));
                mTvTag1.setBackgroundColor(Color.parseColor("#E6FFEE"));
                mIv1.setImageResource(R.drawable.unchecked_def);
                mLine1.setBackgroundColor(Color.parseColor("#0055FF"));
            }else{
                mTvTag1.setText("待绑定");
                mTvTag1.setTextColor(Color.parseColor("#5E5E66"));
                mTvTag1.setBackgroundColor(Color.parseColor("#F2F3F5"));
                mIv1.setImageResource(R.drawable.checked_def);
                mLine1.setBackgroundColor(Color.parseColor("#EDEDF0"));
            }
            if("1".equals(model.getPwd_set())){ //密码
                mTvTag2.setText("已完成");
                mTvTag2.setTextColor(Color.parseColor("#21D95E"));
                mTvTag2.setBackgroundColor(Color.parseColor("#E6FFEE"));
                mIv2.setImageResource(R.drawable.unchecked_def);
                mLine2.setBackgroundColor(Color.parseColor("#0055FF"));
            }else{
                mTvTag2.setText("待设置");
                mTvTag2.setTextColor(Color.parseColor("#5E5E66"));
                mTvTag2.setBackgroundColor(Color.parseColor("#F2F3F5"));
                mIv2.setImageResource(R.drawable.checked_def);
                mLine2.setBackgroundColor(Color.parseColor("#EDEDF0"));
            }

            // When both steps are done the activity returns RESULT_OK and finishes, but the rest
            // of this method still runs on the finishing screen.
            if("1".equals(model.getBank_card())&&"1".equals(model.getPwd_set())){
                setResult(RESULT_OK);
                finish();
            }

            // Card bound and password set hides the button, and card bound without a password
            // shows "set payment password". If the card is not bound only the text changes, and
            // visibility stays as the layout or a previous call left it.
            if ("1".equals(model.getBank_card())){
                if ("1".equals(model.getPwd_set()))
                    mRlSummit.setVisibility(View.GONE);
                else {
                    mBtnSummit.setText("设置支付密码");
                    mRlSummit.setVisibility(View.VISIBLE);
                }
            }else {
                mBtnSummit.setText("绑定银行卡");
            }

            // The listener captures this model, so each getDataSuc call replaces it with one that
            // reads the newest values.
            mRlSummit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("1".equals(model.getBank_card())){
                        // Password setup starts only when pwd_set is exactly "0". With the card
                        // bound and any other non-"1" value, such as null or empty, a tap does
                        // nothing.
                        if ("0".equals(model.getPwd_set())){
                            MoneyBagService.getInstance().setPWD(MoneySafeHintActivity.this, new DataCallBack() {
                                @Override
                                public void callBack(String requestNo) {
                                    // Stored for setPwd, which sends it with the sign once the
                                    // password result comes back.
                                    MoneySafeHintActivity.this.requestNo=requestNo;
                                }
                            });
                        }
                    }else {
                        Intent intent=new Intent(MoneySafeHintActivity.this,MyAddBankCardActivity.class);
                        intent.putExtra("userName",model.getUserName());
                        intent.putExtra("isMember",model.getIsMember());
                        intent.putExtra("idCardNumber",model.getIdCardNumber());
                        startActivityForResult(intent,11);
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 equals Activity.RESULT_OK. Only its pairing with request 11 is acted on, and a
        // RESULT_OK for any other request is ignored.
        if(resultCode==-1){//成功
            if (requestCode==11){
                ToastUtil.show(this,"已绑定银行卡");
                getData();
            }
        }
        else if(resultCode==4101){
            // 4101 is acted on only for request 256, where the parsed sign becomes the data that
            // setPwd sends.
            if(requestCode==256){
                String mResultStr = data.getStringExtra("pay_result_data_back");
                if (TextUtils.isEmpty(mResultStr))
                    return;
                CheckPwdBean bean = new Gson().fromJson(mResultStr, CheckPwdBean.class);
                setPwd(bean.getSign());
            }
        }else if(resultCode==4097){//业务办理失败
            // This branch checks no request code, so a 4097 from any started screen shows its
            // remark in a dialog and the screen stays open.
            String mResultStr = data.getStringExtra("pay_result_data_back");
            if (TextUtils.isEmpty(mResultStr))
                return;
            CheckPwdBean bean = new Gson().fromJson(mResultStr, CheckPwdBean.class);
            showDialog(bean.getRemark());
        }

    }



    /**
     * Posts c=wallet, m=setPwd with the sign as data plus the stored requestNo. The loading dialog
     * opened here is closed by hitLoading or onFailure.
     */
    private void setPwd(String pwd) {
        AuthLoadingDialog.showLoading(this, "", true);

        Map<String, Object> params = new HashMap<>();
        params.put("c", "wallet");
        params.put("m", "setPwd");
        params.put("data", pwd);
        params.put("requestNo", requestNo);
        NetWorkUtils.post("", params ,new MvcDefaultAnotherAjaxCallBackString(this) {
            @Override
            public void success(String result){
                try {
                    // The reply is parsed only to check that it is a JSON object. If it is not,
                    // the constructor throws, the exception is printed and the screen stays open
                    // without a result.
                    new JSONObject(result);
                    Log.i("TAG","设置支付密码成功");
                    ToastUtil.show(MoneySafeHintActivity.this,"设置支付密码成功");
                    setResult(RESULT_OK);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void hitLoading() {
                // Closing the dialog is wrapped, so an exception there is printed instead of
                // escaping the callback.
                try {
                    AuthLoadingDialog.disDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable arg0, int code, String result) {
                // A failed request only closes the dialog: no message is shown and the screen
                // stays open.
                try {
                    AuthLoadingDialog.disDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Starts empty and is overwritten each time the setPWD callback fires. setPwd sends whatever
     * value it holds at that moment.
     */
    private String requestNo="";

    /**
     * Callback passed to MoneyBagService.setPWD. Its implementation in this class stores the
     * received requestNo for setPwd.
     */
    public interface  DataCallBack{
        void callBack(String requestNo);
    }

    @Override
    public void end() {
    }
}
