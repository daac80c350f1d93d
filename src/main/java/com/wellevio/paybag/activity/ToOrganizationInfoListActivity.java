/*
 * Shows the user's corporate bank accounts as a list and reloads it from the server each time the
 * screen resumes. onCreate builds the RecyclerView and its adapter over mData, then attaches the
 * item click handler. onResume calls initData, which shows a progress indicator and posts the list
 * request. The response refills mData in place, decides whether the add button appears and what it
 * does, and notifies the adapter. Tapping a card opens the detail screen with that item, and a
 * RESULT_OK from it triggers another reload.
 */
package com.wellevio.paybag.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellevio.paybag.R;
import com.wellevio.paybag.adapter.BaseAdapter;
import com.melrenia.wellevio.authsdk.adapter.recyclerview.ViewHolder;
import com.wellevio.paybag.base.V40CheHang168Activity;
import com.wellevio.paybag.bean.ToOrganizationInfoListBean;
import com.wellevio.paybag.common.MvcDefaultAnotherAjaxCallBackString;
import com.wellevio.paybag.utils.NetWorkUtils;
import com.wellevio.paybag.view.V40CommonDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Title: 对公账户信息列表
 */
public class ToOrganizationInfoListActivity extends V40CheHang168Activity {

    /**
     * Request code for the detail screen; onActivityResult reloads the list only for this code.
     */
    private static final int REQUEST_CODE_TO_DETAIL = 1000;
    private RecyclerView m_recycler_view;
    private View add_btn_layout;
    private   BaseAdapter<ToOrganizationInfoListBean> mBaseAdapter;
    /**
     * Backing list handed to the adapter at construction; requestData clears and refills this same
     * instance instead of assigning a new list, then calls notifyDataSetChanged.
     */
    private List<ToOrganizationInfoListBean> mData = new ArrayList<>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_bag_activity_to_organization_info_list_layout);
        showBackButton( );
        findViewById(R.id.leftButton).setBackgroundDrawable(getResources().getDrawable(R.drawable.v40_title_back_pay_bag));
        showTitle("对公账户信息");
        // initView must run before initListener, because initListener attaches the click handler
        // to mBaseAdapter, which initView creates.
        initView();
        initListener();
    }
    private void initView() {
        m_recycler_view = (RecyclerView)findViewById(R.id.m_recycler_view);
        m_recycler_view.setLayoutManager(new LinearLayoutManager(this));
        mBaseAdapter = new BaseAdapter<ToOrganizationInfoListBean>(ToOrganizationInfoListActivity.this, R.layout.pay_bag_activity_to_organization_info_list_item_layout , mData) {
            @Override
            protected void convert(ViewHolder holder, ToOrganizationInfoListBean item) {
                View bankLayout = holder.getView(R.id.layout_bank);
                // isDeep equal to 1 picks the first card background; any other value, including 0,
                // picks the second.
                if (item.getIsDeep() == 1){
                    bankLayout.setBackgroundResource(R.drawable.pay_bag_bank_card_detail_bg);
                }else {
                    bankLayout.setBackgroundResource(R.drawable.pay_bag_bank_card_detail_bg2);
                }
                ImageView bankImage = holder.getView(R.id.itemImg);
                String img = item.getIconUrl();
                // With an empty icon URL no load is started, so the row's ImageView is left as it
                // was.
                if (!TextUtils.isEmpty(img)){
                    Picasso.with(ToOrganizationInfoListActivity.this).load(img).into(bankImage);
                    // Raises the icon above its siblings in the same parent so the loaded image
                    // draws over the card background.
                    bankImage.bringToFront();
                }

                TextView itemTitle = holder.getView(R.id.itemTitle);
                itemTitle.setText(item.getBankName());


                TextView itemNumber = holder.getView(R.id.itemNumber);
                String bankCard = item.getBankCard();
                // The card number is shown exactly as the server sent it; no masking or formatting
                // happens here.
                itemNumber.setText(item.getBankCard());
                TextView itemTitle2 = holder.getView(R.id.itemTitle2);
                itemTitle2.setText(item.getUserName());
                TextView itemTitle3 = holder.getView(R.id.itemTitle3);
            }
        };
        m_recycler_view.setAdapter(mBaseAdapter);

        add_btn_layout = findViewById(R.id.add_btn_layout);



    }



    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than only in onCreate refreshes the list whenever the user comes
        // back to this screen, including after the add flows started from the add button.
        initData();
    }

    private void initData() {
        // The indicator is closed in hitLoading of the request callback.
        showProgressLoading("");
        requestData();
    }

    private void initListener() {
        mBaseAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListeners<ToOrganizationInfoListBean>() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, ToOrganizationInfoListBean item, int position) {
                Intent intent = new Intent(ToOrganizationInfoListActivity.this,ToOrganizationInfoActivity.class);
                Bundle bundle = new Bundle();
                // The tapped bean travels as a Serializable extra under the key
                // ToOrganizationInfoListBean, so the detail screen must read it with that same
                // key.
                bundle.putSerializable("ToOrganizationInfoListBean", item);
                intent.putExtras(bundle);
                startActivityForResult(intent,REQUEST_CODE_TO_DETAIL);
            }
        });
    }



    private void requestData() {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("c","my");
        paramsMap.put("m","pubBankCardList");
        // Posts c=my and m=pubBankCardList; the response body reaches success as one string.
        NetWorkUtils.post("", paramsMap, new MvcDefaultAnotherAjaxCallBackString(ToOrganizationInfoListActivity.this){
            @Override
            public void success(String data) {
                try {
                    // Cleared before parsing so a reload never duplicates entries; a response
                    // without a list leaves the screen empty.
                    mData.clear();
                    JSONObject root = new JSONObject(data);
                    JSONObject l = root.optJSONObject("l");
                    // l.list is read as raw JSON text and handed to Gson; an empty string skips
                    // parsing and mData stays empty.
                    String list = l.optString("list");
                    if (!TextUtils.isEmpty(list)){
                        Gson gson = new Gson();
                        List<ToOrganizationInfoListBean> dataList = gson.fromJson(list, new TypeToken<List<ToOrganizationInfoListBean>>() {}.getType());
                        if (dataList != null && !dataList.isEmpty()){
                            mData.addAll(dataList);
                        }
                    }
                    // button_info drives the add button: a missing object or an empty code hides
                    // it, and any non-empty code shows it.
                    JSONObject button_info = l.optJSONObject("button_info");
                    if (button_info != null){
                        String code = button_info.optString("code");
                        String msg = button_info.optString("msg");
                        if (!TextUtils.isEmpty(code)){
                            add_btn_layout.setVisibility(View.VISIBLE);
                            // Each successful reload sets a new listener that replaces the
                            // previous one and captures this response's code and msg.
                            add_btn_layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Code 1 opens the input form directly, code 2 first shows msg
                                    // in a dialog, and any other non-empty code keeps the button
                                    // visible but a tap does nothing.
                                    if (TextUtils.equals(code,"1" )){
                                        Intent intent = new Intent(ToOrganizationInfoListActivity.this,ToOrganizationInputInfoActivity.class);
                                        startActivity(intent);
                                    }else if (TextUtils.equals(code,"2" )){
                                            showDialog("提示",msg ,
                                                    "取消", "确定", new V40CommonDialog.OnCloseListener() {
                                                        @Override
                                                        public void onClick(Dialog dialog, int which) {
                                                            // Only which equal to 2 opens the verification
                                                            // screen; the dialog is dismissed for every button.
                                                            if (which == 2) {
                                                                Intent intent = new Intent(ToOrganizationInfoListActivity.this,ToOrganizationInputInfoMakeMoneyCheckActivity.class);
                                                                startActivity(intent);
                                                            }
                                                            dialog.dismiss();
                                                        }
                                                    });
                                    }
                                }
                            });
                        }else {
                            add_btn_layout.setVisibility(View.GONE);
                        }
                    }else {
                        add_btn_layout.setVisibility(View.GONE);
                    }

                    if (mBaseAdapter != null){
                        mBaseAdapter.notifyDataSetChanged();
                    }
                }catch (Exception e){
                    // Any parsing error, such as a missing l object making the next call throw,
                    // lands here and skips the remaining steps, the adapter notify included.
                    e.printStackTrace();
                }
            }

            @Override
            public void hitLoading() {
                // Closes the progress indicator opened in initData.
                disProgressLoading();
            }


        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the detail screen returns RESULT_OK for this request code; a cancel
        // leaves the list as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_TO_DETAIL ){
            //刷新数据
            initData();
        }
    }
}
