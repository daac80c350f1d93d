/*
 * ListView adapter for MyBankCardList2Activity's card list, where each entry is a string map and a
 * "tag" of "add" marks the add-card row. That row is disabled for list clicks, and its add button
 * calls toAdd on the activity instead. Card rows show the bank name, the icon, the last four
 * digits plus the card type, and a check mark when the card number equals the activity's
 * bankCardId. The constructor casts its context to that activity, so it must be created from it.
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
import com.wellevio.paybag.activity.pay.money.MyBankCardList2Activity;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

public class MyBankCardList2Adapter extends android.widget.BaseAdapter {
    private LayoutInflater mInflater;
    private Context context;
    private List<Map<String, String>> dataList;
    private MyBankCardList2Activity eActivity;

    public MyBankCardList2Adapter(Context context, List<Map<String, String>> dataList) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.dataList = dataList;

        // Kept so rows can call toAdd and read bankCardId; any other context type throws
        // ClassCastException here.
        eActivity = (MyBankCardList2Activity) context;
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
        // The add row is disabled, so a list click on it does nothing and only its button reacts.
        if (dataList.get(position).get("tag").equals("add")) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View listItem = null;
        final Map<String, String> map = (Map<String, String>) dataList.get(position);

        // A new view is inflated on each call and convertView is not reused, so the add and card
        // layouts never get mixed.
        if (map.get("tag").equals("add")) {
            listItem = mInflater.inflate(R.layout.my_bank_card_list_add_items_pay_bag, null);

            ImageView addBtn = (ImageView) listItem.findViewById(R.id.addBtn);
            addBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    eActivity.toAdd();
                }
            });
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
            // Replaces the text set on the line above. Example: bankCard "1234567890123456" has
            // length 16, so substring(12, 16) is "3456", and with cardType "借记卡" the row shows
            // "尾号3456借记卡". A number shorter than four characters makes substring throw.
            itemContent.setText("尾号" + map.get("bankCard").substring(map.get("bankCard").length() - 4, map.get("bankCard").length()) + map.get("cardType"));

            ImageView itemSelected = (ImageView) listItem.findViewById(R.id.itemSelected);
            // Selection matches the full card number; TextUtils.equals treats two nulls as equal
            // and a null against a value as unequal.
            if (TextUtils.equals(eActivity.bankCardId, map.get("bankCard"))) {
                itemSelected.setVisibility(View.VISIBLE);
            } else {
                itemSelected.setVisibility(View.GONE);
            }
        }
        // The tag lets click handlers read the row's map from the view.
        listItem.setTag(map);
        return listItem;
    }
}
