/*
 * Generic RecyclerView adapter that inflates one item layout for each element of a list and passes
 * each bound row to subclass convert hooks. If hasShowNoData is set and the list is empty, it
 * reports a single TYPE_NO_DATA row, and that row gets the empty-state layout instead. Creation
 * and binding both switch on the view type from getItemViewType, so the three methods must agree.
 * Row clicks go to one optional listener, with the item looked up at the holder's current
 * position.
 */
package com.melrenia.wellevio.authsdk.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.melrenia.wellevio.authsdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:公共adapter
 * 用户只需要实现convert方法设置数据以及条目点击事件即可
 */

public abstract class BaseAdapter<T>  extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * The two view types that getItemViewType returns and that holder creation and binding switch
     * on.
     */
    public static final int TYPE_COMMON_VIEW = 100001;
    public static final int TYPE_NO_DATA = 100002;
    /**
     * Empty-state layout resource; 0 makes onCreateViewHolder fall back to
     * auth_record_recycler_item_no_data.
     */
    private int layoutNoData;
    private int layoutId;

    protected Context mContext;
    protected List<T> mDatas;
    private OnItemClickListeners<T> mItemClickListener;
    //在没有数据时是否显示无数据图片的界面
    private boolean hasShowNoData = false;

    public BaseAdapter(Context context, int layoutId, List<T> datas) {
        this(context, layoutId, datas, false);
    }

    public BaseAdapter(Context context, int layoutId, List<T> datas, boolean hasShowNoData) {
        this.mContext = context;
        // A null list becomes an empty one, so mDatas is never null after construction. A non-null
        // list is kept by reference, so callers that change it and then notify the adapter see the
        // changes.
        if(datas == null) {
            datas = new ArrayList<>();
        }
        this.mDatas = datas;
        this.layoutId = layoutId;
        this.hasShowNoData = hasShowNoData;
    }

    public BaseAdapter(Context context, int layoutId1, int layoutNoData, List<T> datas, boolean hasShowNoData) {
        this(context, layoutId1, datas, hasShowNoData);
        this.layoutNoData = layoutNoData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        switch (viewType) {
            case TYPE_NO_DATA:
                if(layoutNoData != 0) {
                    holder = ViewHolder.create(mContext, layoutNoData, parent);
                } else {
                    holder = ViewHolder.create(mContext, R.layout.auth_record_recycler_item_no_data, parent);
                }
                break;
            case TYPE_COMMON_VIEW:
                holder = ViewHolder.create(mContext, layoutId, parent);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case TYPE_NO_DATA:
                bindNoDataItem(holder, position);
                break;
            case TYPE_COMMON_VIEW:
                bindCommonItem(holder, position);
                break;
        }
    }

    private void bindCommonItem(final RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // Both convert overloads run on every bind, so a subclass may override either one; the
        // positional overload does nothing by default.
        convert(viewHolder, mDatas.get(position));
        convert(viewHolder, mDatas.get(position),position);
        // Each bind sets a new listener on the recycled view, replacing the old one. The position
        // is read from the holder at click time.
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = viewHolder.getAdapterPosition();
                // getAdapterPosition gives NO_POSITION when the holder no longer maps to an item,
                // for example while a removal waits for layout. The click is then dropped rather
                // than indexing mDatas with -1.
                if(mItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    mItemClickListener.onItemClick(viewHolder, mDatas.get(adapterPosition), adapterPosition);
                }
            }
        });
    }

    private void bindNoDataItem(final RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        convertNoData(viewHolder, null);
    }

    //设置数据
    protected abstract void convert(ViewHolder holder,T t);
    //设置数据(viewHolder.getAdapterPosition() 可获取position)
    protected void convert(ViewHolder holder,T t,int position){}
    //设置无数据界面数据
    protected void convertNoData(ViewHolder holder, T t) {}

    public T getItem(int position) {
        // An empty list returns null instead of calling get; a non-empty list still throws for a
        // position out of range.
        if(mDatas != null && !mDatas.isEmpty()) {
            return mDatas.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        // With the empty-state flag on and no data, one placeholder row is reported. For example,
        // an empty list gives 1, three items give 3, and an empty list with the flag off gives 0.
        if(hasShowNoData()) {
            return 1;
        }
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        if(hasShowNoData()) {
            return TYPE_NO_DATA;
        }
        return TYPE_COMMON_VIEW;
    }

    private boolean hasShowNoData() {
        return hasShowNoData && (mDatas == null || mDatas.isEmpty());
    }

    // 条目点击事件监听
    public interface OnItemClickListeners<T>{
        void onItemClick(RecyclerView.ViewHolder holder, T t, int position);
    }

    public void setOnItemClickListener(OnItemClickListeners<T> listener) {
        this.mItemClickListener = listener;
    }
}
