/*
 * Fills rows from MyBankBean.LBean.ListBean items on top of BaseAdapter, which is built here with
 * the no-data placeholder turned on. Items of type "3" hide the divider and show a question icon
 * whose tap goes to the OnInfoListener; status "1" shows "已开启". Other types show the divider and
 * no status text. The subtitle is shown only when it is non-empty.
 */
package com.wellevio.paybag.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrenia.wellevio.authsdk.adapter.recyclerview.ViewHolder;
import com.wellevio.paybag.R;
import com.wellevio.paybag.bean.MyBankBean;

import java.util.List;

public class MyBankAdapter extends BaseAdapter<MyBankBean.LBean.ListBean> {
    private OnInfoListener onListener;

    public MyBankAdapter(Context context, int layoutId, List<MyBankBean.LBean.ListBean> list) {
        super(context, layoutId, list, true);
    }


    @Override
    protected void convert(ViewHolder holder, final MyBankBean.LBean.ListBean bean) {
        TextView tv_title = (TextView) holder.getView(R.id.tv_title);
        TextView tv_des = (TextView) holder.getView(R.id.tv_des);
        ImageView iv_wen = (ImageView) holder.getView(R.id.iv_wen);
        TextView tv_more = (TextView) holder.getView(R.id.tv_more);
        View line = holder.getView(R.id.line);
        tv_title.setText(bean.getTitle());
        // getType and getStatus must be non-null. Both branches set the divider, the icon and the
        // status text, because the recycler reuses views and a row rebound from type "3" must not
        // keep its icon.
        if (bean.getType().equals("3")){
            line.setVisibility(View.GONE);
            iv_wen.setVisibility(View.VISIBLE);
            iv_wen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setOnListener must be called before a type "3" icon is tapped, or this call
                    // throws NullPointerException.
                    onListener.onClick();
                }
            });
            if (bean.getStatus().equals("1")){
                tv_more.setText("已开启");
            }else {
                tv_more.setText("");
            }
        }else {
            iv_wen.setVisibility(View.GONE);
            line.setVisibility(View.VISIBLE);
            tv_more.setText("");
        }
        // Both branches set visibility, so a subtitle left on a reused view is cleared.
        if (!TextUtils.isEmpty(bean.getSubTitle())){
            tv_des.setText(bean.getSubTitle());
            tv_des.setVisibility(View.VISIBLE);
        }else {
            tv_des.setVisibility(View.GONE);
        }
    }

    public void setOnListener(OnInfoListener onListener) {
        this.onListener = onListener;
    }

    public interface OnInfoListener {
        void onClick();
    }

}
