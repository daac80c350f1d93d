/*
 * Header adapter for an indexable city list in which each header item is a list of cities drawn as
 * tags in a TagFlowLayout. The index, title and list of lists given to the constructor go to the
 * base header adapter. Each bind builds a fresh TagAdapter for that item's list and forwards tag
 * clicks, together with that list, to the listener set by setOnTagClickListener.
 */
package com.wellevio.driver.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.wellevio.driver.common.model.CityAddressBean;
import com.wellevio.driver.view.indexablelayout.IndexableHeaderAdapter;
import com.wellevio.driver.view.tablayout.FlowLayout;
import com.wellevio.driver.view.tablayout.TagAdapter;
import com.wellevio.driver.view.tablayout.TagFlowLayout;
import com.wellevio.logistics.R;

import java.util.List;

public class ChooseCityContentHeaderAdapter extends IndexableHeaderAdapter<List<CityAddressBean>> {

    private Context mContext;
    private OnTagClickListener onTagClickListener;

    public ChooseCityContentHeaderAdapter(Context context, String index, String indexTitle, List<List<CityAddressBean>> datas) {
        super(index, indexTitle, datas);
        this.mContext = context;
    }

    /**
     * The listener is read when a tag is clicked, not when a row is bound, so it can be set after
     * binding; with no listener set, clicks are ignored.
     */
    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.choose_city_content_header_layout_driver, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, List<CityAddressBean> list) {
        ViewHolder itemHolder = (ViewHolder) holder;
        // A new TagAdapter is built on every bind because a recycled holder may show a different
        // city list.
        TagAdapter tagAdapter = new TagAdapter<CityAddressBean>(list) {
            @Override
            public View getView(FlowLayout parent, int position, CityAddressBean cityAddressBean) {
                // Each tag is inflated without a parent and shows only the city's name.
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.choose_province_city_header_tag_layout_driver, null);
                tv.setText(cityAddressBean.getName());
                return tv;
            }
        };
        itemHolder.mTagFlowLayout.setAdapter(tagAdapter);
        itemHolder.mTagFlowLayout.setOnTagClickListener((view, position, parent) -> {
            if (onTagClickListener != null) {
                // The list passed back is the one for this header item, so position indexes into
                // it.
                onTagClickListener.onTagClick(view, position, parent, list);
            }
            return false;
        });
    }

    @Override
    public int getItemViewType() {
        return 1;
    }

    private class ViewHolder extends BaseViewHolder {

        /**
         * Field initializers run after the BaseViewHolder constructor has stored the item view, so
         * getView here can find the flow layout.
         */
        TagFlowLayout mTagFlowLayout = getView(R.id.tag_flow_layout);

        ViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Receives the tapped tag view, its position, the flow layout and the city list the position
     * refers to.
     */
    public interface OnTagClickListener {
        void onTagClick(View view, int position, FlowLayout parent, List<CityAddressBean> list);
    }
}
