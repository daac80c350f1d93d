/*
 * Shows a pull-to-refresh list of bank accounts fetched from the server and hands the tapped
 * account back to the caller as the activity result. onCreate reads the extras, wires the refresh
 * gesture and calls initView. initView posts a GetAllBankList request with outType, and on success
 * flattens two JSON arrays into one list of string maps: a "sep" header row before each non-empty
 * group, one "list" row per account, then a final "add" row. toAdd opens MyAddBankCardActivity
 * with the holder details taken from the last response, and a RESULT_OK return from it reloads the
 * list.
 */
package com.wellevio.paybag.activity.pay.money;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.wellevio.paybag.R;
import com.wellevio.paybag.adapter.MyBankCardList2AdapterForCheHang;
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

/**
 * 描述：选择银行卡.
 */

public class MyBankCardList2ActivityForCheHang extends V40CheHang168Activity {
    private ProgressBar progressBar;
    private BaseRefreshLayout swipeLayout;
    private ListView list1;
    /**
     * Holder details overwritten by every successful response and forwarded by toAdd; they stay
     * empty strings until the first response arrives.
     */
    private String userName = "";
    private String isMember = "";
    private String idCardNumber = "";

    /**
     * These defaults are replaced in onCreate by the Intent extras, and Bundle.getString yields
     * null for a missing key.
     */
    public String bankCard = "";
    public String bankCardId = "";
    private String outType = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_bankcard_list2_for_che_hang_pay_bag);

        // getExtras() is dereferenced directly, so the starting Intent must carry extras; outType
        // read here is sent with every request.
        bankCard = getIntent().getExtras().getString("bankCard");
        bankCardId = getIntent().getExtras().getString("bankCardId");
        outType = getIntent().getExtras().getString("outType");

        this.showBackButton();
        this.showTitle("选择银行卡");

        progressBar = findViewById(R.id.progressBar);
        // The bar stays visible until hitLoading or onFailure hides it.
        progressBar.setVisibility(View.VISIBLE);

        swipeLayout = findViewById(R.id.swipeLayout);
        list1 = findViewById(R.id.list1);
        list1.setDividerHeight(0);

        // A pull gesture reruns the full request, which builds a new adapter rather than updating
        // the current one.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initView();
            }
        });

        initView();
    }

    /**
     * Performs the network load despite its name; each call replaces the list's adapter and click
     * listener with fresh instances.
     */
    private void initView() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("c", "my");
        map.put("m", "GetAllBankList");
        map.put("outType", outType);

        // hitLoading and onFailure both hide the progress bar and stop the refresh spinner, so
        // either path ends the loading state.
        NetWorkUtils.post("", map, new MvcDefaultAnotherAjaxCallBackString(MyBankCardList2ActivityForCheHang.this) {
            @Override
            public void success(String arg0) {
                try {
                    JSONObject temp = new JSONObject(arg0);
                    // If "l" or "list1" is absent, this chain throws a NullPointerException that
                    // the catch below logs, and the list keeps its previous adapter.
                    JSONArray list1Array = temp.optJSONObject("l").optJSONArray("list1");
                    List<Map<String, String>> data = new ArrayList<Map<String, String>>();

                    // Stored for toAdd, so the add screen sees the values from the most recent
                    // load.
                    userName = temp.optJSONObject("l").optString("userName");
                    isMember = temp.optJSONObject("l").optString("isMember");
                    idCardNumber = temp.optJSONObject("l").optString("idCardNumber");

                    // A header row is added only when its group has at least one account.
                    if (list1Array.length() > 0) {
                        Map<String, String> titleMap = new HashMap<String, String>();
                        titleMap.put("tag", "sep");
                        titleMap.put("title", "对公账户");
                        data.add(titleMap);
                    }

                    for (int i = 0; i < list1Array.length(); i++) {
                        JSONObject list1ArrayJSONObject = list1Array.getJSONObject(i);

                        Map<String, String> dataMap = new HashMap<String, String>();

                        dataMap.put("tag", "list");
                        dataMap.put("id", list1ArrayJSONObject.optString("id"));
                        dataMap.put("bankName", list1ArrayJSONObject.optString("bankName"));
                        dataMap.put("iconUrl", list1ArrayJSONObject.optString("iconUrl"));
                        dataMap.put("bankCard", list1ArrayJSONObject.optString("bankCard"));
                        dataMap.put("type", list1ArrayJSONObject.optString("type"));
                        dataMap.put("isDeep", list1ArrayJSONObject.optString("isDeep"));
                        dataMap.put("cardType", list1ArrayJSONObject.optString("cardType"));

                        // The last row of each group gets "show" = "0" and all others "1"; for
                        // three accounts the flags are 1, 1, 0.
                        if (i == list1Array.length() - 1) {
                            dataMap.put("show", "0");
                        } else {
                            dataMap.put("show", "1");
                        }

                        data.add(dataMap);
                    }

                    // The second group is read only after the first has been fully processed; if
                    // it is missing, the exception discards the whole locally built list.
                    JSONArray list2Array = temp.optJSONObject("l").optJSONArray("list2");

                    if (list2Array.length() > 0) {
                        Map<String, String> titleMap = new HashMap<String, String>();
                        titleMap.put("tag", "sep");
                        titleMap.put("title", "个人账户");
                        data.add(titleMap);
                    }

                    for (int i = 0; i < list2Array.length(); i++) {
                        JSONObject list1ArrayJSONObject = list2Array.getJSONObject(i);

                        Map<String, String> dataMap = new HashMap<String, String>();

                        dataMap.put("tag", "list");
                        dataMap.put("id", list1ArrayJSONObject.optString("id"));
                        dataMap.put("bankName", list1ArrayJSONObject.optString("bankName"));
                        dataMap.put("iconUrl", list1ArrayJSONObject.optString("iconUrl"));
                        dataMap.put("bankCard", list1ArrayJSONObject.optString("bankCard"));
                        dataMap.put("type", list1ArrayJSONObject.optString("type"));
                        dataMap.put("isDeep", list1ArrayJSONObject.optString("isDeep"));
                        dataMap.put("cardType", list1ArrayJSONObject.optString("cardType"));

                        if (i == list2Array.length() - 1) {
                            dataMap.put("show", "0");
                        } else {
                            dataMap.put("show", "1");
                        }

                        data.add(dataMap);
                    }

                    // The "add" row is always appended last, so an empty response still yields
                    // exactly one row.
                    Map<String, String> listMap = new HashMap<String, String>();
                    listMap.put("tag", "add");
                    data.add(listMap);

                    // Row order handed to the adapter is: header, first-group rows, header,
                    // second-group rows, add.
                    MyBankCardList2AdapterForCheHang adapter = new MyBankCardList2AdapterForCheHang(MyBankCardList2ActivityForCheHang.this, data);
                    list1.setAdapter(adapter);
                    list1.setOnItemClickListener(new list1OnItemClickListener());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void hitLoading() {
                progressBar.setVisibility(View.GONE);
                swipeLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Throwable arg0, int arg1, String arg2) {
                progressBar.setVisibility(View.GONE);
                swipeLayout.setRefreshing(false);
                showToast("网络连接失败");
            }
        });
    }

    /**
     * Request code 1 here is the one onActivityResult matches to reload.
     */
    public void toAdd() {
        Intent intent = new Intent(this, MyAddBankCardActivity.class);
        intent.putExtra("userName", userName);
        intent.putExtra("isMember", isMember);
        intent.putExtra("idCardNumber", idCardNumber);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK return for request code 1 triggers a reload; any other result is
        // ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    initView();
                    break;
            }
        }
    }

    /**
     * The row map is read from the clicked view's tag rather than from the position, so the
     * adapter must set each row view's tag to its map.
     */
    class list1OnItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                long arg3) {
            Map<String, String> mapList = (Map<String, String>) arg1.getTag();

            Intent result = new Intent();
            result.putExtra("id", mapList.get("id"));
            result.putExtra("bankName", mapList.get("bankName"));
            result.putExtra("bankCard", mapList.get("bankCard"));
            result.putExtra("iconUrl", mapList.get("iconUrl"));
            result.putExtra("cardType", mapList.get("cardType"));
            // The result must be set before finish() for the caller to receive these extras in its
            // own onActivityResult.
            setResult(RESULT_OK, result);
            finish();
        }
    }
}
