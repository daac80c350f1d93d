/*
 * Holds the tag items, kept as given, and makes one view per item. TagFlowLayout calls getView
 * once per position in setAdapter, so list changes show only after the adapter is set again.
 */
package com.wellevio.driver.view.tablayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags of a TagFlowLayout: one view per item.
 */
public abstract class TagAdapter<T> {

    private final List<T> datas;

    /**
     * A null list shows no tags.
     */
    public TagAdapter(List<T> datas) {
        this.datas = datas == null ? new ArrayList<>() : datas;
    }

    public int getCount() {
        return datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
