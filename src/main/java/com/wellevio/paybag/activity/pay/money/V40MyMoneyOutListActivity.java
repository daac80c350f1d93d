/*
 * Shows the withdrawal record list ("提现记录") that the server returns for the `type` taken from the
 * launching intent. `onCreate` builds the collapsing-toolbar header and hooks swipe-to-refresh,
 * then reads the intent with `initData` and runs `initView`. `initView` posts the query and parses
 * the reply into `dataList`, which the inner adapter reads row by row. A pull-to-refresh simply
 * calls `initView` again. The result replaces both the list and the adapter.
 */
package com.wellevio.paybag.activity.pay.money;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellevio.paybag.R;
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
 * Rows are inflated fresh with a null parent in `getView`, which is what these lint suppressions
 * cover.
 */
@SuppressLint({"ViewHolder", "InflateParams"})
public class V40MyMoneyOutListActivity extends V40CheHang168Activity {
    private AppBarLayout mAppBarLayout;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private Toolbar mToolbar;
    private TextView mTitleTv;
    private TextView mCtitle;
    private String mToolbarTitleText;
    private ListView list1;
    private BaseRefreshLayout mBaseRefreshLayout;
    private ProgressBar progressBar;
    // Sent as the `type` request parameter; it stays 0 unless the intent carries a "type" extra.
    private int type = 0;

    // `mToolbarTitleText` must be assigned before this runs, because both the collapsed and
    // expanded title views copy it here. The right-hand text and image slots of the shared layout
    // are hidden, since this screen has no header action.
    private void initHeader() {

        mTitleTv = (TextView) findViewById(R.id.title);
        mTitleTv.setText("");
        showBackButton();
        mCollapsingToolbarLayout = findViewById(R.id.collapsingToolbarLayout);
        mToolbar = findViewById(R.id.toolbar);
        mAppBarLayout = findViewById(R.id.appBarLayout);
        setSupportActionBar(mToolbar);
        mCtitle = findViewById(R.id.ctitle);
        mCtitle.setText(mToolbarTitleText);
        mTitleTv.setText(mToolbarTitleText);
        TextView rightTv = findViewById(R.id.rightText);
        rightTv.setVisibility(View.GONE);
        ImageView rightImageView = findViewById(R.id.rightImg);
        rightImageView.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.v40_common_list_andtitle_pay_bag);
        // Set before `initHeader`; swapping these two lines would leave both titles showing null.
        mToolbarTitleText = "提现记录";
        initHeader();

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        mBaseRefreshLayout = (BaseRefreshLayout) findViewById(R.id.swipeLayout);
        list1 = (ListView) findViewById(R.id.list1);
        list1.setDividerHeight(0);
        mBaseRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mBaseRefreshLayout.setRefreshing(true);
                initView();
            }
        });
        // Must precede `initView`, so the first request already carries the intent's `type` rather
        // than the default 0.
        initData();
        initView();
    }

    private void initData() {
        if (getIntent() != null) {
            type = getIntent().getIntExtra("type", 0);
        }
    }

    // Null until the first successful parse, and the adapter is only created after it is assigned,
    // so `getCount` never sees null.
    private List<Map<String, String>> dataList;

    // Builds the request map ("c"=my, "m"=myMoneyOutList, plus `type`) and posts it. The callback
    // either rebuilds the list or shows a toast. On both paths the progress bar and the refresh
    // spinner are cleared.
    private void initView() {
        Map<String, Object> map = new HashMap<String, Object>();

        map.put("c", "my");
        map.put("m", "myMoneyOutList");
        map.put("type", type);

        NetWorkUtils.post("", map, new MvcDefaultAnotherAjaxCallBackString(this) {
            @Override
            public void success(String data) {
                try {
                    JSONObject responseJson = new JSONObject(data);
                    // A new list is built per response and assigned to the field only once parsing
                    // completes; the adapter reads this field directly, so rows always reflect the
                    // latest assignment.
                    List<Map<String, String>> newList = new ArrayList<Map<String, String>>();
                    // Every item must carry all eight keys read below. `getString` throws on a
                    // missing key, which aborts the whole parse, so one bad item discards the
                    // entire response.
                    JSONArray dataJson = responseJson.getJSONArray("l");
                    for (int i = 0; i < dataJson.length(); i++) {
                        JSONObject itemJson = (JSONObject) dataJson.get(i);
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("money", itemJson.getString("money"));
                        map.put("pdate", itemJson.getString("pdate"));
                        map.put("bankUser", itemJson.getString("bankUser"));
                        map.put("bankCard", itemJson.getString("bankCard"));
                        map.put("statuscolor", itemJson.getString("statuscolor"));
                        map.put("status", itemJson.getString("status"));
                        map.put("title", itemJson.getString("title"));
                        map.put("arrivalTime", itemJson.getString("arrivalTime"));
                        newList.add(map);
                    }
                    dataList = newList;
                    // A new adapter is attached on each successful response instead of notifying
                    // the old one; this also resets the list's scroll position.
                    MyMoneyOutListAdapter listItemAdapter = new MyMoneyOutListAdapter();

                    list1.setAdapter(listItemAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void hitLoading() {
                progressBar.setVisibility(View.GONE);
                mBaseRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Throwable error, int errorCode, String msg) {
                progressBar.setVisibility(View.GONE);
                mBaseRefreshLayout.setRefreshing(false);
                showToast("网络连接失败");
            }
        });
    }

    // Reads the outer `dataList` field directly rather than holding its own copy. Rows show title,
    // account, amount, apply time, status and arrival time.
    public class MyMoneyOutListAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private ColorStateList font_green_money;

        public MyMoneyOutListAdapter() {
            mInflater = LayoutInflater.from(V40MyMoneyOutListActivity.this);
            // Resolved once per adapter and reused for every green-status row.
            font_green_money = getResources().getColorStateList(R.color.base_font_green);
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Map<String, String> dataItem = dataList.get(position);
            // A new view is inflated for each row and `convertView` is ignored, so no stale state
            // (color, hidden divider) carries over from a recycled row.
            View v = mInflater.inflate(R.layout.v40_my_money_out_list_items_pay_bag, null);
            //标题-至左
            TextView itemTitles = (TextView) v.findViewById(R.id.itemTitle);
            itemTitles.setText(dataItem.get("title"));
            //提现账号-左
            TextView itemBankUser = (TextView) v.findViewById(R.id.itemAcount);
            itemBankUser.setText("提现账号 " + dataItem.get("bankUser") + " " + dataItem.get("bankCard"));
            //提现金额-左
            TextView itemMoney = (TextView) v.findViewById(R.id.itemMoney);
            itemMoney.setText("提现金额 " + dataItem.get("money"));
            //申请时间-左
            TextView itemPdate = (TextView) v.findViewById(R.id.itemPdate);
            itemPdate.setText(dataItem.get("pdate"));
            //当前状态-右
            TextView itemStatus = (TextView) v.findViewById(R.id.itemStatus);
            itemStatus.setText(dataItem.get("status"));
            String statuscolor = dataItem.get("statuscolor");
            // Only the exact value "green" changes the color; any other value keeps the layout's
            // default. A missing key would make `statuscolor` null and throw here.
            if (statuscolor.equals("green")) {
                itemStatus.setTextColor(font_green_money);
            }
            // 到账时间-右
            TextView itemArrivalTime = (TextView) v.findViewById(R.id.itemArrivalTime);
            itemArrivalTime.setText(dataItem.get("arrivalTime"));

            //最后一项隐藏分隔线
            if (position == (getCount() - 1)) {
                TextView textViews = (TextView) v.findViewById(R.id.line1);
                textViews.setVisibility(View.GONE);
            }
            return v;

        }

        @Override
        public int getCount() {
            // Comes from whatever list is current, so after a refresh the count matches the newly
            // assigned `dataList`.
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

    }
}
