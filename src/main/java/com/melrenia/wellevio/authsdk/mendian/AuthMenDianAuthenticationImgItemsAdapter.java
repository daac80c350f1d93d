/*
 * Feeds a grid of picked images that holds at most eight, with an extra "add" tile at the end
 * while there is room. Image rows load their "url" through Picasso. Each row's delete icon calls
 * delShowImg(position) on the hosting AuthMenDianAuthenticationActivity, so the context must be
 * that activity or a delete tap fails the cast. The adapter reads the caller's list directly, so
 * changes to it show up after the next refresh.
 */
package com.melrenia.wellevio.authsdk.mendian;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;
import com.melrenia.wellevio.authsdk.R;
import com.melrenia.wellevio.authsdk.view.picassoTransform.AuthRoundTransform;

import java.util.List;
import java.util.Map;

public class AuthMenDianAuthenticationImgItemsAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	private List<Map<String, String>> listData;

	public AuthMenDianAuthenticationImgItemsAdapter(Context context, List<Map<String, String>> listData) {
		this.mInflater = LayoutInflater.from(context);
		this.listData = listData;
		this.context = context;
	}

	// 获取数据的个数
	@Override
	public int getCount() {

		// With 3 images the count is 4 and position 3 is the add tile; with 8 images the count is
		// 8 and no add tile is shown.
		if (listData.size() < 8) {
			return listData.size() + 1;
		} else {
			return listData.size();
		}

	}

	// 获取指定位置的对象
	@Override
	public Object getItem(int position) {
		// At the add tile's position (equal to the list size) this throws, so callers must check
		// the position before asking for an item.
		return listData.get(position);
	}

	// 获取指定位置的ID
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	// 设置每一个内容及显示
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call and convertView is ignored, so no visibility or
		// listener state carries over from a recycled row.
		convertView = mInflater.inflate(R.layout.auth_mendian_authentication_img_items, null);

		if (listData.size() < 8) {
			// The add tile hides both the image and the delete icon; it gets no tag and no click
			// listener here.
			if (position == listData.size()) {
				ImageView del = (ImageView) convertView.findViewById(R.id.itemDel);
				ImageView itemImg = (ImageView) convertView.findViewById(R.id.itemImg);
				del.setVisibility(View.GONE);

				RelativeLayout rl_add = (RelativeLayout) convertView.findViewById(R.id.rl_add);
				rl_add.setVisibility(View.VISIBLE);
				itemImg.setVisibility(View.GONE);
			} else {

				RelativeLayout rl_add = (RelativeLayout) convertView.findViewById(R.id.rl_add);
				rl_add.setVisibility(View.GONE);

				Map<String, String> map = listData.get(position);
				// The row's map is stored as the view's tag; the add tile has none.
				convertView.setTag(map);
				ImageView itemImg = (ImageView) convertView.findViewById(R.id.itemImg);
				itemImg.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(map.get("url"))) {
	                try {
						// resize needs positive pixel sizes. If the layout params hold
						// MATCH_PARENT or WRAP_CONTENT (negative values), Picasso throws, and the
						// catch loads the image without rounding or resizing.
						Picasso.with(context).load(map.get("url")).transform(new AuthRoundTransform()).centerCrop().resize(itemImg.getLayoutParams().width, itemImg.getLayoutParams().height).into(itemImg);
					}catch (Exception e){
						Picasso.with(context).load(map.get("url")).into(itemImg);
					}
				}
				ImageView del = (ImageView) convertView.findViewById(R.id.itemDel);
				del.setVisibility(View.VISIBLE);
				del.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Uses the position captured when the row was bound, so the index is
						// whatever it was at the last getView.
						AuthMenDianAuthenticationActivity activity = (AuthMenDianAuthenticationActivity) context;
						activity.delShowImg(position);
					}
				});
			}

		} else {

			// At eight or more images every position is an image, bound the same way without the
			// add-tile branch.
			Map<String, String> map = listData.get(position);
			convertView.setTag(map);

			RelativeLayout rl_add = (RelativeLayout) convertView.findViewById(R.id.rl_add);
			rl_add.setVisibility(View.GONE);
			ImageView itemImg = (ImageView) convertView.findViewById(R.id.itemImg);
			itemImg.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(map.get("url"))) {
				try {
					Picasso.with(context).load(map.get("url")).transform(new AuthRoundTransform()).centerCrop().resize(itemImg.getLayoutParams().width, itemImg.getLayoutParams().height).into(itemImg);
				}catch (Exception e){
					Picasso.with(context).load(map.get("url")).into(itemImg);
				}
			}
			ImageView del = (ImageView) convertView.findViewById(R.id.itemDel);
			del.setVisibility(View.VISIBLE);


			del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AuthMenDianAuthenticationActivity activity = (AuthMenDianAuthenticationActivity) context;
					activity.delShowImg(position);
				}
			});
		}

		return convertView;
	}
}
