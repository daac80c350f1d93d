/*
 * Lists the user's cards for the transfer setting and saves the one the user taps. initView posts
 * "GetAllBankList" with the caller's outType and turns the two card arrays into one list of row
 * maps. The "tag" key marks each row as a group header ("sep"), a card ("list") or the final add
 * entry ("add"). Tapping a row posts SetDefaultBankCard with that row's id and type, plus safePwd
 * and pwdOrderId when the caller gave them. It then returns RESULT_OK so the caller reloads. toAdd
 * opens the add-card screen, and a successful return from it reloads the list.
 */
package com.wellevio.paybag.activity.pay.money;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.wellevio.paybag.R;
import com.wellevio.paybag.adapter.MyZiJinDaoZhangSettingBankCardListAdapter;
import com.wellevio.paybag.base.V40CheHang168Activity;
import com.wellevio.paybag.common.MvcDefaultAnotherAjaxCallBackString;
import com.wellevio.paybag.utils.NetWorkUtils;
import com.wellevio.paybag.view.BaseRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyZiJinDaoZhangSettingBankCardListActivity extends V40CheHang168Activity {

    private BaseRefreshLayout swipeLayout;
    private ListView list1;
    private ProgressBar progressBar;
    private String userName = "";
    public String bankCardId = "";
    private String isMember = "";
    private String idCardNumber = "";
    /**
     * Supplied by the caller. It may be empty (the direct path) or null (pwdOrderId when the
     * caller omits it); both are left out of the request.
     */
    private String safePwd = "";
    private String pwdOrderId = "";
    private String outType = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_bankcard_list2_pay_bag);
        // getExtras is expected to be non-null: the caller always puts safePwd, bankCardId and
        // outType. getString returns null for any key that was not put.
        safePwd = getIntent().getExtras().getString("safePwd");
        pwdOrderId = getIntent().getExtras().getString("pwdOrderId");
        bankCardId = getIntent().getExtras().getString("bankCardId");
        outType = getIntent().getExtras().getString("outType");
        showBackButton();
        showTitle("选择银行卡");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        swipeLayout = (BaseRefreshLayout) findViewById(R.id.swipeLayout);
        list1 = (ListView) findViewById(R.id.list1);
        list1.setDividerHeight(0);
        // A pull-to-refresh runs the same load again; hitLoading or onFailure then stops the
        // spinner.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initView();
            }
        });
        initView();
    }

    /**
     * Each load builds a new adapter and a new click listener, so a refresh replaces the whole
     * list instead of appending to it.
     */
    private void initView() {
        Map<String, Object> httpParams = new HashMap<>();
        httpParams.put("c", "my");
        httpParams.put("m", "GetAllBankList");
        httpParams.put("outType", outType);
        NetWorkUtils.post("", httpParams, new MvcDefaultAnotherAjaxCallBackString(MyZiJinDaoZhangSettingBankCardListActivity.this) {
            @Override
            public void hitLoading() {
                progressBar.setVisibility(View.GONE);
                swipeLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Throwable e, int errorNo, String strMsg) {
                progressBar.setVisibility(View.GONE);
                swipeLayout.setRefreshing(false);
                showToast("网络连接失败");
            }

            @Override
            public void success(String message) {
                try {
                    JSONObject responseJSONObj = new JSONObject(message);
                    JSONArray list1JSONArr = responseJSONObj.optJSONObject("l").optJSONArray("list1");
                    List<Map<String, String>> list = new ArrayList<Map<String, String>>();
                    // These three values are kept only so toAdd can pass them to the add-card
                    // screen.
                    userName = responseJSONObj.optJSONObject("l").optString("userName");
                    isMember = responseJSONObj.optJSONObject("l").optString("isMember");
                    idCardNumber = responseJSONObj.optJSONObject("l").optString("idCardNumber");
                    // The first group's header is added only when that group has cards.
                    if (list1JSONArr.length() > 0) {
                        Map<String, String> obj = new HashMap<String, String>();
                        obj.put("tag", "sep");
                        obj.put("title", "对公账户");
                        list.add(obj);
                    }
                    for (int i = 0; i < list1JSONArr.length(); i++) {
                        JSONObject item = list1JSONArr.getJSONObject(i);
                        Map<String, String> obj = new HashMap<String, String>();
                        obj.put("tag", "list");
                        obj.put("id", item.optString("id"));
                        obj.put("bankName", item.optString("bankName"));
                        obj.put("iconUrl", item.optString("iconUrl"));
                        obj.put("bankCard", item.optString("bankCard"));
                        obj.put("type", item.optString("type"));
                        obj.put("isDeep", item.optString("isDeep"));
                        // The last card in each group gets "0" and the others "1". For example,
                        // three cards give 1, 1, 0. The adapter receives this flag per row.
                        if (i == list1JSONArr.length() - 1) {
                            obj.put("show", "0");
                        } else {
                            obj.put("show", "1");
                        }

                        list.add(obj);
                    }
                    JSONArray list2JSONArr = responseJSONObj.optJSONObject("l").optJSONArray("list2");

                    // The header for the second group is always added, even when list2 is empty.
                    Map<String, String> obj2 = new HashMap<String, String>();
                    obj2.put("tag", "sep");
                    obj2.put("title", "个人账户");
                    list.add(obj2);
                    for (int i = 0; i < list2JSONArr.length(); i++) {
                        JSONObject item = list2JSONArr.getJSONObject(i);
                        Map<String, String> obj = new HashMap<String, String>();
                        obj.put("tag", "list");
                        obj.put("id", item.optString("id"));
                        obj.put("bankName", item.optString("bankName"));
                        obj.put("iconUrl", item.optString("iconUrl"));
                        obj.put("bankCard", item.optString("bankCard"));
                        obj.put("type", item.optString("type"));
                        obj.put("isDeep", item.optString("isDeep"));
                        if (i == list2JSONArr.length() - 1) {
                            obj.put("show", "0");
                        } else {
                            obj.put("show", "1");
                        }
                        list.add(obj);
                    }
                    // The "add" row carries no other keys and always comes last.
                    Map<String, String> obj3 = new HashMap<String, String>();
                    obj3.put("tag", "add");
                    list.add(obj3);
                    MyZiJinDaoZhangSettingBankCardListAdapter adapter = new MyZiJinDaoZhangSettingBankCardListAdapter(MyZiJinDaoZhangSettingBankCardListActivity.this, list);
                    list1.setAdapter(adapter);
                    list1.setOnItemClickListener(new list1OnItemClickListener());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    class list1OnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row's map is read from the tapped view's tag, not looked up by position. This
            // relies on the adapter storing each row map as its view's tag.
            Map<String, String> obj = (Map<String, String>) view.getTag();
            toSetBandCard(obj.get("id"), obj.get("type"));
        }
    }

    private void toSetBandCard(String id, String bankType) {
        showLoading("正在提交...");
        Map<String, Object> httpParams = new HashMap<String, Object>();
        httpParams.put("c", "my");
        httpParams.put("m", "SetDefaultBankCard");
        httpParams.put("id", id);
        httpParams.put("type", bankType);
        // Empty or null values are not sent at all, so the server sees the password fields only on
        // the path that went through the password check.
        if (!TextUtils.isEmpty(safePwd)) {
            httpParams.put("safePwd", safePwd);
        }
        if (!TextUtils.isEmpty(pwdOrderId)) {
            httpParams.put("pwdOrderId", pwdOrderId);
        }
        NetWorkUtils.post("", httpParams, new MvcDefaultAnotherAjaxCallBackString(MyZiJinDaoZhangSettingBankCardListActivity.this) {
            @Override
            public void hitLoading() {
                hideLoading();
            }

            @Override
            public void onFailure(Throwable e, int errorNo, String strMsg) {
                hideLoading();
                showToast("网络连接失败");
            }

            @Override
            public void success(String message) {
                // Success closes the list with RESULT_OK, and the settings screen reloads on code
                // 2. A failure keeps the list open.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Public so code outside this class can start it. Code 1 brings the result back to
     * onActivityResult here.
     */
    public void toAdd() {
        Intent intent = new Intent(MyZiJinDaoZhangSettingBankCardListActivity.this, MyAddBankCardActivity.class);
        intent.putExtra("userName", userName);
        intent.putExtra("isMember", isMember);
        intent.putExtra("idCardNumber", idCardNumber);
        startActivityForResult(intent, 1);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // A card added successfully triggers a fresh load so the new card appears. Cancelling
            // the add screen leaves the list unchanged.
            if (requestCode == 1) {
                initView();
            }
        }
    }

}
