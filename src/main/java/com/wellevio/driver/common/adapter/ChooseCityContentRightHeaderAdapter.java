/*
 * Header adapter that shows a title row with a back button for each string given, and reports
 * back-button taps through an optional OnCallBackListener. It passes empty index and title strings
 * to the base header adapter.
 */
package com.wellevio.driver.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.wellevio.driver.view.indexablelayout.IndexableHeaderAdapter;
import com.wellevio.logistics.R;

import java.util.List;

public class ChooseCityContentRightHeaderAdapter extends IndexableHeaderAdapter<String> {

    private Context mContext;
    private OnCallBackListener onCallBackListener;

    public ChooseCityContentRightHeaderAdapter(Context mContext, List<String> datas) {
        super("","",datas);
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.choose_city_content_right_header_layout_driver, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, String s) {
        ViewHolder itemHolder = (ViewHolder) holder;
        itemHolder.titleTxt.setText(s);
        // A new click listener is attached on every bind, and it looks the callback up at click
        // time, so a listener set later still gets the tap and a missing one makes the tap do
        // nothing.
        itemHolder.returnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCallBackListener != null) {
                    onCallBackListener.callBack();
                }
            }
        });
    }

    public OnCallBackListener getOnCallBackListener() {
        return onCallBackListener;
    }

    public void setOnCallBackListener(OnCallBackListener onCallBackListener) {
        this.onCallBackListener = onCallBackListener;
    }

    @Override
    public int getItemViewType() {
        return 1;
    }

    private static class ViewHolder extends BaseViewHolder {

        /**
         * Both views are looked up in field initializers, which run after the BaseViewHolder
         * constructor has stored the item view.
         */
        TextView titleTxt = getView(R.id.title_txt);
        View returnBack = getView(R.id.btn_back);

        ViewHolder(View view) {
            super(view);
        }
    }

    /**
     * The callback takes no arguments, so the receiver cannot tell which header row was tapped.
     */
    public interface OnCallBackListener{
        void callBack();
    }
}
