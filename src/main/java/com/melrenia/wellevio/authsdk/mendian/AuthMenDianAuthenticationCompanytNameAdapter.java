/*
 * Adapts a list of String maps to a ListView, showing each row's "company" value in a recycled
 * one-line item. The list is kept by reference, so the caller can change it and then refresh the
 * adapter.
 */
package com.melrenia.wellevio.authsdk.mendian;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrenia.wellevio.authsdk.R;

import java.util.List;
import java.util.Map;

/**
 * 门店认证 - 公司名称搜索结果列表，每项显示 map 的 "company"
 */
public class AuthMenDianAuthenticationCompanytNameAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<Map<String, String>> dataList;

    public AuthMenDianAuthenticationCompanytNameAdapter(Activity activity, List<Map<String, String>> dataList) {
        this.mInflater = LayoutInflater.from(activity);
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty so the list view shows nothing.
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the whole map for the row, and the id is just the position.
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no view to reuse; a reused view is simply given new text.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.auth_drawer_list_item, parent, false);
        }
        TextView itemContent = (TextView) convertView.findViewById(R.id.itemContent);
        // A row without a "company" key gives null, which TextView shows as empty text.
        itemContent.setText(dataList.get(position).get("company"));
        return convertView;
    }
}
