/*
 * ListView adapter for MyBankCardList2ActivityForCheHang with three kinds of string-map rows
 * chosen by "tag". An "add" row shows an add button wired to the activity's toAdd, and a "sep" row
 * shows a section title from "title"; both are disabled for list clicks. Any other tag is a card
 * row with the bank name, a Picasso icon, the last four digits plus the card type, and a check
 * mark when the map's "id" equals the activity's bankCardId. A thin line in the card row is hidden
 * when "show" is "0". The context must be that activity, since the constructor casts it.
 */
package com.wellevio.paybag.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellevio.paybag.R;
import com.wellevio.paybag.activity.pay.money.MyBankCardList2ActivityForCheHang;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

public class MyBankCardList2AdapterForCheHang extends android.widget.BaseAdapter {
    private LayoutInflater mInflater;
    private Context context;
    private List<Map<String, String>> dataList;
    private MyBankCardList2ActivityForCheHang eActivity;

    public MyBankCardList2AdapterForCheHang(Context context, List<Map<String, String>> dataList) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.dataList = dataList;

        // Kept for toAdd and bankCardId; any other context type throws ClassCastException.
        eActivity = (MyBankCardList2ActivityForCheHang) context;
    }

    @Override
    public int getCount() {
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

    @Override
    public boolean isEnabled(int position) {
        Map<String, String> map = dataList.get(position);
        // Section titles are disabled along with the add row, so only card rows respond to list
        // clicks; every map needs a "tag".
        if (map.get("tag").equals("add") || map.get("tag").equals("sep")) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View listItem = null;
        final Map<String, String> map = (Map<String, String>) dataList.get(position);

        // A new view is inflated on each call and convertView is not reused, so the three layouts
        // never get mixed.
        if (map.get("tag").equals("add")) {
            listItem = mInflater.inflate(R.layout.my_bank_card_list_add_items_pay_bag, null);

            ImageView addBtn = (ImageView) listItem.findViewById(R.id.addBtn);
            addBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    eActivity.toAdd();
                }
            });
        } else if (map.get("tag").equals("sep")) {
            listItem = mInflater.inflate(R.layout.v40_base_list_items_tagtitle_pay_bag, null);

            TextView itemContent = (TextView) listItem.findViewById(R.id.itemContent);
            // The title text comes from the map's "title" entry, not from any bank field.
            itemContent.setText(map.get("title"));
        } else {
            listItem = mInflater.inflate(R.layout.my_bank_card_list2_items_pay_bag, null);

            TextView itemName = (TextView) listItem.findViewById(R.id.itemName);
            itemName.setText(map.get("bankName"));

            ImageView itemAvatar = (ImageView) listItem.findViewById(R.id.itemAvatar);
            try {
                Picasso.with(context).load(map.get("iconUrl")).into(itemAvatar);
            } catch (Exception e) {
            }

            TextView itemContent = (TextView) listItem.findViewById(R.id.itemContent);
            itemContent.setText(map.get("bankCard") + map.get("cardType"));
            // Replaces the text set on the line above. Example: bankCard "1234567890123456" gives
            // substring(12, 16) = "3456", so the row shows "尾号3456" followed by cardType. A number
            // shorter than four characters throws.
            itemContent.setText("尾号" + map.get("bankCard").substring(map.get("bankCard").length() - 4, map.get("bankCard").length()) + map.get("cardType"));

            ImageView itemSelected = (ImageView) listItem.findViewById(R.id.itemSelected);
            // Selection here compares the map's "id", not the card number; TextUtils.equals
            // handles a null on either side.
            if (TextUtils.equals(eActivity.bankCardId, map.get("id"))) {
                itemSelected.setVisibility(View.VISIBLE);
            } else {
                itemSelected.setVisibility(View.GONE);
            }
            TextView slimLineView=(TextView)listItem.findViewById(R.id.slim_line_view);
            // A missing "show" entry throws inside the try and is swallowed, leaving the line as
            // the layout defines it.
            try{
                if(map.get("show").equals("0")){
                    slimLineView.setVisibility(View.GONE);
                }else{
                    slimLineView.setVisibility(View.VISIBLE);
                }
            }catch(Exception e){}
        }
        // The tag lets click handlers read the row's map from the view.
        listItem.setTag(map);
        return listItem;
    }
}
