/*
 * Lets the user pick a bank and returns it to the caller as a Serializable "bankBean" extra with
 * RESULT_OK. The view setup wires an indexed list and a search entry. A single network request
 * then fills both a hot-banks header grid and the indexed list. The flattened list in bankBeanList
 * feeds the indexed adapter and is also handed to the search screen, whose chosen bank is
 * forwarded back unchanged. A pick from the list, the header grid or the search screen ends this
 * activity.
 */
package com.wellevio.paybag.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.wellevio.paybag.R;
import com.wellevio.paybag.adapter.BankListAdapter;
import com.wellevio.paybag.adapter.BaseAdapter;
import com.wellevio.paybag.base.V40CheHang168Activity;
import com.wellevio.paybag.bean.AllBankBean;
import com.wellevio.paybag.bean.BankBean;
import com.wellevio.paybag.common.MvcDefaultAnotherAjaxCallBackString;
import com.wellevio.paybag.utils.NetWorkUtils;
import com.wellevio.driver.view.indexablelayout.IndexableAdapter;
import com.wellevio.driver.view.indexablelayout.IndexableHeaderAdapter;
import com.wellevio.driver.view.indexablelayout.IndexableLayout;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ChooseBankListActivity extends V40CheHang168Activity {

    private IndexableLayout indexableLayout;
    /**
     * Indexed adapter that shows each bank by its name; it starts empty and gets its rows from
     * setDatas once the response arrives.
     */
    private BankListAdapter<BankBean> mAdapter;
    /**
     * Request code for the search screen; onActivityResult forwards only results that carry this
     * code.
     */
    private static final int REQUEST_CODE_TO_SEARCH = 1000;

    /**
     * Every bank from all groups of the response, flattened in server order and rebuilt in place
     * on each successful load; a search opened before the load finishes receives an empty list.
     */
    private ArrayList<BankBean> bankBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_bag_activity_choose_bank_layout);

        // The view setup must run first because the data callback writes into mAdapter and
        // indexableLayout, which it creates.
        initView();
        initData();
    }

    private void initView(){
        showBackButton();
        findViewById(R.id.leftButton).setBackgroundDrawable(getResources().getDrawable(R.drawable.v40_title_back_pay_bag));
        showTitle("选择银行");
        indexableLayout= (IndexableLayout) findViewById(R.id.indexable_layout);
        indexableLayout.setLayoutManager(new LinearLayoutManager(this));
        indexableLayout.setIndexBarVisibility(true);
        // getContent supplies the text the indexable layout shows for each row, here the bank
        // name.
        mAdapter=new BankListAdapter<BankBean>(this) {
            @Override
            public String getContent(RecyclerView.ViewHolder holder, BankBean entity) {
                return entity.getBankName();
            }
        };
        mAdapter.setOnItemContentClickListener(new IndexableAdapter.OnItemContentClickListener<BankBean>() {
            @Override
            public void onItemClick(View v, int originalPosition, int currentPosition, BankBean entity) {
                // Null rows are ignored; any other row is put in a Bundle under "bankBean" and
                // returned as the result, which closes the screen.
                if (entity!=null){
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bankBean",entity);
                    intent.putExtras(bundle);
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                }
            }
        });
        indexableLayout.setAdapter(mAdapter);

        findViewById(R.id.search_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChooseBankListActivity.this, SearchBankListActivity.class);
                // The field itself is passed, so the search screen sees whatever the list holds at
                // the moment of the click.
                intent.putExtra("list",bankBeanList);
                startActivityForResult(intent, REQUEST_CODE_TO_SEARCH);
            }
        });
    }

    /**
     * Adds one header section indexed by "★" and titled indexString. Each element of entities is
     * one header row and is a whole list of banks drawn as a grid, so a single inner list gives a
     * single grid row.
     */
    private void addHeaderView(String indexString, final List<List<BankBean>> entities) {
        IndexableHeaderAdapter headerAdapter = new IndexableHeaderAdapter<List<BankBean>>("★", indexString, entities) {
            private static final int TYPE = 1;
            @Override
            public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
                return new
                        ViewHolder(LayoutInflater.from(ChooseBankListActivity.this).inflate(R.layout.pay_bag_header_choose_bank_layout, parent, false));
            }

            @Override
            public void onBindContentViewHolder(RecyclerView.ViewHolder holder, final List<BankBean> entity) {
                ViewHolder viewHolder = (ViewHolder) holder;
                // Four columns: for example, eight hot banks fill two grid lines inside the one
                // header row.
                viewHolder.mRecyclerView.setLayoutManager(new GridLayoutManager(ChooseBankListActivity.this, 4));
                BaseAdapter<BankBean> baseAdapter= new BaseAdapter<BankBean>(ChooseBankListActivity.this,R.layout.pay_bag_item_choose_hot_bank_layout,entity){
                    @Override
                    protected void convert(com.melrenia.wellevio.authsdk.adapter.recyclerview.ViewHolder viewHolder, BankBean item) {
                        viewHolder.setText(R.id.pb_name_tv,item.getBankName());
                        ImageView imageView = viewHolder.getView(R.id.car_icon_iv);
                        if(!TextUtils.isEmpty(item.getIconUrl())){
                            // Banks without an icon URL keep whatever the item layout shows by
                            // default.
                            Picasso.with(ChooseBankListActivity.this).load(item.getIconUrl()).into(imageView);
                        }
                    }
                };
                baseAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListeners<BankBean>() {
                    @Override
                    public void onItemClick(RecyclerView.ViewHolder viewHolder, BankBean item, int position) {
                        // Here entity is the inner bank list bound to this row, so position
                        // indexes straight into it; the chosen bank is returned the same way as a
                        // list row.
                        BankBean bankBean = entity.get(position);
                        if (bankBean!=null){
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("bankBean",bankBean);
                            intent.putExtras(bundle);
                            setResult(Activity.RESULT_OK,intent);
                            finish();
                        }
                    }
                });
                viewHolder.mRecyclerView.setAdapter(baseAdapter);
            }

            @Override
            public int getItemViewType() {
                return TYPE;
            }

            // Holds the nested grid RecyclerView found in the header layout.
            class ViewHolder extends RecyclerView.ViewHolder {
                private RecyclerView mRecyclerView;

                ViewHolder(View itemView) {
                    super(itemView);
                    mRecyclerView = (RecyclerView) itemView.findViewById(R.id.m_recycler_view);
                }
            }
        };
        indexableLayout.addHeaderAdapter(headerAdapter);
    }

    private void initData() {
        // The spinner shown here is dismissed in the request callback's hitLoading.
        showProgressLoading("");
        requestData();
    }

    private void requestData() {
        Map<String,Object> map = new HashMap<>();
        // Only the c and m parameters are sent with this request.
        map.put("c","my");
        map.put("m","getSupportBankList");
        NetWorkUtils.post("", map, new MvcDefaultAnotherAjaxCallBackString(this){
            @Override
            public void success(String json) {
                try{
                    JSONObject jsonObject = new JSONObject(json);
                    // The bank data sits under "l"; optString gives its text form, or an empty
                    // string when the key is absent, in which case nothing is shown.
                    String bankData = jsonObject.optString("l");
                    if(!TextUtils.isEmpty(bankData)){
                        Gson gson = new Gson();
                        AllBankBean allBankBean = gson.fromJson(bankData, AllBankBean.class);
                        if(allBankBean!=null){
                            // The hot list is wrapped in an outer list of size one so the header
                            // shows it as one grid row.
                            List<List<BankBean>> hotBanks = new ArrayList<>();
                            hotBanks.add(allBankBean.getHot());
                            addHeaderView("热门银行",hotBanks);

                            // Clearing first keeps a repeated success from duplicating banks.
                            // Groups are then concatenated in order, so groups of 3 and 5 banks
                            // give 8 entries.
                            bankBeanList.clear();
                            for(AllBankBean.BankListBean bankListBean:allBankBean.getList()){
                                bankBeanList.addAll(bankListBean.getList());
                            }
                            if(mAdapter!=null){
                                mAdapter.setDatas(bankBeanList);
                            }
                        }
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void hitLoading() {
                // Ends the loading state by dismissing the spinner shown in initData.
                disProgressLoading();
            }
        });
    }

    /**
     * A bank picked in search comes back in its own result intent, which is passed on as this
     * screen's result, so the caller receives the same "bankBean" extra.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_TO_SEARCH && intent != null) {
                setResult(Activity.RESULT_OK,intent);
                finish();
            }
        }
    }
}
