/*
 * Base class a caller extends to supply an indexed list's rows and entries. The entries arrive
 * through setDatas. IndexableLayout attaches itself through the package-private setLayout and
 * reads the entries and the click listener through package-private getters. notifyDataSetChanged
 * only forwards to the attached layout's onDataChanged. The title and content view-holder methods
 * are abstract, so every subclass must build and bind both row kinds.
 */
package com.wellevio.driver.view.indexablelayout;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Content of an IndexableLayout: the entries, grouped by index letter under title rows.
 * Subclasses create and bind the title rows and the content rows.
 */
public abstract class IndexableAdapter<T extends IndexableEntity> {

    private List<T> datas;
    private OnItemContentClickListener<T> onItemContentClickListener;
    /**
     * Set only through setLayout; while it is null, data changes are stored but nothing is
     * redrawn.
     */
    private IndexableLayout layout;

    public abstract RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    /**
     * indexTitle is the group's index letter, or the title of a header adapter.
     */
    public abstract void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity);

    /**
     * The list is kept, not copied: after changing it, call notifyDataSetChanged().
     */
    public void setDatas(List<T> datas) {
        // Called before a layout is attached, this only stores the list, because
        // notifyDataSetChanged does nothing without a layout.
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Regroups and redraws the whole list from the current entries.
     */
    public void notifyDataSetChanged() {
        if (layout != null) {
            layout.onDataChanged();
        }
    }

    public void setOnItemContentClickListener(OnItemContentClickListener<T> listener) {
        this.onItemContentClickListener = listener;
    }

    /**
     * Package-private, so only classes in this package read the entries; the value is null until
     * setDatas is called.
     */
    List<T> getDatas() {
        return datas;
    }

    /**
     * Null until a listener is set.
     */
    OnItemContentClickListener<T> getOnItemContentClickListener() {
        return onItemContentClickListener;
    }

    void setLayout(IndexableLayout layout) {
        this.layout = layout;
    }

    public interface OnItemContentClickListener<T> {
        /**
         * @param originalPosition the entry's position in the list given to setDatas
         * @param currentPosition  the entry's position among the sorted entries
         */
        void onItemClick(View v, int originalPosition, int currentPosition, T entity);
    }
}
