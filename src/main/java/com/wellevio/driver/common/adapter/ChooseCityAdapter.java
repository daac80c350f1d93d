/*
 * Abstract indexable-list adapter for picking a city: it inflates and fills index-title rows and
 * content rows, and leaves the text of each content row to subclasses through getContent.
 */
package com.wellevio.driver.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellevio.driver.view.indexablelayout.IndexableAdapter;
import com.wellevio.driver.view.indexablelayout.IndexableEntity;
import com.wellevio.logistics.R;

public abstract class ChooseCityAdapter<Model extends IndexableEntity> extends IndexableAdapter<Model> {

    private LayoutInflater mInflater;

    public ChooseCityAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.choose_city_layout_driver, parent, false);
        return new IndexVH(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.choose_city_contact_layout_driver, parent, false);
        return new ContentVH(view);
    }

    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
        IndexVH vh = (IndexVH) holder;
        // An empty index title hides the title view instead of showing a blank row; the text is
        // still set either way.
        if (TextUtils.isEmpty(indexTitle)) {
            vh.tv.setVisibility(View.GONE);
        } else {
            vh.tv.setVisibility(View.VISIBLE);
        }
        vh.tv.setText(indexTitle);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, Model entity) {
        ContentVH vh = (ContentVH) holder;
        // getContent receives the holder as well as the entity, so a subclass can use the row's
        // views or position when it builds the text.
        vh.tvName.setText(getContent(holder, entity));
    }

    /**
     * Subclasses return the text for one content row, and it is set unchanged on the row's name
     * view.
     */
    public abstract String getContent(RecyclerView.ViewHolder holder, Model entity);

    private class ContentVH extends RecyclerView.ViewHolder {

        TextView tvName;

        ContentVH(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_name);
        }
    }

    private class IndexVH extends RecyclerView.ViewHolder {

        TextView tv;

        IndexVH(View view) {
            super(view);
            tv = view.findViewById(R.id.tv_index);
        }
    }
}
