/*
 * Shows a paged list of pending outgoing payment orders loaded from the server, and lets the user
 * pay one of them after a password check. onCreate builds the list and its row adapter, wires
 * pull-to-refresh and row taps, then starts the first load. refresh resets the page to 1 and calls
 * requestData, whose callback replaces or appends rows and keeps the page value the server
 * returns. A row button whose code is "pay" stores that row in listBean and starts the password
 * check; onActivityResult then sends the payment with the returned password and reloads. Rows with
 * a URL open a web screen, and an OK result for that request code also reloads the list.
 */
package com.wellevio.paybag.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellevio.paybag.R;
import com.wellevio.paybag.adapter.BaseAdapter;
import com.melrenia.wellevio.authsdk.adapter.recyclerview.ViewHolder;
import com.wellevio.paybag.base.V40CheHang168Activity;
import com.wellevio.paybag.bean.PayOutListBean;
import com.wellevio.paybag.common.CommonApiRequest;
import com.wellevio.paybag.common.MvcDefaultAnotherAjaxCallBackString;
import com.wellevio.paybag.utils.GlobalUtils;
import com.wellevio.paybag.utils.MoneyBagService;
import com.wellevio.paybag.utils.NetWorkUtils;
import com.wellevio.paybag.view.RefreshRecyclerView;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class WaitPayOrderActivity extends V40CheHang168Activity {

    /**
     * Pull-to-refresh list whose listener, set in initListener, calls refresh and loadMore.
     */
    private RefreshRecyclerView mRecyclerView;

    private BaseAdapter<PayOutListBean.ListBean> mBaseAdapter;

    /**
     * Backing list handed to the adapter, so requestData must change this same instance for
     * notifyDataSetChanged to show the new rows.
     */
    private List<PayOutListBean.ListBean> mData = new ArrayList<>();

    /**
     * Page sent with the next request; refresh sets it to 1 and each parsed response overwrites it
     * with the page value the server returns.
     */
    private int page = 1;

    /**
     * Row whose button started the latest payment; onActivityResult reads its id when the password
     * screen returns, so it is set in onButtonClick before the check starts.
     */
    private PayOutListBean.ListBean listBean;

    /**
     * Request code for the password check started in onButtonClick and matched in
     * onActivityResult.
     */
    private final static int REQUEST_CODE_TO_PWD = 1000;
    private final static int REQUEST_CODE_TO_DETAIL = 1001;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_bag_wait_pay_bag_order_layout);
        initView();
        initData();
        initListener();
        // Called last because it needs the view created in initView and the pull listener set in
        // initListener.
        mRecyclerView.refresh();
    }

    /**
     * Page 1 makes the next response replace mData instead of appending to it.
     */
    private void refresh() {
        page = 1;
        mRecyclerView.scrollToTop();
        mRecyclerView.setRefreshing(true);
        requestData();
    }

    /**
     * Requests with the current page value, which after a response is whatever page number the
     * server sent back.
     */
    private void loadMore() {
        requestData();
    }


    private void initData() {

    }

    private void initView() {
        showBackButton();
        findViewById(R.id.leftButton).setBackgroundDrawable(getResources().getDrawable(R.drawable.v40_title_back_pay_bag));
        showTitle("转账");

        mRecyclerView = (RefreshRecyclerView) findViewById(R.id.lst_data);
        mRecyclerView.setVisibility(View.VISIBLE);
        mRecyclerView.setLinearLayout();
        mRecyclerView.setIsLoadMore(false);


        mBaseAdapter = new BaseAdapter<PayOutListBean.ListBean>(WaitPayOrderActivity.this, R.layout.pay_bag_item_wait_pay_order_list_item, mData) {
            @Override
            protected void convert(ViewHolder holder, final PayOutListBean.ListBean listBean) {
                ImageView order_type_value_iv = (ImageView) holder.getView(R.id.order_type_value_iv);
                if (!TextUtils.isEmpty(listBean.getTypeTagIcon())) {
                    Picasso.with(WaitPayOrderActivity.this).load(listBean.getTypeTagIcon()).into(order_type_value_iv);
                }

                ((TextView) holder.getView(R.id.order_type_value)).setText(listBean.getTypeDesc());
                ((TextView) holder.getView(R.id.order_status_tv)).setText(listBean.getStatusDesc());
                TextView order_status_tv_other = (TextView) holder.getView(R.id.order_status_tv_other);
                order_status_tv_other.setText(listBean.getTimeOut());
                // The extra status line shows only when the timeout text is non-empty and is
                // hidden otherwise.
                if (!TextUtils.isEmpty(listBean.getTimeOut())) {
                    order_status_tv_other.setVisibility(View.VISIBLE);
                } else {
                    order_status_tv_other.setVisibility(View.GONE);
                }

                ImageView avator_iv = (ImageView) holder.getView(R.id.avator_iv);
                if (!TextUtils.isEmpty(listBean.getAvatar())) {
                    Picasso.with(WaitPayOrderActivity.this).load(listBean.getAvatar()).into(avator_iv);
                }

                ((TextView) holder.getView(R.id.user_name_txt)).setText(listBean.getName());
                ((TextView) holder.getView(R.id.car_color_tv)).setText(listBean.getRemark());
                ((TextView) holder.getView(R.id.car_deposit_tv)).setText("金额：" + listBean.getMoney());
                ((TextView) holder.getView(R.id.car_count_txt)).setText(listBean.getPdate());
                ((TextView) holder.getView(R.id.user_name_text)).setText(listBean.getMoney());

                TextView button1 = (TextView) holder.getView(R.id.button1);
                TextView button2 = (TextView) holder.getView(R.id.button2);
                TextView button3 = (TextView) holder.getView(R.id.button3);
                // Shows up to three action buttons in list order, each passing its index to
                // onButtonClick. For example, a list of two shows button1 and button2 and hides
                // button3, and entries after the third are never shown.
                if (null != listBean.getButton() && !listBean.getButton().isEmpty()) {
                    button1.setText(listBean.getButton().get(0).getName());
                    button1.setVisibility(View.VISIBLE);
                    button1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onButtonClick(listBean, 0);
                        }
                    });

                    if (listBean.getButton().size() > 1) {
                        button2.setText(listBean.getButton().get(1).getName());
                        button2.setVisibility(View.VISIBLE);
                        button2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onButtonClick(listBean, 1);
                            }
                        });

                        if (listBean.getButton().size() > 2) {
                            button3.setText(listBean.getButton().get(2).getName());
                            button3.setVisibility(View.VISIBLE);
                            button3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onButtonClick(listBean, 2);
                                }
                            });
                        } else {
                            button3.setText("");
                            button3.setVisibility(View.GONE);
                            button3.setOnClickListener(null);
                        }
                    } else {
                        button2.setText("");
                        button2.setVisibility(View.GONE);
                        button2.setOnClickListener(null);
                        button3.setText("");
                        button3.setVisibility(View.GONE);
                        button3.setOnClickListener(null);
                    }

                } else {
                    button1.setText("");
                    button1.setVisibility(View.GONE);
                    button1.setOnClickListener(null);
                    button2.setText("");
                    button2.setVisibility(View.GONE);
                    button2.setOnClickListener(null);
                    button3.setText("");
                    button3.setVisibility(View.GONE);
                    button3.setOnClickListener(null);
                }

            }
        };
        mRecyclerView.setAdapter(mBaseAdapter);


    }

    private void initListener() {
        mRecyclerView.setOnPullLoadMoreListener(new RefreshRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Marks that more data may exist again, since a fresh first page is about to load.
                mRecyclerView.setHasMore(true);
                refresh();
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });

        mBaseAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListeners<PayOutListBean.ListBean>() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, PayOutListBean.ListBean item, int position) {
                // Only rows with a non-empty URL react to a tap.
                if (!TextUtils.isEmpty(item.getUrl())) {
                    toURL(item.getUrl());
                }
            }
        });
    }


    private void requestData() {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("c", "my");
        paramsMap.put("m", "payOutList");
        paramsMap.put("page", page);
        NetWorkUtils.post("", paramsMap, new MvcDefaultAnotherAjaxCallBackString(WaitPayOrderActivity.this) {
            @Override
            public void success(String info) {
                try {
                    // The payload is a JSON string under the key "l"; if it is missing or empty
                    // the list is left unchanged, and any parse error is caught and only printed.
                    String l = new JSONObject(info).optString("l");
                    if (!TextUtils.isEmpty(l)) {
                        PayOutListBean payOutListBean = new Gson().fromJson(l, PayOutListBean.class);
                        // The first page replaces the rows, and any later page appends to them.
                        if (page == 1) {
                            mData.clear();
                        }
                        mData.addAll(payOutListBean.getList());
                        mBaseAdapter.notifyDataSetChanged();

                        // The server's page value is used as-is for the next request, and a value
                        // of 1 or less switches off further loading.
                        page = payOutListBean.getPage();
                        if (page <= 1) {
                            mRecyclerView.setHasMore(false);
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void hitLoading() {
                // Ends the refresh or load-more indicator once the callback reports that loading
                // has finished.
                mRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled, so a cancelled password check or web screen leaves the list
        // as it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_TO_PWD) {
                // The password screen returns "pwd" and "pwdOrderId"; the payment goes out for the
                // stored listBean, and the list reloads when its callback fires.
                if (null != data && !TextUtils.isEmpty(data.getStringExtra("pwd"))) {
                    String pwd = data.getStringExtra("pwd");
                    String pwdOrderId = data.getStringExtra("pwdOrderId");
                    if (!TextUtils.isEmpty(pwd)) {
                        //发起支付
                        if (null != this.listBean) {
                            CommonApiRequest.payOutInfoByPay(this, listBean.getId(), pwd, pwdOrderId ,new CommonApiRequest.OnCallBackListener() {
                                @Override
                                public void onCallBack(String message) {
                                    refresh();
                                }
                            });
                        }
                    }

                }

            } else if (requestCode == 100) {
                // 100 is the request code passed in toURL, so coming back from a row's web page
                // reloads the list.
                refresh();
            }
        }
    }

    /**
     * Stores the row for onActivityResult; the size check rejects a position past the end of the
     * button list, and only a button whose code is "pay" starts anything.
     */
    private void onButtonClick(final PayOutListBean.ListBean listBean, int position) {
        if (null != listBean) {
            this.listBean = listBean;

            if (null != listBean.getButton() && !listBean.getButton().isEmpty() && listBean.getButton().size() > position) {

                if (TextUtils.equals("pay", listBean.getButton().get(position).getCode())) {
                    //发起支付
                    if (null != this.listBean) {
                        // Builds the pay parameters from the row id and hands them to the password
                        // check, which reports back through onActivityResult under
                        // REQUEST_CODE_TO_PWD.
                        Map<String,Object> params = CommonApiRequest.getPayOutInfoPayParams(listBean.getId(),"","");
                        MoneyBagService.getInstance().chcekPwd(this,params,"5",REQUEST_CODE_TO_PWD);
                    }

                }
            }
        }
    }

    private void toURL(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Opens the URL with request code 100, which onActivityResult uses to reload the list.
            GlobalUtils.getInstance().getOnCallBackListener().startWebActivity(this, url, 100);
        }
    }


}
