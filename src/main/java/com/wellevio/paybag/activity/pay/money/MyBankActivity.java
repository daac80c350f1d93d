/*
 * Shows the user's bank card groups and opens a different screen depending on which group is
 * tapped. initView reads userName, isMember and idCardNumber from the intent, and getViewById
 * binds the RecyclerView. After that, onResume runs getData on every return to the screen. getData
 * posts "my"/"GetAllBankCardInfo" and parses the reply with Gson into MyBankBean. It stores
 * info_url for the info link and installs a MyBankAdapter over the reply's list. Taps are routed
 * by type: "1" goes to one of three organization screens chosen by status, "2" goes to
 * MyBankCardListActivity, and "3" goes to MyZiJinDaoZhangSettingActivity.
 */
package com.wellevio.paybag.activity.pay.money;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.wellevio.paybag.R;
import com.wellevio.paybag.activity.ToOrganizationInfoListActivity;
import com.wellevio.paybag.activity.ToOrganizationInputInfoActivity;
import com.wellevio.paybag.activity.ToOrganizationInputInfoMakeMoneyCheckActivity;
import com.wellevio.paybag.activity.V40WebActivity;
import com.wellevio.paybag.adapter.BaseAdapter;
import com.wellevio.paybag.adapter.MyBankAdapter;
import com.wellevio.paybag.base.V40CheHang168Activity;
import com.wellevio.paybag.bean.MyBankBean;
import com.wellevio.paybag.common.MvcDefaultAnotherAjaxCallBackString;
import com.wellevio.paybag.utils.NetWorkUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class MyBankActivity extends V40CheHang168Activity {
    private RecyclerView recyclerView;
    /**
     * Holds the activity, because inside the anonymous callbacks "this" refers to the callback
     * object, not the activity.
     */
    private Context context;
    /**
     * These defaults are overwritten in initView by getStringExtra, which returns null when an
     * extra is absent. Those values are forwarded unchanged to MyBankCardListActivity.
     */
    private String userName = "";
    private String isMember = "";
    private String idCardNumber = "";
    /**
     * Set from each successful reply and read only when the info link is clicked, so the link
     * always uses the latest loaded URL.
     */
    private String info_url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mybank_layout_pay_bag);
        context = this;
        showTitle("银行卡");
        showBackButton(null);
        initView();

        // recyclerView must be bound before getData's success callback uses it. onResume runs
        // after onCreate, so this order holds.
        getViewById();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading on every resume refreshes the card groups after returning from any of the
        // screens opened below.
        getData();
    }

    private void getViewById() {
        recyclerView = findViewById(R.id.recyclerView);
    }

    private void initView() {
        userName = getIntent().getStringExtra("userName");
        isMember = getIntent().getStringExtra("isMember");
        idCardNumber = getIntent().getStringExtra("idCardNumber");
        View leftButton = findViewById(R.id.leftButton);
        leftButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.v40_title_back_pay_bag));
    }

    private void getData() {
        // The loading dialog is dismissed in hitLoading and in onFailure.
        showProgressLoading("");

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("c", "my");
        map.put("m", "GetAllBankCardInfo");

        NetWorkUtils.post("", map, new MvcDefaultAnotherAjaxCallBackString(this) {
            @Override
            public void success(String response) {
                MyBankBean bean = new Gson().fromJson(response, MyBankBean.class);
                // A reply that parses to null or has no "l" leaves the current list untouched.
                if (bean == null || bean.getL() == null) {
                    return;
                }

                // The layout manager and adapter are replaced on each successful load.
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                info_url = bean.getL().getInfo_url();
                MyBankAdapter adapter = new MyBankAdapter(context, R.layout.item_mybank_layout_pay_bag,
                        bean.getL().getList());
                // The info callback opens a web page titled for automatic card payout, using the
                // stored info_url.
                adapter.setOnListener(new MyBankAdapter.OnInfoListener() {
                    @Override
                    public void onClick() {
                        Intent intent = new Intent(MyBankActivity.this, V40WebActivity.class);
                        intent.putExtra("title", "资金自动到卡");
                        intent.putExtra("url", info_url);
                        startActivity(intent);
                    }
                });

                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListeners<MyBankBean.LBean.ListBean>() {
                    @Override
                    public void onItemClick(RecyclerView.ViewHolder holder, MyBankBean.LBean.ListBean data, int position) {
                        // getType() is compared with equals, so every list item is expected to
                        // carry a non-null type. Types other than "1", "2" and "3" are ignored.
                        if (data.getType().equals("1")) {
                            //企业银行卡
                            String status = data.getStatus();
                            // TextUtils.equals is null-safe. Only status "2", "3" or "4" opens a
                            // screen: the info input page, the pending-check page or the
                            // organization info list. Any other status does nothing.
                            if (TextUtils.equals(status, "2")) {
                                //需要完善信息页
                                Intent intent = new Intent(context, ToOrganizationInputInfoActivity.class);
                                // FLAG_ACTIVITY_NEW_TASK is set on all three organization screens
                                // opened from this branch.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } else if (TextUtils.equals(status, "3")) {
                                //等待验证页
                                Intent intent = new Intent(context, ToOrganizationInputInfoMakeMoneyCheckActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } else if (TextUtils.equals(status, "4")) {
                                Intent intent = new Intent(context, ToOrganizationInfoListActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        } else if (data.getType().equals("2")) {
                            //个人银行卡
                            Intent intent = new Intent(context, MyBankCardListActivity.class);
                            // Passes on the user extras this screen received so the personal card
                            // list has the same identity data.
                            intent.putExtra("userName", userName);
                            intent.putExtra("isMember", isMember);
                            intent.putExtra("idCardNumber", idCardNumber);
                            startActivity(intent);
                        } else if (data.getType().equals("3")) {
                            //资金自动到卡
                            Intent intent = new Intent(context, MyZiJinDaoZhangSettingActivity.class);
                            startActivity(intent);
                        }
                    }
                });
            }

            @Override
            public void hitLoading() {
                disProgressLoading();
            }

            @Override
            public void onFailure(Throwable arg0, int arg1, String arg2) {
                // Lets the base callback handle the failure first, then dismisses the loading
                // dialog.
                super.onFailure(arg0, arg1, arg2);
                disProgressLoading();
            }
        });
    }
}
