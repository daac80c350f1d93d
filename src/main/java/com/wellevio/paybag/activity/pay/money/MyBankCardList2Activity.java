/*
 * Lets the user pick one of their bank cards, or add a new one, and returns the chosen card to the
 * caller. initView posts "my"/"GetMyBankCardList" at creation, on pull-to-refresh, and after an
 * add screen returns RESULT_OK. It builds one "list" row per card plus a final "add" row and shows
 * them through MyBankCardList2Adapter. Tapping a row reads the row map from the view's tag and
 * returns the card fields with RESULT_OK, then finishes. toAdd opens MyAddBankCardActivity for
 * result, with request code 1, forwarding the user extras.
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
import com.wellevio.paybag.adapter.MyBankCardList2Adapter;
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

public class MyBankCardList2Activity extends V40CheHang168Activity {
    private ProgressBar progressBar;
    private ListView list1;
    private BaseRefreshLayout swipeLayout;
    private String userName = "";

    /**
     * Public fields taken from the "bankCard" and "bankCardId" extras, so other classes holding
     * this activity can read them.
     */
    public String bankCard = "";
    public String bankCardId = "";

    private String isMember = "";
    private String idCardNumber = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_bankcard_list2_pay_bag);

        // getExtras() is expected to be non-null; these values feed the extras that toAdd
        // forwards.
        userName = getIntent().getExtras().getString("userName");
        bankCard = getIntent().getExtras().getString("bankCard");
        bankCardId = getIntent().getExtras().getString("bankCardId");

        isMember = getIntent().getExtras().getString("isMember");

        idCardNumber = getIntent().getExtras().getString("idCardNumber");

        showBackButton();
        showTitle("选择银行卡");

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        swipeLayout = (BaseRefreshLayout) findViewById(R.id.swipeLayout);
        list1 = (ListView) findViewById(R.id.list1);
        list1.setDividerHeight(0);

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh repeats the same request. The spinner is stopped in hitLoading
                // or onFailure.
                initView();
            }
        });

        initView();
    }

    private void initView() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("c", "my");
        map.put("m", "GetMyBankCardList");

        NetWorkUtils.post(
                "",
                map,
                new MvcDefaultAnotherAjaxCallBackString(this) {
                    @Override
                    public void success(String arg0) {
                        try {
                            JSONObject j = new JSONObject(arg0);
                            // When "l" is missing or not an array, l.length() throws and is
                            // logged. The adapter and the "add" row are then not set up for this
                            // reply.
                            JSONArray l = j.optJSONArray("l");

                            // A fresh list is built on each success, so a reload replaces the rows
                            // instead of adding to them.
                            List<Map<String, String>> listMap = new ArrayList<Map<String, String>>();
                            for (int i = 0; i < l.length(); i++) {
                                JSONObject o = l.getJSONObject(i);
                                Map<String, String> listItem = new HashMap<String, String>();
                                listItem.put("tag", "list");
                                listItem.put("id", o.optString("id"));
                                listItem.put("bankName", o.optString("bankName"));
                                listItem.put("iconUrl", o.optString("iconUrl"));
                                listItem.put("bankCard", o.optString("bankCard"));
                                listItem.put("cardType",o.optString("cardType"));
                                listItem.put("isDeep",o.optString("isDeep"));
                                listMap.add(listItem);
                            }

                            // The "add" row is always appended last, even when the user has no
                            // cards. Example: two cards give three rows: card, card, add.
                            Map<String, String> listItem = new HashMap<String, String>();
                            listItem.put("tag", "add");
                            listMap.add(listItem);

                            MyBankCardList2Adapter adapter = new MyBankCardList2Adapter(MyBankCardList2Activity.this, listMap);
                            list1.setAdapter(adapter);
                            // The click listener is reinstalled with every new adapter.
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
     * Public so other classes can start the add-card flow.
     */
    public void toAdd() {
        Intent intent = new Intent(MyBankCardList2Activity.this, MyAddBankCardActivity.class);
        intent.putExtra("userName", userName);

        intent.putExtra("isMember", isMember);
        intent.putExtra("idCardNumber", idCardNumber);
        // Request code 1 matches the check in onActivityResult, which reloads the list after a
        // successful add.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                initView();
            }
        }
    }

    class list1OnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Row data comes from the view's tag rather than the position, so the adapter must tag
            // each row view with its row map.
            Map<String, String> tag = (Map<String, String>) view.getTag();

            Intent intent = new Intent();
            intent.putExtra("id", tag.get("id"));
            intent.putExtra("bankName", tag.get("bankName"));

            intent.putExtra("bankCard", tag.get("bankCard"));

            intent.putExtra("iconUrl", tag.get("iconUrl"));

            intent.putExtra("cardType", tag.get("cardType"));
            // Returns id, bankName, bankCard, iconUrl and cardType to the caller; isDeep is not
            // included.
            setResult(RESULT_OK, intent);
            finish();

        }

    }

}
