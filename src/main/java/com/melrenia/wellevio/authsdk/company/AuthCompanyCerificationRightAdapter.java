/*
 * Binds each map's "t" entry as a row's text and makes the row clickable. When the row's "c" entry
 * is "1", a click opens AuthCustomActivity to enter a free-text job title; otherwise the row text
 * is passed straight to the hosting certification activity.
 */
package com.melrenia.wellevio.authsdk.company;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melrenia.wellevio.authsdk.R;
import com.melrenia.wellevio.authsdk.adapter.recyclerview.BaseAdapter;
import com.melrenia.wellevio.authsdk.adapter.recyclerview.ViewHolder;

import java.util.List;
import java.util.Map;

public class AuthCompanyCerificationRightAdapter extends BaseAdapter<Map<String, String>> {

    private Context context;

    public AuthCompanyCerificationRightAdapter(Context context, int layoutId, List<Map<String, String>> datas) {
        super(context, layoutId, datas);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, final Map<String, String> data) {
        // The cast requires a context that is an Activity, since the click starts an activity for
        // a result.
        final Activity activity = (Activity) context;
        ((TextView) holder.getView(R.id.content)).setText(data.get("t"));
        ((TextView) holder.getView(R.id.content)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row with no "c" entry throws a NullPointerException here on click.
                if (((String) data.get("c")).equals("1")) {    //职位
                    Intent intent = new Intent(context, AuthCustomActivity.class);
                    intent.putExtra("title", "职位");
                    intent.putExtra("hint", "请输入职位");
                    intent.putExtra("count", "");
                    // Request code 1 lets the calling activity tell this result apart in its
                    // result callback.
                    activity.startActivityForResult(intent, 1);
                } else {
                    if (activity instanceof AuthCompanyCertificationActivity) {
                        ((AuthCompanyCertificationActivity) context).setJobView(data.get("t"));
                    }
                }
            }
        });
    }
}
