/*
 * Abstract header adapter that renders every header item as a name row whose text comes from the
 * subclass's getName, with null index and title passed to the base header adapter.
 */
package com.wellevio.driver.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.wellevio.driver.view.indexablelayout.IndexableHeaderAdapter;
import com.wellevio.logistics.R;

import java.util.List;

public abstract class ChooseCityHeaderAdapter<M> extends IndexableHeaderAdapter<M> {

    private Context mContext;

    public ChooseCityHeaderAdapter(Context context, List<M> list) {
        super(null, null, list);
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.choose_city_header_layout_driver, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, M m) {
        ViewHolder itemHolder = (ViewHolder) holder;
        TextView tv = itemHolder.getView(R.id.tv_name);
        tv.setText(getName());
    }

    @Override
    public int getItemViewType() {
        return 1;
    }

    private class ViewHolder extends BaseViewHolder {

        TextView nameTv = getView(R.id.tv_name);

        ViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Called on each bind to supply the text for the name view.
     */
    protected abstract String getName();
}
