/*
 * Feeds a BaseAdapter-backed list with address rows. Each row shows the bean's address text and a
 * selected or not-selected icon, chosen by the bean's checked flag. setData only swaps the list
 * reference and does not notify, so callers must call notifyDataSetChanged afterwards for the list
 * to redraw.
 */
package com.wellevio.logistics.business.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellevio.logistics.R;
import com.wellevio.logistics.mvp.orderdetail.bean.CarArrivedAddressBean;

import java.util.List;

public class CarArrivedAddressAdapter extends BaseAdapter{

    private List<CarArrivedAddressBean> mData;
    private Context mContext;
    private LayoutInflater mInflater;

    public CarArrivedAddressAdapter(Context context, List<CarArrivedAddressBean> data) {
        this.mContext = context;
        this.mData = data;
        mInflater = LayoutInflater.from(context);
    }

    public List<CarArrivedAddressBean> getData() {
        return mData;
    }

    public void setData(List<CarArrivedAddressBean> data) {
        this.mData = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the widget shows no rows.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CarArrivedAddressBean item = mData.get(position);
        // Each call inflates a fresh row instead of reusing convertView, so the text and icon
        // always come from this position's bean.
        convertView = mInflater.inflate(R.layout.l_item_of_car_arrived_address, null);
        ImageView idIcon = convertView.findViewById(R.id.id_icon);
        TextView idText = convertView.findViewById(R.id.id_text);
        idText.setText(item.getAddr());
        // The checked flag alone picks the icon, so changing the selection means updating the
        // beans and refreshing the adapter.
        if (item.isChecked()) {
            idIcon.setImageResource(R.mipmap.ic_selected);
        } else {
            idIcon.setImageResource(R.mipmap.ic_not_selected);
        }
        return convertView;
    }

}
