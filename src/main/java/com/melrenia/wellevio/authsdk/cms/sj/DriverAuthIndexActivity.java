/*
 * Shows the driver's two authentication entries, personal identity and vehicle, each with its
 * review status and an action to start or inspect it. requestApi posts the driverAuthInfo query.
 * Its success callback rebuilds the shared mData list from the reply and notifies the adapter. The
 * adapter's binder turns each item's status and type into visible labels and click targets. A
 * pull-to-refresh and a RESULT_OK return from either auth screen both call requestApi again, so
 * the list is reloaded from the server after those events.
 */
package com.melrenia.wellevio.authsdk.cms.sj;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melrenia.wellevio.authsdk.R;
import com.wellevio.paybag.view.RefreshRecyclerView;
import com.melrenia.wellevio.authsdk.adapter.recyclerview.ViewHolder;
import com.melrenia.wellevio.authsdk.bean.DriverBean;
import com.melrenia.wellevio.authsdk.common.AjaxCallBackString;
import com.melrenia.wellevio.authsdk.common.AuthBaseActivity;
import com.melrenia.wellevio.authsdk.personal.AuthPersonalRengZhengCardActivity;
import com.melrenia.wellevio.authsdk.utils.AuthUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

/**
 * 司机认证首页
 */

public class DriverAuthIndexActivity extends AuthBaseActivity {

    /**
     * Rows shown by the adapter, filled by requestApi's success callback with the person entry
     * first and then the car entry, and read by onBindViewHolder and getItemCount.
     */
    List<DriverBean.AuthListItem> mData = new ArrayList<>();

    private RefreshRecyclerView mAuthRefreshRecyclerView;
    private RecyclerView.Adapter mAuthAdapter;
    /**
     * Row icons indexed by item type: index 0 for the personal entry and index 1 for the vehicle
     * entry, assigned in requestApi.
     */
    private final int[] headers = new int[]{
            R.drawable.auth_driver_auth_icon,
            R.drawable.auth_driver_auth_car_icon
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_activity_driver_auth_index_layout);
        showBackButton();
        showTitle("司机认证");
        initView();
        // The loading dialog opened here is dismissed by the request callback's hitLoading, which
        // runs both on a reply and on a network failure.
        showProgressLoading("");
        requestApi();
    }

    private void initView() {
        mAuthRefreshRecyclerView = (RefreshRecyclerView) findViewById(R.id.lst_data);
        // Only pull-down refresh re-requests the list; pushing for more is disabled and onLoadMore
        // does nothing.
        mAuthRefreshRecyclerView.setPushRefreshEnable(false);
        mAuthRefreshRecyclerView.setPullRefreshEnable(true);
        mAuthRefreshRecyclerView.setOnPullLoadMoreListener(new RefreshRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                requestApi();
            }

            @Override
            public void onLoadMore() {

            }
        });
        mAuthRefreshRecyclerView.setLinearLayout();
        // Inline adapter over mData; every row uses the same item layout through the project's
        // ViewHolder helper.
        mAuthAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {

            @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return ViewHolder.create(DriverAuthIndexActivity.this, R.layout.auth_activity_driver_auth_index_item_layout, parent);
            }

            @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ViewHolder holder1 = (ViewHolder) holder;
                final DriverBean.AuthListItem item = mData.get(position);
                ImageView iconIv = (ImageView) holder1.getView(R.id.icon_iv);
                // Only a positive resource id is applied; otherwise the icon keeps whatever the
                // layout or a recycled row left in it.
                if (item.getHeaderRes() > 0) {
                    iconIv.setImageDrawable(getResources().getDrawable(item.getHeaderRes()));
                }
                TextView titleTv = (TextView) holder1.getView(R.id.content_tv);
                titleTv.setText(item.getTitle());
                TextView auth_desc_tv = (TextView) holder1.getView(R.id.desc_tv);
                auth_desc_tv.setText(item.getDesc());
                TextView statusTv = (TextView) holder1.getView(R.id.status_tv);
                TextView toDetailTv = (TextView) holder1.getView(R.id.to_detail_tv);
                TextView statusDescTv = (TextView) holder1.getView(R.id.status_desc_tv);
                TextView toAuthBtn = (TextView) holder1.getView(R.id.to_auth_btn);

                // All four status widgets are hidden first because holders are recycled; a row
                // whose status is not 0 to 3 therefore shows none of them.
                statusTv.setVisibility(View.GONE);
                toDetailTv.setVisibility(View.GONE);
                statusDescTv.setVisibility(View.GONE);
                toAuthBtn.setVisibility(View.GONE);

                // The button is enabled when the enable flag is empty or null or equals "1"; any
                // other value, such as "0", disables it whatever the status.
                toAuthBtn.setEnabled(TextUtils.isEmpty(item.getEnable()) || TextUtils.equals(item.getEnable(), "1"));
                // Status 0 shows only the action button, labelled 立即认证 (authenticate now).
                if (item.getStatus() == 0) {
                    statusTv.setVisibility(View.GONE);
                    toDetailTv.setVisibility(View.GONE);
                    statusDescTv.setVisibility(View.GONE);
                    toAuthBtn.setVisibility(View.VISIBLE);
                    toAuthBtn.setText("立即认证");
                } else if (item.getStatus() == 1) {
                    statusTv.setVisibility(View.VISIBLE);
                    statusTv.setText("审核中");
                    statusTv.setTextColor(getResources().getColor(R.color.common_list_small));
                    statusTv.setBackgroundResource(R.drawable.auth_shape_dash_rectangle_grey);
                    toDetailTv.setVisibility(View.VISIBLE);
                    toDetailTv.setText("查看详情");
                    statusDescTv.setVisibility(View.GONE);
                    toAuthBtn.setVisibility(View.GONE);
                } else if (item.getStatus() == 2) {
                    statusTv.setVisibility(View.VISIBLE);
                    statusTv.setText("已认证");
                    statusTv.setTextColor(getResources().getColor(R.color.common_bg_orange));
                    statusTv.setBackgroundResource(R.drawable.auth_shape_dash_rectangle_orenge);
                    toDetailTv.setVisibility(View.VISIBLE);
                    toDetailTv.setText("查看详情");
                    statusDescTv.setVisibility(View.GONE);
                    toAuthBtn.setVisibility(View.GONE);
                } else if (item.getStatus() == 3) {
                    statusTv.setVisibility(View.GONE);
                    toDetailTv.setVisibility(View.GONE);
                    statusDescTv.setVisibility(View.VISIBLE);
                    statusDescTv.setText(item.getReason());
                    toAuthBtn.setVisibility(View.VISIBLE);
                    toAuthBtn.setText("重新认证");
                }
                // The action button and the detail link route the same way by item type: 0 opens
                // the personal ID-card auth screen, 1 opens the vehicle auth screen, and any other
                // type does nothing.
                toAuthBtn.setOnClickListener(v -> {
                    if (item.getType() == 0) {
                        toDriverAuth();
                    } else if (item.getType() == 1) {
                        toCarAuthDetail();
                    }
                });
                toDetailTv.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        if (item.getType() == 0) {
                            toDriverAuth();
                        } else if (item.getType() == 1) {
                            toCarAuthDetail();
                        }
                    }
                });
            }

            @Override
            public int getItemCount() {
                return mData.size();
            }
        };
        mAuthRefreshRecyclerView.setAdapter(mAuthAdapter);
    }

    /**
     * Opens the personal auth screen for a result; onActivityResult reloads the list when it
     * returns RESULT_OK.
     */
    final void toDriverAuth() {
        Intent intent = new Intent(this, AuthPersonalRengZhengCardActivity.class);
        startActivityForResult(intent, REQUEST_CODE_TO_AUTH_00);
    }

    /**
     * Same pattern for the vehicle auth screen, under request code 1001.
     */
    final void toCarAuthDetail() {
        Intent intent = new Intent(this, DriverAuthForCarAuthActivity.class);
        startActivityForResult(intent, REQUEST_CODE_TO_AUTH_01);
    }

    /**
     * These codes tell onActivityResult which auth screen returned; both lead to the same reload.
     */
    private static final int REQUEST_CODE_TO_AUTH_00 = 1000;
    private static final int REQUEST_CODE_TO_AUTH_01 = 1001;

    @Override protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed returns leave the list as it is.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_TO_AUTH_00) {
                requestApi();
            } else if (requestCode == REQUEST_CODE_TO_AUTH_01) {
                requestApi();
            }
        }
    }

    /**
     * Posts c=my and m=driverAuthInfo through AuthUtils.post. AjaxCallBackString decodes the reply
     * and calls hitLoading before routing it, so the spinner and refresh state are reset even when
     * the reply is an error.
     */
    private void requestApi() {
        Map<String, Object> map = new HashMap<>();
        map.put("c", "my");
        map.put("m", "driverAuthInfo");
        AuthUtils.post("", map, new AjaxCallBackString(DriverAuthIndexActivity.this) {
            @Override
            public void hitLoading() {
                disProgressLoading();
                // Resets the refresh widget's state whether the request came from onCreate, a pull
                // or an activity result.
                mAuthRefreshRecyclerView.setRefreshing(false);
                mAuthRefreshRecyclerView.setIsRefresh(false);
            }

            @Override
            public void success(String result) {
                try {
                    // Clearing before parsing means each reply replaces the list rather than
                    // appending to it; a reply without a non-empty l field leaves the list empty.
                    mData.clear();
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("l")) {
                        String lStr = jsonObject.optString("l");
                        if (!TextUtils.isEmpty(lStr)) {
                            // The l value, taken as text, is mapped by Gson to DriverBean; its
                            // person and car parts become up to two rows.
                            DriverBean driverBean = new Gson().fromJson(lStr, DriverBean.class);
                            if (driverBean != null) {
                                if (driverBean.getPerson() != null) {
                                    // Type and icon are assigned here, overriding anything parsed,
                                    // so the binder can pick the icon and the click target.
                                    // Example: a reply holding only car yields one row with type 1
                                    // and headers[1].
                                    driverBean.getPerson().setType(0);
                                    driverBean.getPerson().setHeaderRes(headers[0]);
                                    mData.add(driverBean.getPerson());
                                }
                                if (driverBean.getCar() != null) {
                                    driverBean.getCar().setType(1);
                                    driverBean.getCar().setHeaderRes(headers[1]);
                                    mData.add(driverBean.getCar());
                                }
                            }
                        }
                    }
                    // Redraws every row at once; an exception during parsing jumps past this call
                    // and is only printed.
                    Objects.requireNonNull(mAuthRefreshRecyclerView.getRecyclerView().getAdapter()).notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
