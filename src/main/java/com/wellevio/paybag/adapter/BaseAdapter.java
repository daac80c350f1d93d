/*
 * Generic RecyclerView adapter over a list of items that renders every normal item with one layout
 * through the authsdk ViewHolder. When it is built with hasShowNoData true and the list is empty,
 * getItemCount reports one row and getItemViewType marks it TYPE_NO_DATA. onCreateViewHolder then
 * inflates the shared no-data layout, and onBindViewHolder sends that row to convertNoData instead
 * of convert. Subclasses fill normal rows in convert and may also override the position-aware
 * overload. A single listener set through setOnItemClickListener receives taps on whole rows.
 */
package com.wellevio.paybag.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.melrenia.wellevio.authsdk.adapter.recyclerview.ViewHolder;
import com.wellevio.paybag.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    protected Context mContext;
    private boolean hasShowNoData;
    /**
     * These are the two view types this adapter produces; onCreateViewHolder returns null for any
     * other value.
     */
    public static final int TYPE_COMMON_VIEW = 100001;
    public static final int TYPE_NO_DATA = 100002;
    private int layoutId;

    protected abstract void convert(ViewHolder holder, T t);

    /**
     * Runs right after the abstract convert for the same row, so subclasses that need the index
     * can override it; it does nothing by default.
     */
    protected void convert(ViewHolder holder, T t, int position) {

    }

    protected void convertNoData(ViewHolder holder, T t) {
    }

    protected List<T> mDatas;

    private OnItemClickListeners<T> mItemClickListener;

    public BaseAdapter(Context context, int layoutId, List<T> list) {
        this(context, layoutId, list, false);
    }

    public BaseAdapter(Context context, int layoutId, List<T> list, boolean hasShowNoData) {
        mContext = context;
        // A null list becomes an empty ArrayList so size() and isEmpty() work; a non-null list is
        // kept by reference, so the caller's later edits show up after a notify call.
        mDatas = list == null ? new ArrayList<T>() : list;
        this.layoutId = layoutId;
        this.hasShowNoData = hasShowNoData;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        switch (viewType) {
            case TYPE_COMMON_VIEW:
                holder = ViewHolder.create(mContext, layoutId, parent);
                break;
            case TYPE_NO_DATA:
                holder = ViewHolder.create(mContext, R.layout.record_recycler_item_no_data_pay_bag, parent);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case TYPE_COMMON_VIEW:
                bindCommonItem(holder, position);
                break;
            case TYPE_NO_DATA:
                bindNoDataItem(holder, position);
                break;
        }
    }


    private void bindCommonItem(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // Both convert overloads run, in this order, for each normal row.
        convert(viewHolder, mDatas.get(position));
        convert(viewHolder, mDatas.get(position), position);
        // The listener is read at click time, so one set after binding still gets clicks; the
        // position is the one captured when the row was bound.
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(viewHolder, mDatas.get(position), position);
                }
            }
        });

    }

    private void bindNoDataItem(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        convertNoData(viewHolder, null);
    }

    public T getItem(int position) {
        // Returns null for an empty list; otherwise a position out of range throws as List.get
        // does.
        return mDatas == null || mDatas.isEmpty() ? null : mDatas.get(position);
    }

    public void setOnItemClickListener(OnItemClickListeners<T> l) {
        mItemClickListener = l;
    }

    public interface OnItemClickListeners<T> {
        void onItemClick(RecyclerView.ViewHolder holder, T data, int position);
    }

    @Override
    public int getItemCount() {

        // Example: with the flag true and 0 items the count is 1, the placeholder; with 3 items it
        // is 3; with the flag false and 0 items it is 0.
        if (hasShowNoData()) {
            return 1;
        }

        return mDatas.size();
    }


    @Override
    public int getItemViewType(int position) {

        if (hasShowNoData()) {
            return TYPE_NO_DATA;
        }
        return TYPE_COMMON_VIEW;
    }

    /**
     * 是否显示无列表数据
     */
    private boolean hasShowNoData() {
        // True only when the flag was set at construction and there are no items.
        return hasShowNoData && (mDatas == null || mDatas.isEmpty());
    }
}
