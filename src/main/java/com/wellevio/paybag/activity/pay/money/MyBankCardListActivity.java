/*
 * Displays the user's bank cards as a pull-to-refresh RecyclerView of card-style rows that ends
 * with an add button. onCreate reads the holder details from the extras and calls initView once.
 * initView configures the list, attaches the spacing decoration and an adapter bound to the shared
 * mData list, then calls loadData. loadData posts GetMyBankCardList and, on success, refills mData
 * in place and notifies the adapter. Tapping a card opens MyBankCardDetailActivity and the add
 * button opens MyAddBankCardActivity; a RESULT_OK return from either reloads the data.
 */
package com.wellevio.paybag.activity.pay.money;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellevio.paybag.R;
import com.wellevio.paybag.adapter.BaseAdapter;
import com.melrenia.wellevio.authsdk.adapter.recyclerview.ViewHolder;
import com.wellevio.paybag.base.V40CheHang168Activity;
import com.wellevio.paybag.common.MvcDefaultAnotherAjaxCallBackString;
import com.wellevio.paybag.utils.NetWorkUtils;
import com.wellevio.paybag.utils.ViewUtils;
import com.wellevio.paybag.view.RefreshRecyclerView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：我的银行卡列表.
 */

public class MyBankCardListActivity extends V40CheHang168Activity {
    private ProgressBar progressBar;
    private RefreshRecyclerView mRecyclerView;
    private BaseAdapter<Map<String, String>> mBaseAdapter;
    private String userName = "";
    /**
     * The adapter is constructed with this same list instance, so loadData must clear and refill
     * it rather than assign a new list, or the adapter would keep showing stale rows.
     */
    private List<Map<String, String>> mData = new ArrayList<>();
    private String isMember = "";
    private String idCardNumber = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_bank_card_list_pay_bag);

        // getExtras() is dereferenced directly, so the starting Intent must carry extras; these
        // three values are passed on unchanged by toAdd.
        userName = getIntent().getExtras().getString("userName");
        isMember = getIntent().getExtras().getString("isMember");
        idCardNumber = getIntent().getExtras().getString("idCardNumber");

        this.showBackButton();
        this.showTitle("银行卡");

        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        initView();
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.lst_data);
        mRecyclerView.setVisibility(View.VISIBLE);
        mRecyclerView.setLinearLayout();
        // Load-more is turned off and onLoadMore is empty, so only pull-to-refresh triggers
        // loading.
        mRecyclerView.setIsLoadMore(false);
        mRecyclerView.setOnPullLoadMoreListener(new RefreshRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                mRecyclerView.setPushRefreshEnable(true);
                loadData();
            }

            @Override
            public void onLoadMore() {

            }
        });

        // Offsets depend on mData size: every row except the last two gets a −30dp bottom offset
        // so the next card overlaps it, the last card gets a 20dp gap, and the add row gets none.
        // With three cards (size 4), positions 0 and 1 get −30dp, position 2 gets 20dp and
        // position 3 gets 0.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildPosition(view) == mData.size() - 2) {
                    outRect.bottom = ViewUtils.dip2px(MyBankCardListActivity.this, 20);
                } else if (parent.getChildPosition(view) == mData.size() - 1) {

                } else {
                    outRect.bottom = ViewUtils.dip2px(MyBankCardListActivity.this, -30);
                }
            }
        });
        mBaseAdapter = new BaseAdapter<Map<String, String>>(this, R.layout.my_bank_card_list_items_pay_bag, mData, true) {
            @Override
            protected void convert(ViewHolder holder, final Map<String, String> item) {
                ImageView addBtn = (ImageView) holder.getView(R.id.addBtn);
                LinearLayout layout_card = (LinearLayout) holder.getView(R.id.layout_card);

                // Every row loadData creates carries a "tag", so this lookup never sees null for
                // data built here.
                if (item.get("tag").equals("add")) {
                    layout_card.setVisibility(View.GONE);
                    addBtn.setVisibility(View.VISIBLE);
                    addBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toAdd();
                        }
                    });
                } else {
                    layout_card.setVisibility(View.VISIBLE);
                    addBtn.setVisibility(View.GONE);

                    // Every card row carries isDeep because loadData stores optString results,
                    // which are empty strings rather than null for missing keys; only "1" selects
                    // the first background.
                    if (item.get("isDeep").equals("1")) {
                        layout_card.setBackgroundResource(R.drawable.bank_card_bg_pay_bag);
                    } else {
                        layout_card.setBackgroundResource(R.drawable.bank_card_bg2_pay_bag);
                    }

                    ImageView itemImg = (ImageView) holder.getView(R.id.itemImg);
                    // The icon is requested only when the URL is non-empty.
                    if (!TextUtils.isEmpty(item.get("iconUrl")))
                        Picasso.with(MyBankCardListActivity.this)
                                .load(item.get("iconUrl")).into(itemImg);
                    itemImg.bringToFront();

                    TextView itemTitle = (TextView) holder.getView(R.id.itemTitle);
                    itemTitle.setText(item.get("bankName"));

                    TextView itemType = (TextView) holder.getView(R.id.itemType);
                    itemType.setText(item.get("cardType"));

                    TextView itemNumber = (TextView) holder.getView(R.id.itemNumber);
                    // Only the last four characters are shown after a mask, e.g. "1234567890"
                    // becomes "****7890"; numbers of four or fewer characters leave the text
                    // unset.
                    if (item.get("bankCard").length() > 4) {
                        itemNumber.setText("****" + item.get("bankCard").substring(item.get("bankCard").length() - 4, item.get("bankCard").length()));
                    }
                }
            }
        };
        mRecyclerView.setAdapter(mBaseAdapter);
        // Request code 2 is matched in onActivityResult to reload after the detail screen returns
        // RESULT_OK.
        mBaseAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListeners<Map<String, String>>() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, Map<String, String> item, int position) {
                Intent intent = new Intent(MyBankCardListActivity.this, MyBankCardDetailActivity.class);
                intent.putExtra("id", item.get("id"));
                intent.putExtra("bankName", item.get("bankName"));
                intent.putExtra("bankCard", item.get("bankCard"));
                intent.putExtra("iconUrl", item.get("iconUrl"));
                intent.putExtra("cardType", item.get("cardType"));
                intent.putExtra("isDeep", item.get("isDeep"));
                startActivityForResult(intent, 2);
            }
        });

        loadData();
    }

    /**
     * Can run repeatedly, from initView, a pull refresh or a returning screen; each successful run
     * rebuilds mData from scratch.
     */
    private void loadData() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("c", "my");
        map.put("m", "GetMyBankCardList");

        NetWorkUtils.post("", map, new MvcDefaultAnotherAjaxCallBackString(MyBankCardListActivity.this) {
            @Override
            public void success(String arg0) {
                try {
                    JSONObject temp = new JSONObject(arg0);
                    JSONArray jsonArray = temp.optJSONArray("l");
                    // mData is cleared in place so the adapter's reference stays valid; the rows
                    // are then rebuilt from the response.
                    mData.clear();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Map<String, String> dataMap = new HashMap<String, String>();
                        dataMap.put("tag", "list");
                        dataMap.put("id", jsonObject.optString("id"));
                        dataMap.put("bankName", jsonObject.optString("bankName"));
                        dataMap.put("iconUrl", jsonObject.optString("iconUrl"));
                        dataMap.put("bankCard", jsonObject.optString("bankCard"));
                        dataMap.put("cardType", jsonObject.optString("cardType"));
                        dataMap.put("isDeep", jsonObject.optString("isDeep"));
                        mData.add(dataMap);
                    }

                    // The add row is appended last, which the item decoration relies on when it
                    // treats the final position as the add button.
                    Map<String, String> addMap = new HashMap<String, String>();
                    addMap.put("tag", "add");
                    mData.add(addMap);

                    mBaseAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void hitLoading() {
                // Ends the pull-refresh state and hides the initial progress bar; onFailure does
                // the same and also shows a toast.
                mRecyclerView.setPullLoadMoreCompleted();
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Throwable arg0, int arg1, String arg2) {
                mRecyclerView.setPullLoadMoreCompleted();
                progressBar.setVisibility(View.GONE);
                showToast("网络连接失败");
            }
        });
    }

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

        // Both the add screen (code 1) and the detail screen (code 2) trigger the same reload when
        // they return RESULT_OK.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    loadData();
                    break;
                case 2:
                    loadData();
                    break;
            }
        }
    }
}
