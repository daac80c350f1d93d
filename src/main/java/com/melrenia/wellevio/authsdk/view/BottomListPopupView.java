/*
 * Shows a bottom popup with an optional title over a vertical RecyclerView in which at most one
 * row carries a check mark. Chained setters only store values, and onCreate reads them once to
 * inflate the layout, fill the title and attach an adapter over the popup's own data list.
 * Subclasses fill each row in setItemView. A tap records that row as checked, rebinds the list,
 * notifies the OnSelectListener and then dismisses unless autoDismiss is off.
 */
package com.melrenia.wellevio.authsdk.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lxj.easyadapter.ViewHolder;
import com.lxj.xpopup.core.BottomPopupView;
import com.melrenia.wellevio.authsdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部列表弹窗：标题 + 列表，点击一项回调 OnSelectListener 并（autoDismiss 时）关闭。
 * 可用 bindLayout/bindItemLayout 换成自己的布局，布局中列表的 id 为 auth_popup_list，标题为 auth_popup_title（可无）。
 * 子类在 setItemView 中填充每一项。
 */
public abstract class BottomListPopupView<T> extends BottomPopupView {

    /**
     * Zero means no custom layout, so getImplLayoutId falls back to the built-in popup layout;
     * bindItemLayoutId follows the same rule in onCreateViewHolder.
     */
    private int bindLayoutId;
    private int bindItemLayoutId;
    private int hasNoBackground;
    private String title;
    /**
     * Owned by the popup: setData copies the elements in, so later edits to the caller's list
     * never reach the adapter.
     */
    private final List<T> data = new ArrayList<>();
    private int checkedPosition = -1;
    private OnSelectListener<T> selectListener;

    public BottomListPopupView(@NonNull Context context) {
        super(context);
    }

    /**
     * 1：弹窗不加白色底，由布局自己决定背景
     */
    public BottomListPopupView<T> setHasNoBackground(int hasNoBackground) {
        this.hasNoBackground = hasNoBackground;
        return this;
    }

    public BottomListPopupView<T> bindLayout(int layoutId) {
        this.bindLayoutId = layoutId;
        return this;
    }

    public BottomListPopupView<T> bindItemLayout(int itemLayoutId) {
        this.bindItemLayoutId = itemLayoutId;
        return this;
    }

    /**
     * Replaces the list contents, and a null list leaves it empty. These values are read when
     * onCreate builds the views, and nothing here refreshes an adapter that already exists.
     */
    public BottomListPopupView<T> setData(String title, List<T> data) {
        this.title = title;
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
        return this;
    }

    /**
     * 已选中的一项，-1 为未选
     */
    public BottomListPopupView<T> setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
        return this;
    }

    public BottomListPopupView<T> setOnSelectListener(OnSelectListener<T> selectListener) {
        this.selectListener = selectListener;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return bindLayoutId != 0 ? bindLayoutId : R.layout.auth_popup_bottom_list;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        if (hasNoBackground != 1 && getChildCount() > 0) {
            getChildAt(0).setBackgroundColor(Color.WHITE);
        }
        TextView titleView = (TextView) findViewById(R.id.auth_popup_title);
        if (titleView != null) {
            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(GONE);
            } else {
                titleView.setVisibility(VISIBLE);
                titleView.setText(title);
            }
        }
        // The list view has no null check, so every layout passed to bindLayout must contain
        // auth_popup_list.
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.auth_popup_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new RecyclerView.Adapter<ViewHolder>() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                int layoutId = bindItemLayoutId != 0 ? bindItemLayoutId : R.layout.auth_popup_bottom_list_item;
                return new ViewHolder(LayoutInflater.from(getContext()).inflate(layoutId, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
                setItemView(holder, data.get(position), position);
                // The check view is optional in item layouts; where present it shows only on the
                // checkedPosition row, e.g. with checkedPosition 2 only the third row shows it.
                View check = holder.getView(R.id.auth_popup_item_check);
                if (check != null) {
                    check.setVisibility(position == checkedPosition ? VISIBLE : GONE);
                }
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the position at click time rather than the bound position, since
                        // the holder may have moved since binding; a negative value means the row
                        // has left the adapter, and the click is ignored.
                        int pos = holder.getAdapterPosition();
                        if (pos < 0 || pos >= data.size()) {
                            return;
                        }
                        checkedPosition = pos;
                        // Rebinds every row so the check mark moves to the tapped row before the
                        // listener runs.
                        notifyDataSetChanged();
                        if (selectListener != null) {
                            selectListener.onSelect(pos, data.get(pos));
                        }
                        // Dismissal comes after the listener, and a popup without popupInfo always
                        // closes.
                        if (popupInfo == null || popupInfo.autoDismiss) {
                            dismiss();
                        }
                    }
                });
            }

            @Override
            public int getItemCount() {
                return data.size();
            }
        });
    }

    /**
     * 填充一项的内容
     */
    public abstract void setItemView(@NonNull ViewHolder holder, @NonNull T data, int position);

    public interface OnSelectListener<T> {
        void onSelect(int position, T data);
    }
}
