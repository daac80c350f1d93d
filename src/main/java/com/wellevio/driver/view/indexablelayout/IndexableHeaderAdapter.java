/*
 * Supplies the extra rows that IndexableLayout puts above its sorted entries. On each rebuild the
 * layout reads index, indexTitle and datas, creates holders through onCreateContentViewHolder
 * keyed by getItemViewType, and binds each item of datas with onBindContentViewHolder.
 */
package com.wellevio.driver.view.indexablelayout;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * Rows shown above the indexed entries of an IndexableLayout, e.g. hot picks. index is the label
 * of these rows on the index bar (none when empty), indexTitle the text of a title row above them
 * (none when empty); each item of datas is one row.
 */
public abstract class IndexableHeaderAdapter<T> {

    private final String index;
    private final String indexTitle;
    /**
     * Kept as given and read on every rebuild; while it is null or empty the layout skips this
     * adapter entirely.
     */
    private final List<T> datas;

    public IndexableHeaderAdapter(String index, String indexTitle, List<T> datas) {
        this.index = index;
        this.indexTitle = indexTitle;
        this.datas = datas;
    }

    /**
     * The RecyclerView view type of these rows. It must differ from the other header adapters'
     * types of the same layout.
     */
    public abstract int getItemViewType();

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity);

    String getIndex() {
        return index;
    }

    String getIndexTitle() {
        return indexTitle;
    }

    List<T> getDatas() {
        return datas;
    }
}
