/*
 * Loads the list of banks that a card can be added for and shows it in a pull-to-refresh list.
 * onCreate binds the views and calls initView, and each pull-to-refresh calls initView again.
 * initView posts a "my"/"GetSupportBankList" request. A successful reply rebuilds the shared
 * dataList: one "sep" row first, then one "list" row per bank. That list is handed to a new
 * MyAddBankCardBankListAdapter. The progress bar and refresh spinner are cleared in both
 * hitLoading and onFailure.
 */
package com.wellevio.paybag.activity.pay.money;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.wellevio.paybag.R;
import com.wellevio.paybag.adapter.MyAddBankCardBankListAdapter;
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

public class MyAddBankCardBankListActivity extends V40CheHang168Activity {
    private ProgressBar progressBar;
    private ListView list1;
    private BaseRefreshLayout mBaseRefreshLayout;
    /**
     * Shared by every request. Each successful reply clears and refills this same list object, so
     * a refresh replaces the rows instead of adding to them.
     */
    private List<Map<String,String>> dataList = new ArrayList<Map<String, String>>();
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.v48_base_list_refresh_pay_bag);

        intent = getIntent();
        // Sets the result to RESULT_CANCELED with the launching intent, so leaving with the back
        // button reports canceled unless a later setResult replaces it.
        setResult(RESULT_CANCELED,intent);

        showTitle("支持银行卡");
        showBackButton();

        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        list1=(ListView)findViewById(R.id.list1);
        list1.setDividerHeight(0);

        mBaseRefreshLayout=(BaseRefreshLayout)findViewById(R.id.swipeLayout);

        list1=(ListView)findViewById(R.id.list1);
        list1.setDividerHeight(0);

        // Pull-to-refresh repeats the same request as the first load. The spinner is stopped again
        // in hitLoading or onFailure.
        mBaseRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mBaseRefreshLayout.setRefreshing(true);
                initView();
            }
        });

        initView();
    }

    private void initView(){
        Map<String, Object> map123 = new HashMap<String, Object>();
        map123.put("c", "my");
        map123.put("m", "GetSupportBankList");
        NetWorkUtils.post("", map123, new MvcDefaultAnotherAjaxCallBackString(this){
            @Override
            public void success(String response) {
                try {

                    JSONObject j = new JSONObject(response);
                    JSONArray l = j.optJSONArray("l");

                    // The "tag" key tells the adapter which kind of row it has. Example: if "l"
                    // holds two banks, dataList becomes sep, bank1, bank2.
                    Map<String,String> sep = new HashMap<>();
                    sep.put("tag","sep");

                    if(!dataList.isEmpty()){
                        dataList.clear();
                    }

                    dataList.add(sep);

                    // optJSONArray returns null when "l" is missing or is not an array. l.length()
                    // then throws, the catch below logs it, and the adapter is not replaced.
                    for (int  i=0;i<l.length();i++){
                        JSONObject o = l.getJSONObject(i);

                        Map<String,String> list = new HashMap<>();
                        list.put("tag","list");
                        // optString returns "" for absent keys, so every bank row has all five
                        // keys. The bank name is stored under "name", not "bankName".
                        list.put("id",o.optString("id"));
                        list.put("name",o.optString("bankName"));
                        list.put("iconUrl",o.optString("iconUrl"));
                        list.put("desc",o.optString("desc"));
                        list.put("isDeep",o.optString("isDeep"));

                        dataList.add(list);
                    }

                    //adapter
                    MyAddBankCardBankListAdapter adapter = new MyAddBankCardBankListAdapter(MyAddBankCardBankListActivity.this,dataList);
                    // A new adapter is built on each success rather than notifying the old one.
                    list1.setAdapter(adapter);

                }catch (Exception e){
                    e.printStackTrace();
                }
            }


            @Override
            public void hitLoading() {
                progressBar.setVisibility(View.GONE);
                mBaseRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Throwable error, int Code, String content) {
                progressBar.setVisibility(View.GONE);
                mBaseRefreshLayout.setRefreshing(false);
                showToast("网络连接失败");
            }

        });
    }

}
