/*
 * Popup that lists company names from a list of maps and hands the tapped map to toResult on
 * AuthMenDianAuthenticationCompanyNameActivity. That call finishes the activity, and the popup
 * then dismisses itself. The inner adapter reads the outer data and inflater, so the list shows
 * whatever the caller's list holds.
 */
package com.melrenia.wellevio.authsdk.mendian;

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
import java.util.Map;

public class AuthMenDianCompanyNamePopupWindow extends PopupWindow implements AdapterView.OnItemClickListener,
		PopupWindow.OnDismissListener {

	private Context context;
	private AuthMenDianAuthenticationCompanyNameActivity activity;

	private View viewRoot;
	private CompanyCerificationAdapter adapter;
	private LayoutInflater mInflater;
	private List<Map<String, String>> data;

	private ListView listView;

	public AuthMenDianCompanyNamePopupWindow(Context context,
			List<Map<String, String>> data) {
		this.context = context;
		mInflater = LayoutInflater.from(context);

		this.data = data;

		viewRoot = mInflater.inflate(R.layout.auth_companycer_pop_layout, null);
		this.listView = (ListView) viewRoot.findViewById(R.id.listView);
		this.adapter = new CompanyCerificationAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		// The popup shows the inflated root; animations come from the popmenu_animation style.
		setContentView(viewRoot);
		setAnimationStyle(R.style.popmenu_animation);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Any other context makes a tap do nothing, and the popup stays open.
		if (context instanceof AuthMenDianAuthenticationCompanyNameActivity) {
			((AuthMenDianAuthenticationCompanyNameActivity) context).toResult(data.get(position));
			this.dismiss();
		}
	}

	@Override
	public void onDismiss() {
			
	}


	class CompanyCerificationAdapter extends BaseAdapter {

		@Override
		public Object getItem(int position) {
			// Returns null, so click handling reads data by position instead of through the
			// adapter.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getCount() {

			// A null list shows as empty rather than throwing.
			return data != null ? data.size() : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflated fresh each call. Row height 50dp and left margin 25dp are converted to
			// pixels for the screen density, e.g. 50dp becomes 100px at density 2.0.
			View v = mInflater.inflate(R.layout.auth_drawer_list_item, null);

			TextView itemContent = (TextView) v.findViewById(R.id.itemContent);
			RelativeLayout.LayoutParams lis = (RelativeLayout.LayoutParams) itemContent.getLayoutParams();
			lis.height = ViewUtils.dip2px(context,50);
			lis.setMargins(ViewUtils.dip2px(context,25), 0, 0, 0);
			itemContent.setLayoutParams(lis);
			itemContent.setText(data.get(position).get("company"));

			return v;
		}
	}
}
