/*
 * Shows a single-choice list as a full-width PopupWindow dropped below an anchor view. bind()
 * loads items into the list the adapter already holds and sets the listener. Tapping an item marks
 * it as the only selected one, reports it with type 1, and then dismisses. Every dismissal,
 * including the one after a selection, then reports type -1 with a null list and item and clears
 * the window reference.
 */
package com.wellevio.driver.view.dialog;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellevio.driver.view.RecyclerViewDivider;
import com.wellevio.driver.view.dialog.model.IDropDownVM;
import com.wellevio.logistics.R;

import java.util.ArrayList;
import java.util.List;

public class ListDropDownDialog {

    protected Context context;
    RecyclerView recyclerView;
    BaseQuickAdapter adapter;
    private PopupWindow popupWindow;
    ListDropDownListener listener;
    /**
     * The adapter holds this same list instance, so bind() refills it in place instead of
     * replacing it.
     */
    List<IDropDownVM> datas = new ArrayList<>();

    public ListDropDownDialog(Context context) {
        this.context = context;
        initView();
    }

    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_list_drop_down_driver, null);
        recyclerView = view.findViewById(R.id.recyclerView_list_drop_down);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new RecyclerViewDivider(context, LinearLayoutManager.HORIZONTAL, 1, ContextCompat.getColor(context, R.color.common_divider_gray)));
        adapter = new BaseQuickAdapter<IDropDownVM, BaseViewHolder>(R.layout.item_list_drop_down_driver, datas) {
            @Override
            protected void convert(BaseViewHolder helper, IDropDownVM item) {
                helper.setText(R.id.tv_list_drop_down_name, item.getShowName());
                if (item.isChoose()) {
                    helper.setTextColor(R.id.tv_list_drop_down_name, ContextCompat.getColor(mContext, R.color.blue_0055FF));
                    // setGone's second argument is visibility, so the check icon shows only for
                    // chosen items.
                    helper.setGone(R.id.iv_list_drop_down_choose, true);
                } else {
                    helper.setTextColor(R.id.tv_list_drop_down_name, ContextCompat.getColor(mContext, R.color.common_text_black));
                    helper.setGone(R.id.iv_list_drop_down_choose, false);
                }

            }
        };
        adapter.setOnItemClickListener((adapter, view1, position) -> {
            // Clearing every item first keeps at most one selected; for example, tapping row 2
            // after row 0 leaves only row 2 set.
            for (IDropDownVM data : datas) {
                data.setSelected(false);
            }
            IDropDownVM iDropDownVM = datas.get(position);
            iDropDownVM.setSelected(true);
            if (listener != null) {
                listener.callBack(datas, iDropDownVM, 1);
            }
            // Dismissing after the callback means the listener sees type 1 before the -1 from the
            // dismiss listener.
            dismiss();
        });
        recyclerView.setAdapter(adapter);

        // The height wraps the list, and the final true makes the window focusable.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setClippingEnabled(false); //允许超出屏幕范围
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.popupwindow_translate_bg));
        popupWindow.setOnDismissListener(() -> {
            // Once dismissed the reference is null, so dismiss() becomes a no-op and showing again
            // needs a fresh instance.
            popupWindow = null;
            if (listener != null) {
                listener.callBack(null, null, -1);
            }
        });
    }

    public void show(View view) {
        popupWindow.showAsDropDown(view);
    }

    public void show(View anchor, int xOff, int yOff) {
        popupWindow.showAsDropDown(anchor, xOff, yOff);
    }

    public void dismiss() {
        if (popupWindow == null) {
            return;
        }
        popupWindow.dismiss();
    }

    /**
     * Items are copied into the shared list, so adding or removing items in the caller's list is
     * not shown until bind() is called again.
     */
    public <T extends IDropDownVM> void bind(List<T> list, ListDropDownListener<T> listener) {
        datas.clear();
        datas.addAll(list);
        adapter.notifyDataSetChanged();
        this.listener = listener;
    }


    public interface ListDropDownListener<T extends IDropDownVM> {
        /**
         * 返回选择结果
         *
         * @param list
         * @param data
         * @param type
         */
        void callBack(List<T> list, T data, int type);
    }
}
