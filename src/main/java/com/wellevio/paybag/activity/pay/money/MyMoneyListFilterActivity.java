/*
 * Presents a grid of single-choice filter options fetched from the server and returns the chosen
 * value and label to the caller. onCreate marks the result cancelled up front, reads the
 * preselected type and sets up a four-column grid whose adapter reads the shared mData list. It
 * also wires the reset, confirm and close areas, then calls getData. getData posts
 * myMoneyListParams, parses the first group with Gson, shows its title and fills mData, checking
 * the option whose value equals the current type. Selection lives in each option's checked flag
 * together with the type and typeString fields, which the confirm area packs into the RESULT_OK
 * intent.
 */
package com.wellevio.paybag.activity.pay.money;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellevio.paybag.R;
import com.wellevio.paybag.adapter.BaseAdapter;
import com.melrenia.wellevio.authsdk.adapter.recyclerview.ViewHolder;
import com.wellevio.paybag.base.V40CheHang168Activity;
import com.wellevio.paybag.bean.MoneyListFilterBean;
import com.wellevio.paybag.common.MvcDefaultAnotherAjaxCallBackString;
import com.wellevio.paybag.utils.NetWorkUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyMoneyListFilterActivity extends V40CheHang168Activity {
    /**
     * A type of 0 is the cleared value: it is the default and what the reset area writes back.
     */
    private int type = 0;
    private String typeString = "";
    private TextView type_txt;
    private RecyclerView mRecyclerView;
    private BaseAdapter<MoneyListFilterBean.LBeanX.LBean> mBaseAdapter;
    private List<MoneyListFilterBean.LBeanX.LBean> mData = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_money_list_filter_pay_bag);
        // Set first so that every exit except the confirm area reports RESULT_CANCELED to the
        // caller.
        setResult(RESULT_CANCELED);
        if (getIntent().getExtras() != null) {
            // Bundle.getInt returns 0 for an absent key, so a missing "type" extra means nothing
            // is preselected.
            type = getIntent().getExtras().getInt("type");
        }

        type_txt = (TextView) findViewById(R.id.type_txt);

        mRecyclerView = (RecyclerView) findViewById(R.id.m_recycler_view);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mBaseAdapter = new BaseAdapter<MoneyListFilterBean.LBeanX.LBean>(this, R.layout.my_money_list_filter_list_item_pay_bag, mData) {
            @Override
            protected void convert(ViewHolder holder, MoneyListFilterBean.LBeanX.LBean item) {
                TextView button_1 = (TextView) holder.getView(R.id.button_1);
                button_1.setText(item.getT());
                // A checked value of 0 draws the plain style; any other value draws the
                // highlighted style.
                if (item.getChecked() == 0) {
                    button_1.setBackgroundResource(R.drawable.shape_car_manager_dialog_store_house_bg_pay_bag);
                    button_1.setTextColor(getResources().getColor(R.color.font_black_01));
                } else {
                    button_1.setBackgroundResource(R.drawable.shape_my_money_list_filter_blue_gradient_pay_bag);
                    button_1.setTextColor(getResources().getColor(R.color.common_blue_pay_bag));
                }
            }
        };
        mBaseAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListeners<MoneyListFilterBean.LBeanX.LBean>() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, MoneyListFilterBean.LBeanX.LBean item, int position) {
                // All flags are cleared before one is set, so at most one option is checked; the
                // size check guards against a stale position.
                for (MoneyListFilterBean.LBeanX.LBean temp : mData) {
                    temp.setChecked(0);
                }
                if (mData.size() > position) {
                    mData.get(position).setChecked(1);
                    type = mData.get(position).getV();
                    typeString = mData.get(position).getT();
                }

                mBaseAdapter.notifyDataSetChanged();
            }
        });
        mRecyclerView.setAdapter(mBaseAdapter);

        RelativeLayout layout_1 = (RelativeLayout) findViewById(R.id.layout_1);
        layout_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset clears the selection but keeps the screen open; confirming afterwards
                // returns type 0 and an empty typeString.
                type = 0;
                typeString = "";
                for (MoneyListFilterBean.LBeanX.LBean temp : mData) {
                    temp.setChecked(0);
                }

                mBaseAdapter.notifyDataSetChanged();
            }
        });

        RelativeLayout layout_2 = (RelativeLayout) findViewById(R.id.layout_2);
        layout_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // typeString is set only by tapping an option, so a type preselected from the
                // extras and confirmed without a tap is returned with an empty typeString.
                Intent mIntent = new Intent();
                mIntent.putExtra("type", type);
                mIntent.putExtra("typeString", typeString);
                // 设置结果，并进行传送
                setResult(RESULT_OK, mIntent);
                finish();
            }
        });

        // Both close areas finish without setting a new result, so the caller gets the
        // RESULT_CANCELED set in onCreate.
        RelativeLayout layout_finish = (RelativeLayout) findViewById(R.id.layout_finish);
        layout_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RelativeLayout layout_finishTop = (RelativeLayout) findViewById(R.id.layout_finishTop);
        layout_finishTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The loading indicator shown here is dismissed in hitLoading.
        showProgressLoading("");
        getData();
    }

    private void getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("c", "my");
        map.put("m", "myMoneyListParams");
        NetWorkUtils.post("", map, new MvcDefaultAnotherAjaxCallBackString(MyMoneyListFilterActivity.this) {
            @Override
            public void success(String arg0) {
                try {
                    JSONObject temp = new JSONObject(arg0);
                    // The "l" value is taken as a JSON string and handed to Gson; only the first
                    // group of the parsed list is used.
                    String filterData = temp.optString("l");

                    MoneyListFilterBean mMoneyListFilterBean = new Gson().fromJson(filterData, MoneyListFilterBean.class);
                    if (mMoneyListFilterBean != null && mMoneyListFilterBean.getL() != null && !mMoneyListFilterBean.getL().isEmpty()) {
                        MoneyListFilterBean.LBeanX data = mMoneyListFilterBean.getL().get(0);
                        if (data != null) {
                            type_txt.setText(data.getT());

                            if (data.getL() != null && !data.getL().isEmpty()) {
                                mData.clear();
                                mData.addAll(data.getL());
                                for (MoneyListFilterBean.LBeanX.LBean temp1 : mData) {
                                    // Only the first option whose value matches is checked; if
                                    // none matches, for example type 0 with no option of value 0,
                                    // nothing is highlighted.
                                    if (temp1.getV() == type) {
                                        temp1.setChecked(1);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // The adapter is notified even when parsing yields no options, so the grid
                    // always reflects mData's current contents.
                    mBaseAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void hitLoading() {
                disProgressLoading();
            }
        });
    }
}
