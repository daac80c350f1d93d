/*
 * Supplies the two kinds of rows for an indexable list: title rows that show an index string and
 * content rows that show one line of text. IndexableAdapter calls the create methods to inflate
 * each layout and the bind methods to fill them. The text for a content row comes from subclasses
 * through getContent, so this adapter never reads the entity's fields itself.
 */
package com.wellevio.paybag.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellevio.paybag.R;
import com.wellevio.driver.view.indexablelayout.IndexableAdapter;
import com.wellevio.driver.view.indexablelayout.IndexableEntity;

public abstract class BankListAdapter<Model extends IndexableEntity> extends IndexableAdapter<Model> {

    /**
     * Built once from the constructor's context and reused for every inflation.
     */
    private LayoutInflater mInflater;

    public BankListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        // Inflates with attachToRoot false so the parent's layout params apply while RecyclerView
        // attaches the view itself.
        View view = mInflater.inflate(R.layout.pay_bag_choose_bank_group_layout, parent, false);
        return new GroupViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.pay_bag_choose_bank_content_layout, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
        // This cast holds because title rows are only created by onCreateTitleViewHolder.
        GroupViewHolder vh = (GroupViewHolder) holder;
        vh.tv.setText(indexTitle);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, Model entity) {
        ContentViewHolder vh = (ContentViewHolder) holder;
        vh.tvName.setText(getContent(holder, entity));
    }

    /**
     * Subclasses decide the text of a content row; the holder is passed in so they can reach the
     * row view if they need it.
     */
    public abstract String getContent(RecyclerView.ViewHolder holder, Model entity);

    private static class GroupViewHolder extends RecyclerView.ViewHolder {
        TextView tv;

        GroupViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv_index);
        }
    }

    private static class ContentViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        ContentViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);

        }
    }
}
