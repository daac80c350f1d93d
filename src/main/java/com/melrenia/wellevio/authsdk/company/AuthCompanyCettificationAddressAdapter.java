/*
 * Backs a list of AMap search results, one row per PoiItem showing its title with the selection
 * icon hidden.
 */
package com.melrenia.wellevio.authsdk.company;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.squareup.picasso.Picasso;
import com.melrenia.wellevio.authsdk.R;

import java.util.List;

public class AuthCompanyCettificationAddressAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater;
    private List<PoiItem> listData;
    private Picasso picasso;

    public AuthCompanyCettificationAddressAdapter(Context context, List<PoiItem> listData) {
        this.mInflater = LayoutInflater.from(context);
        // The list reference itself is stored, so later changes to the caller's list show up after
        // notifyDataSetChanged; a null list would fail in getCount.
        this.listData = listData;
        this.context = context;
        picasso = Picasso.with(context);
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return super.isEnabled(position);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final PoiItem data = listData.get(position);
        // A new row is inflated on every call and convertView is ignored.
        convertView = mInflater.inflate(R.layout.auth_popcar_publish_address_items, null);
        // The tag carries the PoiItem, so click handlers can recover it from the row view.
        convertView.setTag(data);
        TextView addressArea = (TextView) convertView.findViewById(R.id.itemContent);
        addressArea.setText(data.getTitle());
        ImageView selectIconView = (ImageView) convertView.findViewById(R.id.selectIcon);
        selectIconView.setVisibility(View.GONE);
        return convertView;
    }
}
