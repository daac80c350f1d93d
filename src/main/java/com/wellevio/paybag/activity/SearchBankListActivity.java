/*
 * Filters a bank list received from the caller by the typed text and returns the tapped bank as a
 * "bankBean" extra with RESULT_OK. The caller's list is copied once into actionList. Each text
 * change rebuilds mData, the list the adapter was built over, and refreshes the adapter. Cancel
 * closes without a result, and the delete button empties the input, which in turn empties the
 * results.
 */
package com.wellevio.paybag.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellevio.paybag.R;
import com.wellevio.paybag.adapter.BaseAdapter;
import com.melrenia.wellevio.authsdk.adapter.recyclerview.ViewHolder;
import com.wellevio.paybag.base.V40CheHang168Activity;
import com.wellevio.paybag.bean.BankBean;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchBankListActivity extends V40CheHang168Activity {

    private EditText input_edit;
    private TextView delete_txt,cancel_btn;
    private RecyclerView m_recycler_view;
    private BaseAdapter<BankBean> mBaseAdapter;
    /**
     * Shown results; always refilled in place, so the list object given to the adapter stays the
     * same.
     */
    private List<BankBean> mData = new ArrayList<>();
    /**
     * Full source list copied from the "list" extra; searches read it and never change it.
     */
    private List<BankBean> actionList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_bag_activity_search_bank_list_layout);

        // Order matters: initListener needs the views and adapter from initView, and typing
        // searches actionList, which initData fills.
        initView();
        initData();
        initListener();
    }

    private void initView(){
        input_edit = (EditText) findViewById(R.id.input_edit);
        delete_txt = (TextView) findViewById(R.id.delete_txt);
        cancel_btn = (TextView) findViewById(R.id.cancel_btn);
        m_recycler_view = (RecyclerView) findViewById(R.id.m_recycler_view);
        m_recycler_view.setLayoutManager(new LinearLayoutManager(this));
        mBaseAdapter = new BaseAdapter<BankBean>(this,R.layout.pay_bag_activity_search_bank_list_item_layout,mData,true) {
            @Override
            protected void convert(ViewHolder viewHolder, BankBean item) {
                TextView bank_name_txt = viewHolder.getView(R.id.bank_name_txt);
                bank_name_txt.setText(item.getBankName());
            }
        };
        m_recycler_view.setAdapter(mBaseAdapter);
    }

    private void initData() {
        if(getIntent().getExtras()!=null){
            // The extra holds an ArrayList of banks; if the extra or key is missing, actionList
            // stays empty and every search finds nothing.
            List<BankBean> list = (List<BankBean>) getIntent().getExtras().getSerializable("list");
            if(list!=null){
                actionList.addAll(list);
            }
        }

    }

    private void initListener(){
        input_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The delete button becomes INVISIBLE rather than GONE, so it keeps its space when
                // the input is empty.
                if(s!=null&&!TextUtils.isEmpty(s)){
                    delete_txt.setVisibility(View.VISIBLE);
                }else{
                    delete_txt.setVisibility(View.INVISIBLE);
                }

                // Each change re-runs the search over the full list instead of narrowing the
                // previous results; empty input calls search(""), which returns an empty list and
                // so clears the results.
                mData.clear();
                if(s!=null&&!TextUtils.isEmpty(s)){
                    mData.addAll(search(s.toString()));
                }else{
                    mData.addAll(search(""));
                }
                mBaseAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        delete_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged, which hides this button and clears the
                // results.
                input_edit.setText("");
            }
        });
        mBaseAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListeners<BankBean>() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, BankBean item, int position) {
                // Same result contract as the bank list screen, which forwards this intent to its
                // own caller.
                if (item!=null){
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bankBean",item);
                    intent.putExtras(bundle);
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                }
            }
        });
    }

    /**
     *
     * @param key 需要搜索的关键字
     */
    public List<BankBean> search(String key) {
        // Matches key as a literal, case-insensitive substring of each bank name. Quoting makes
        // characters like "." or "(" plain text, and find() accepts a match anywhere, so "bc" hits
        // "ABCD". Results keep actionList order, and an empty key returns an empty list rather
        // than all banks.
        List<BankBean> searchBankList = new ArrayList<>();
        if(!TextUtils.isEmpty(key)){
            Pattern p = Pattern.compile(Pattern.quote(key), Pattern.CASE_INSENSITIVE);
            for (int i = 0; i <actionList.size(); i++) {

                BankBean entity = actionList.get(i);
                Matcher m = p.matcher(entity.getBankName());
                if (m.find()) {
                    searchBankList.add(actionList.get(i));
                }
            }
        }
        return searchBankList;
    }



}
