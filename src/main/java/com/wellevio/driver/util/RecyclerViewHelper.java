/*
 * Attaches a shared empty-state layout to a BaseQuickAdapter and fills its icon and text from the
 * arguments.
 */
package com.wellevio.driver.util;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.wellevio.logistics.R;

public class RecyclerViewHelper {

    /**
     * 自动处理emptyView
     */
    public static void addEmptyView(BaseQuickAdapter adapter, Context context, @DrawableRes  int emptyIcon, String emptyText) {
        if (adapter == null) return;
        View old = adapter.getEmptyView();
        // An adapter that already has an empty view keeps it, so repeated calls don't inflate
        // again and ignore the new icon and text.
        if (old != null)return; //已经存在
        View emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_view_driver,null);
        ImageView icon = emptyView.findViewById(R.id.iv_empty_view_icon);
        // 0 means no icon was given, and the icon view is left as inflated; an empty text is
        // handled the same way below.
        if (emptyIcon != 0)
            icon.setImageResource(emptyIcon);

        TextView textView = emptyView.findViewById(R.id.tv_empty_view_desc);
        if (!TextUtils.isEmpty(emptyText))
            textView.setText(emptyText);
        adapter.setEmptyView(emptyView);
    }
}
