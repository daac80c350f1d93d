/*
 * Shows a list of company search results under an input form. When a row is tapped, it writes the
 * chosen company's name and id back into the hosting AuthCompanyCertificationActivity and its
 * adapter, then closes. Callers hand in results through setNotifayChanged, which re-attaches the
 * adapter, and the adapter reads the shared data list by position. Both closing the window and
 * loading new data leave the list scrolled to its top.
 */
package com.melrenia.wellevio.authsdk.company;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrenia.wellevio.authsdk.R;
import com.wellevio.paybag.utils.ViewUtils;

import java.util.List;

public class AuthCompanyCerificationPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener,
        PopupWindow.OnDismissListener {

    private ListView listView;
    private CompanyCerificationAdapter adapter;
    private Context context;
    private AuthCompanyCertificationActivity companyCertificationActivity;
    private View viewRoot;
    private LayoutInflater mInflater;
    private List<AuthCompanyInfoBean> data;

    /**
     * The context must be an Activity, since the width is taken from its window's display. The
     * window does not take focus, which leaves key input with the window beneath it, and its
     * height is left for setWindowHeight.
     */
    public AuthCompanyCerificationPopupWindow(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        viewRoot = mInflater.inflate(R.layout.auth_companycer_pop_layout, null);
        listView = (ListView) viewRoot.findViewById(R.id.listView);
        adapter = new CompanyCerificationAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        this.setContentView(viewRoot);
        this.setWidth(((Activity) context).getWindowManager().getDefaultDisplay().getWidth());
        this.setFocusable(false);
        this.setOutsideTouchable(false);
        this.setAnimationStyle(R.style.popmenu_animation);
        this.setOnDismissListener(this);
    }

    public void setWindowHeight(int height) {
        this.setHeight(height);
    }

    /**
     * 设置数据
     */
    public void setNotifayChanged(List<AuthCompanyInfoBean> data) {
        // Keeps the caller's list itself rather than a copy, so the rows show whatever that list
        // holds when they are drawn.
        this.data = data;
        setViewScrollTop();
    }

    //让listView滚动到顶部
    public void setViewScrollTop() {
        // Setting the same adapter again makes the ListView drop its rows, ask for the count anew
        // and start from the first position.
        listView.setAdapter(adapter);
    }

    /**
     * 公司
     */
    class CompanyCerificationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // With no data yet, the list is simply empty.
            return data != null ? data.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = mInflater.inflate(R.layout.auth_drawer_list_item, null);
            TextView textView = ((TextView) convertView.findViewById(R.id.itemContent));
            // The cast assumes the row's text view sits in a RelativeLayout. Each row is 50dp tall
            // with a 25dp left indent.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
            layoutParams.height = ViewUtils.dip2px(context, 50);
            layoutParams.setMargins(ViewUtils.dip2px(context, 25), 0, 0, 0);
            textView.setLayoutParams(layoutParams);
            textView.setText(data.get(position).getCompany());
            return convertView;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // When the popup is hosted by any other context, the tap does nothing and the popup stays
        // open.
        if (context instanceof AuthCompanyCertificationActivity) {
            companyCertificationActivity = (AuthCompanyCertificationActivity) context;
            companyCertificationActivity.getAdapter().isShowSeach = false;
            companyCertificationActivity.getAdapter().isPopWindonOnClick = true;
            companyCertificationActivity.getAdapter().nameEditText.setText((data.get(position)).getCompany());
            companyCertificationActivity.getAdapter().addressEditText.requestFocus();//完成输入后焦点移到地址输入框
            companyCertificationActivity.setCompanyName(data.get(position).getCompany());
            companyCertificationActivity.setCompanyId(data.get(position).getId());
            companyCertificationActivity.handleSeachCompanyName(data.get(position));
            // Dismissing fires onDismiss, which resets the list to its top for the next opening.
            this.dismiss();
        }
    }

    @Override
    public void onDismiss() {
        setViewScrollTop();
    }
}
