/*
 * Binds each map's "content" text into a row and forwards taps to setTypeView with the map's "c"
 * and "content" values. A tap does something only when the host is
 * AuthMenDianAuthenticationActivity; under any other activity rows show text and ignore taps.
 */
package com.melrenia.wellevio.authsdk.mendian;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melrenia.wellevio.authsdk.R;
import com.melrenia.wellevio.authsdk.adapter.recyclerview.BaseAdapter;
import com.melrenia.wellevio.authsdk.adapter.recyclerview.ViewHolder;

import java.util.List;
import java.util.Map;

public class AuthMenDianCerificationRightAdapter
		extends
			BaseAdapter<Map<String, String>> {

	private Context context;

	public AuthMenDianCerificationRightAdapter(Context context, int layoutId, List<Map<String, String>> datas) {
		super(context, layoutId, datas);
		this.context = context;
	}


	@Override
	protected void convert(ViewHolder holder, final Map<String, String> data) {
		// Casting here means a non-Activity context fails while binding, even before any tap.
		final Activity activity = (Activity)context;

		TextView contentTextView = holder.getView(R.id.content);

		contentTextView.setText(data.get("content"));

		contentTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks the host type before the second cast, so other activities can reuse the
				// adapter without crashing on click.
				if(activity instanceof AuthMenDianAuthenticationActivity){
					((AuthMenDianAuthenticationActivity) context).setTypeView(data.get("c"), data.get("content"));
				}
			}
		});

	}

}
