/*
 * Shows the user's wallet: a header with the total balance, an optional transfer prompt, and a
 * list of money entries whose taps lead to withdrawal, distribution, deposit, frozen-funds, bank
 * card or security screens. Each resume and each swipe refresh asks the presenter to reload. The
 * reply fills mData, the verification flag, the pay JSON and the identity fields that later taps
 * and dialogs pass on as extras. A tap checks verification first, then bank card binding. When no
 * card is bound, toType records the wanted destination so onActivityResult can continue there
 * after the bind screen returns under request code 11, while results under request code 256 carry
 * a JSON payload whose sign field can start the set-password request.
 */
package com.wellevio.paybag.activity.pay.money;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellevio.paybag.R;
import com.wellevio.paybag.activity.WaitPayOrderActivity;
import com.wellevio.paybag.activity.pay.pwd.SetPayPwdEnterActivity;
import com.wellevio.paybag.adapter.BaseAdapter;
import com.melrenia.wellevio.authsdk.adapter.recyclerview.ViewHolder;
import com.wellevio.paybag.base.V40CheHang168Activity;
import com.wellevio.paybag.bean.MyMoneyBean;
import com.wellevio.paybag.common.MvcDefaultAnotherAjaxCallBackString;
import com.wellevio.paybag.mvp.interfaces.V40MyMoneyActivityNewContact;
import com.wellevio.paybag.mvp.presenter.V40MyMoneyActivityNewPresenterImpl;
import com.wellevio.paybag.utils.GlobalUtils;
import com.wellevio.paybag.utils.MoneyBagService;
import com.wellevio.paybag.utils.NetWorkUtils;
import com.wellevio.paybag.utils.SharedPreferenceUtils;
import com.melrenia.wellevio.authsdk.utils.SysUtils;
import com.wellevio.paybag.utils.ToastUtil;
import com.wellevio.paybag.view.BaseRefreshLayout;
import com.wellevio.paybag.view.CommonDialog;
import com.melrenia.wellevio.authsdk.common.AuthLoadingDialog;
import com.wellevio.paybag.view.RecyclerViewDividerDecoration;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class V40MyMoneyActivityNew extends V40CheHang168Activity implements V40MyMoneyActivityNewContact.V40MyMoneyActivityNewView {

    /**
     * Request code for MoneySafeHintActivity; a result of 1111 under this code saves the per-user
     * flag that keeps the safety hint from showing again.
     */
    private static final int REQUEST_CODE_TO_SAFETY_PROMPT = 1000;

    private TextView totalMoneyTxt;
    private RecyclerView mRecyclerView;
    /**
     * Bound to mData, the same list instance that myMyMoneySuc clears and refills, so
     * notifyDataSetChanged is enough to redraw the rows.
     */
    private BaseAdapter<MyMoneyBean.ListBean> mAdapter;
    private List<MyMoneyBean.ListBean> mData = new ArrayList<>();
    private BaseRefreshLayout mBaseRefreshLayout;

    private V40MyMoneyActivityNewPresenterImpl presenter;

    /**
     * Copied from the response's L bean; these stay null until a response with L arrives, and they
     * are forwarded as extras to the child screens.
     */
    private String userName, isMember, idCardNumber;
    private int isCArd;//0 没有认证  1  已经认证
    /**
     * Values 3, 4 and 5 are also assigned (frozen amount, bank card, security settings), but
     * onActivityResult only continues to a screen for 0, 1 and 2.
     */
    private int toType = 0;//0  跳转提现   1跳转分销    2跳转车源保证金
    /**
     * Set from the tapped deposit row before the bind check, so the same amount is still available
     * when onActivityResult resumes the deposit path.
     */
    private String bailMoney = "";//当前车源保证金

    private TextView text1;

    /**
     * JSON view of the response's L bean, read for isSetSafePwd; while it is null, tapping the
     * security row does nothing.
     */
    private JSONObject payObject;

    /**
     * Filled by the setStartPWD callback and sent with setPwd only when non-empty.
     */
    private String requestNo;

    private String showBailWarn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_money_layout_new_pay_bag);
        initView();
        initListener();
        // The swipe listener reads this field only when it fires, and onResume runs after
        // onCreate, so the presenter exists before either one uses it.
        presenter = new V40MyMoneyActivityNewPresenterImpl(this);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so balances and card state are reloaded after returning from any
        // child screen; end() closes the loading dialog shown here.
        presenter.handleMyMoney();
        showProgressLoading("");
    }

    private void initView() {
        findViewById(R.id.leftButton).setVisibility(View.VISIBLE);
        findViewById(R.id.leftButton).setBackgroundDrawable(getResources().getDrawable(R.drawable.v40_title_back_pay_bag));
        TextView right = findViewById(R.id.rightText);
        right.setVisibility(TextView.VISIBLE);
        right.setText("账单记录");
        TextView textTitle = findViewById(R.id.title);
        textTitle.setVisibility(TextView.VISIBLE);
        textTitle.setText("资产管理");

        text1 = findViewById(R.id.text1);
        mBaseRefreshLayout = findViewById(R.id.swipeLayout);
        totalMoneyTxt = findViewById(R.id.total_money_txt);

        mRecyclerView = findViewById(R.id.recycler_view);

        // The header is the screen width minus 16dp on each side, at a 5:2 ratio. For example, a
        // 1080 px screen at 3x density gives 1080 - 96 = 984 px wide and 2 * 984 / 5 = 393 px high
        // after integer division.
        int margin = 16;
        int width = SysUtils.getScreenWidth(this) - SysUtils.Dp2Px(this, margin) * 2;
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) findViewById(R.id.header_layout).getLayoutParams();
        linearParams.width = width;
        linearParams.height = 2 * width / 5;

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new RecyclerViewDividerDecoration(getContext(), 1, 0, 0));
        mAdapter = new BaseAdapter<MyMoneyBean.ListBean>(this, R.layout.item_my_money_layout_new_pay_bag, mData) {

            @Override
            protected void convert(ViewHolder holder, MyMoneyBean.ListBean item) {

                // Item type 1 marks a row that shows the group title section above its content.
                if (item.getItemType() == 1) {
                    holder.getView(R.id.title_layout).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.title_layout).setVisibility(View.GONE);
                }

                ImageView imageIcon = (ImageView) holder.getView(R.id.icon_image);
                // The icon is loaded only when a URL is present.
                if (!TextUtils.isEmpty(item.getIcon())) {
                    Picasso.with(V40MyMoneyActivityNew.this).load(item.getIcon()).into(imageIcon);
                }
                TextView titleTxt = (TextView) holder.getView(R.id.title_txt);
                titleTxt.setText(item.getTitle());

                TextView contentTxt = (TextView) holder.getView(R.id.content_txt);
                // The amount is cleared explicitly so a recycled holder does not keep the previous
                // row's text.
                if (!TextUtils.isEmpty(item.getMoney())) {
                    contentTxt.setText(item.getMoney());
                } else {
                    contentTxt.setText("");
                }

                ImageView imageView = (ImageView) holder.getView(R.id.arrow_icon);
                // The arrow follows the same click flag that the item click listener checks;
                // INVISIBLE keeps the arrow's space so row layouts stay aligned.
                if (item.getClick() == 1) {//可点击
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.INVISIBLE);
                }
            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initListener() {
        findViewById(R.id.leftButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                V40MyMoneyActivityNew.this.finish();
            }
        });

        findViewById(R.id.rightText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent bills = new Intent(V40MyMoneyActivityNew.this, V40MyMoneyListActivity.class);
                startActivity(bills);
            }
        });

        mBaseRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.handleMyMoney();
            }
        });

        mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListeners<MyMoneyBean.ListBean>() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder parent, MyMoneyBean.ListBean item, int position) {
                // Null items and rows whose click flag is not 1 are ignored, matching the hidden
                // arrow.
                if (item == null || item.getClick() != 1) {//不可点击
                    return;
                }
                // Each case first requires isCArd to be non-zero, then a bound card. toType is set
                // just before the bind dialog so the request 11 result knows which screen to open
                // next.
                switch (item.getType()) {
                    case 1://提现
                        if (isCArd == 0) {
                            showAuthDialog();
                        } else {
                            if (item.getIsBindBankCard() == 0) {
                                toType = 0;
                                showBindBackCardDialog(userName, isMember, idCardNumber);
                            } else {
                                toV40MyMoneyOutActivity();
                            }
                        }
                        break;
                    case 2://分销
                        if (isCArd == 0) {
                            showAuthDialog();
                        } else {
                            if (item.getIsBindBankCard() == 0) {
                                toType = 1;
                                showBindBackCardDialog(userName, isMember, idCardNumber);
                            } else {
                                toDistributeMoneyOutActivity();
                            }
                        }
                        break;
                    case 3://车源保证金
                        if (isCArd == 0) {
                            showAuthDialog();
                        } else {
                            bailMoney = item.getMoney();
                            if (item.getIsBindBankCard() == 0) {
                                toType = 2;
                                showBindBackCardDialog(userName, isMember, idCardNumber);
                            } else {
                                toCarSourceBailMoneyProtocolActivity();
                            }
                        }
                        break;
                    case 4://冻结金额
                        if (isCArd == 0) {
                            showAuthDialog();
                        } else {
                            if (item.getIsBindBankCard() == 0) {
                                toType = 3;
                                showBindBackCardDialog(userName, isMember, idCardNumber);
                            } else {
                                startActivity(new Intent(V40MyMoneyActivityNew.this, V40MyMoneyFreezeActivity.class));
                            }
                        }
                        break;
                    case 5://银行卡
                        if (isCArd == 0) {
                            showAuthDialog();
                            return;
                        }
                        if (item.getIsBindBankCard() == 0) {
                            toType = 4;
                            showBindBackCardDialog(userName, isMember, idCardNumber);
                            return;
                        }
                        //权限 车讯  0拥有全部权限    潮牌   1 小B  2 自由商家
                        if (TextUtils.equals(NetWorkUtils.fromType, "0")) {
                            Intent intent = new Intent(V40MyMoneyActivityNew.this, MyBankActivity.class);
                            intent.putExtra("userName", userName);
                            intent.putExtra("isMember", isMember);
                            intent.putExtra("idCardNumber", idCardNumber);
                            startActivity(intent);
                        } else if (TextUtils.equals(NetWorkUtils.fromType, "1") || TextUtils.equals(NetWorkUtils.fromType, "2")) {
                            Intent intent = new Intent(V40MyMoneyActivityNew.this, MyBankCardListActivity.class);
                            intent.putExtra("userName", userName);
                            intent.putExtra("isMember", isMember);
                            intent.putExtra("idCardNumber", idCardNumber);
                            startActivity(intent);
                        }
                        break;
                    case 6://安全设置
                        if (isCArd == 0) {
                            showAuthDialog();
                            return;
                        }
                        if (item.getIsBindBankCard() == 0) {
                            toType = 5;
                            showBindBackCardDialog(userName, isMember, idCardNumber);
                            return;
                        }
                        // When isSetSafePwd is "0", password setup starts through MoneyBagService;
                        // any other value, including a missing key (optString gives ""), opens
                        // SetPayPwdEnterActivity.
                        if (payObject != null) {
                            if (payObject.optString("isSetSafePwd").equals("0")) {
                                MoneyBagService.getInstance().setStartPWD(V40MyMoneyActivityNew.this, "1", new MoneySafeHintActivity.DataCallBack() {
                                    @Override
                                    public void callBack(String s) {
                                        // Saved for setPwd, which runs later from onActivityResult
                                        // when the request 256 result reports that secure payment
                                        // is not set up.
                                        requestNo = s;
                                    }
                                }, -1);
                            } else {
                                SetPayPwdEnterActivity.actionStart(V40MyMoneyActivityNew.this);
                            }
                        }
                        break;
                }
            }
        });
        findViewById(R.id.layout_prompt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//待付款列表
                startActivity(new Intent(V40MyMoneyActivityNew.this, WaitPayOrderActivity.class));
            }
        });
    }

    private void toV40MyMoneyOutActivity() {
        Intent intent = new Intent(this, V40MyMoneyOutActivity.class);
        intent.putExtra("userName", userName);
        intent.putExtra("isMember", isMember);
        intent.putExtra("idCardNumber", idCardNumber);
        startActivity(intent);
    }

    private void toDistributeMoneyOutActivity() {
        Intent intent = new Intent(this, DistributeMoneyOutActivity.class);
        intent.putExtra("userName", userName);
        intent.putExtra("isMember", isMember);
        intent.putExtra("idCardNumber", idCardNumber);
        startActivity(intent);
    }

    private void toCarSourceBailMoneyProtocolActivity() {
        // A zero deposit ("0", "0.00", empty or null) opens the protocol screen directly. Any
        // other string, for example "500.00" or even "0.0", first asks the presenter for the
        // add-bail alert, and toOutBail follows on success.
        if (TextUtils.equals(bailMoney, "0") || TextUtils.isEmpty(bailMoney) || TextUtils.equals(bailMoney, "0.00")) {
            startActivity(new Intent(this, CarSourceBailMoneyProtocolActivity.class));
        } else {
            presenter.handleMyMoneyOutAddBailAlert();
            showProgressLoading("");
        }

    }

    @Override
    public Map<String, Object> getMyMoneyOutAddBailParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("c", "my");
        map.put("m", "myMoneyOutAddBailAlert");
        return map;
    }

    @Override
    public void myMoneyOutAddBailAlertSuc() {
        toOutBail();
    }

    @Override
    public Map<String, Object> getMyMoneyParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("c", "my");
        map.put("m", "myMoney");
        return map;
    }

    @Override
    public void myMyMoneySuc(Object obj) {
        // The list is cleared before the type check, so a reply that is not a MyMoneyBean still
        // ends with an empty list after the notify below.
        mData.clear();
        if (obj instanceof MyMoneyBean) {
            MyMoneyBean bean = (MyMoneyBean) obj;
            if (!TextUtils.isEmpty(bean.getTransferTip())) {
                findViewById(R.id.layout_prompt).setVisibility(View.VISIBLE);
                text1.setText(bean.getTransferTip());
            } else {
                findViewById(R.id.layout_prompt).setVisibility(View.GONE);
            }
            isCArd = bean.getIsCArd();
            showBailWarn =  bean.getShowBailWarn();
            if (totalMoneyTxt != null) {
                totalMoneyTxt.setText(bean.getMoney());
            }
            // The response holds a list of groups; null or empty groups are skipped and the rest
            // are flattened in order into one adapter list.
            for (List<MyMoneyBean.ListBean> listChildList : bean.getList()) {
                if (listChildList != null && !listChildList.isEmpty()) {
                    mData.addAll(listChildList);
                }
            }
            if (bean.getL() != null) {
                // L is converted to JSON with Gson and parsed into a JSONObject for optString
                // lookups; if parsing fails, payObject keeps its previous value.
                String json = new Gson().toJson(bean.getL());
                try {
                    payObject = new JSONObject(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MyMoneyBean.LBean lBean = bean.getL();
                userName = lBean.getUserName();
                isMember = lBean.getIsMember();
                idCardNumber = lBean.getIdCardNumber();
            }

            // The key includes the uid, so the suppression flag is per user. The hint opens only
            // when walletTip is "1" and no flag has been saved yet.
            String value = SharedPreferenceUtils.getValue(this, null, "show_main_safety_prompt" + GlobalUtils.getInstance().getUid());
            //是否需要设置安全密码提示
            if (TextUtils.equals(bean.getWalletTip(), "1")) {
                if (TextUtils.isEmpty(value)) {
                    MoneySafeHintActivity.start(this, REQUEST_CODE_TO_SAFETY_PROMPT);
                }
            }
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void end() {
        disProgressLoading();
        if (mBaseRefreshLayout != null) {
            mBaseRefreshLayout.setRefreshing(false);
        }
    }

    private void showAuthDialog() {
        // Only confirm is handled: it dismisses the dialog and hands off to the auth callback held
        // by GlobalUtils.
        new CommonDialog(this, R.style.dialog, "请先进行身份认证", new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    dialog.dismiss();
                    GlobalUtils.getInstance().getOnCallBackListener().auth(V40MyMoneyActivityNew.this);
                }
            }
        }).setTitle("提示")
                .setPositiveButton("去认证")
                .show();
    }

    /**
     * The parameters shadow the fields of the same names and are captured when the dialog is
     * built. The bind screen starts under request code 11, which onActivityResult uses to resume
     * the route stored in toType.
     */
    private void showBindBackCardDialog(final String userName, final String isMember, final String idCard) {
        new CommonDialog(this, R.style.dialog, "您还未绑定银行卡", new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    dialog.dismiss();
                    Intent intent = new Intent(V40MyMoneyActivityNew.this, MyAddBankCardActivity.class);
                    intent.putExtra("userName", userName);
                    intent.putExtra("isMember", isMember);
                    intent.putExtra("idCardNumber", idCard);
                    startActivityForResult(intent, 11);
                }
            }
        }).setTitle("提示")
                .setPositiveButton("去绑定")
                .show();
    }

    public void toOutBail() {
        Intent intent = new Intent(this, V40MyMoneyOutBailActivity.class);
        intent.putExtra("userName", userName);
        intent.putExtra("isMember", isMember);
        intent.putExtra("idCardNumber", idCardNumber);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches are tested in order. A request 256 result equal to RESULT_OK enters the second
        // branch, where only request 11 acts, so the 256 handling sees only other result codes.
        if (resultCode == 1111 && requestCode == REQUEST_CODE_TO_SAFETY_PROMPT) {
            SharedPreferenceUtils.saveValue(this, null, "show_main_safety_prompt" + GlobalUtils.getInstance().getUid(), "1");
        } else if (resultCode == RESULT_OK) {
            if (requestCode == 11) {//绑定银行卡成功回调
                if (toType == 0) {
                    toV40MyMoneyOutActivity();
                } else if (toType == 1) {
                    toDistributeMoneyOutActivity();
                } else if (toType == 2) {
                    toCarSourceBailMoneyProtocolActivity();
                }
            }
        } else if (requestCode == 256) {
            Log.d("Test", "" + resultCode);
            // The payload is a JSON string in the pay_result_data_back extra, and its sign field
            // is sent to setPwd. If the extra is null, JSONObject throws and the exception is
            // caught, so nothing is sent.
            if (resultCode == 0x1005) {//未开通安全支付
                if (data != null) {
                    String data1 = data.getStringExtra("pay_result_data_back");
                    try {
                        JSONObject object = new JSONObject(data1);
                        setPwd(object.optString("sign"));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
            else {
                // For other result codes under request 256, the payload's remark is shown as a
                // toast when it is non-empty.
                if (data != null) {
                    String data1 = data.getStringExtra("pay_result_data_back");
                    try {
                        JSONObject object = new JSONObject(data1);
                        String remark = object.optString("remark");
                        if (!TextUtils.isEmpty(remark)) {
                            ToastUtil.show(this, remark);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }


    /*
* 设置支付密码
* */
    private void setPwd(String data) {
        // Posts c=wallet, m=setPwd with the sign as data, plus requestNo when the setStartPWD
        // callback supplied one. hitLoading or onFailure closes this loading dialog.
        AuthLoadingDialog.showLoading(this, "", true);
        Map<String, Object> params = new HashMap<>();
        params.put("c", "wallet");
        params.put("m", "setPwd");
        params.put("data", data);

        if (!TextUtils.isEmpty(requestNo)) {
            params.put("requestNo", requestNo);
        }


        NetWorkUtils.post("", params, new MvcDefaultAnotherAjaxCallBackString(this) {
            @Override
            public void success(String responseString) {
                try {
                    // The parse only checks that the body is valid JSON; a non-JSON body skips the
                    // success toast.
                    new JSONObject(responseString);
                    Log.i("TAG", "设置支付密码成功");
                    ToastUtil.show(V40MyMoneyActivityNew.this,"设置支付密码成功");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void hitLoading() {
                try {
                    AuthLoadingDialog.disDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, int statusCode, String content) {
                try {
                    AuthLoadingDialog.disDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
