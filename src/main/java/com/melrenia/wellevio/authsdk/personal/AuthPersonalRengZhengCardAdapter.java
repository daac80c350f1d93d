/*
 * Feeds a ListView on the personal verification form, where each row is a string map whose "id"
 * picks one of five row layouts: a warning header, a separator, a footer, a two-slot card photo
 * row, or a labelled text input. The adapter reads and writes fields of the owning
 * AuthPersonalRengZhengCardActivity directly. Photo paths and the initial name and number come
 * from it, and two text watchers copy edits back into its nameEditText and numberEditText fields.
 * Taps on the photo slots go back to the activity's toAlert1 and toAlert2 together with that
 * slot's camera icon. A Picasso transformation that blurs bitmaps with RenderScript is defined
 * alongside and built once in the constructor.
 */
package com.melrenia.wellevio.authsdk.personal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.melrenia.wellevio.authsdk.R;
import com.melrenia.wellevio.authsdk.common.AuthCommonOnKeyListener;
import com.melrenia.wellevio.authsdk.utils.AuthUtils;
import com.melrenia.wellevio.authsdk.view.AuthRoundImageView;

import java.util.List;
import java.util.Map;

/**
 * 个人认证 - 填写资料获取列表适配类
 */
@SuppressLint("InflateParams")
public class AuthPersonalRengZhengCardAdapter extends BaseAdapter {

	// 存放列表内容的数据载体
	private List<Map<String, String>> dataList;
	// 注册的 LayoutInflater
	private LayoutInflater mInflater;
	// 上下文 Activity
	private AuthPersonalRengZhengCardActivity exActivity;
	// 当前文字的颜色
	private ColorStateList font_black, green, font_blue_nav, font_red;
	// 用于下载并显示图片的picaso库
	private Picasso pi;
	/**
	 * Fill-parent layout parameters, rebuilt on each card photo row and shared by both image views
	 * so that each one fills its container.
	 */
	private RelativeLayout.LayoutParams params;
	private BlurTransformation mBlurTransformation;


	/**
	 * 构造方法
	 *
	 * @param context  上下文对象
	 * @param dataList 存放列表内容的数据载体
	 */
	public AuthPersonalRengZhengCardAdapter(Context context, List<Map<String, String>> dataList) {
		this.mInflater = LayoutInflater.from(context);
		// The context must be the AuthPersonalRengZhengCardActivity itself, because later code
		// reaches its fields and methods; any other context throws ClassCastException here.
		this.exActivity = (AuthPersonalRengZhengCardActivity) context;

		this.dataList = dataList;
		pi = Picasso.with(exActivity);
		// 当前文字的颜色
		this.font_black = context.getResources().getColorStateList(R.color.font_black);
		this.green = context.getResources().getColorStateList(R.color.auth_sdk_green);
		this.font_blue_nav = context.getResources().getColorStateList(R.color.common_blue);
		this.font_red = context.getResources().getColorStateList(R.color.auth_tips_font);

		// Creating the transformation also creates a RenderScript context bound to the activity,
		// once per adapter.
		mBlurTransformation = new BlurTransformation(exActivity);
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id stays tied to a row only while the list order
		// is unchanged.
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		Map<String, String> itemMap = dataList.get(position);
		String id = itemMap.get("id");

		// Every row reports itself disabled, so the ListView does not treat taps on a row as item
		// clicks; interaction happens only through listeners on the views inside each row.
		return false;
	}

	/**
	 * 设置显示的ListItem View
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final View myView;
		Map<String, String> itemMap = dataList.get(position);
		// Every row map needs an "id", because a missing one makes the equals calls below throw
		// NullPointerException; any id other than the four named ones gets the text input layout.
		final String id = itemMap.get("id");
		if (id.equals("header")) {
			View itemView = mInflater.inflate(
					R.layout.auth_my_base_companycercification_header_warnning, null);
			TextView warnningTitile = (TextView) itemView.findViewById(R.id.warnningText);
			TextView warnningContent = (TextView) itemView.findViewById(R.id.warnningText2);
			TextView warnningReject = (TextView) itemView.findViewById(R.id.warnningText3);
			LinearLayout layout = (LinearLayout) itemView.findViewById(R.id.ll);
			// The header shows the content and the rejection reason together in the inner layout
			// only when getFrom() returns "1" and "reject" is non-empty; every other case shows
			// just the content in the title view.
			if (AuthUtils.getFrom().equals("1")) {
				if (!TextUtils.isEmpty(itemMap.get("reject"))) {
					layout.setVisibility(View.VISIBLE);
					warnningContent.setText(itemMap.get("content"));
					warnningReject.setText(itemMap.get("reject"));
					warnningTitile.setVisibility(View.GONE);
				} else {
					layout.setVisibility(View.GONE);
					warnningTitile.setText(itemMap.get("content"));
					warnningTitile.setVisibility(View.VISIBLE);
				}
			} else {
				layout.setVisibility(View.GONE);
				warnningTitile.setText(itemMap.get("content"));
				warnningTitile.setVisibility(View.VISIBLE);
			}

			myView = itemView;
		} else if (id.equals("sep")) {
			View itemView = mInflater.inflate(R.layout.auth_base_list_items_sep_20, null);
			myView = itemView;
		} else if (id.equals("footer")) {
			View itemView = mInflater.inflate(R.layout.auth_base_list_items_footer_80, null);
			itemView.setBackgroundColor(exActivity.getResources().getColor(android.R.color.transparent));
			myView = itemView;
		} else if (id.equals("cardPic")) {
			// 功能：拍照组件
			// 创建ListItems
			View itemView = mInflater.inflate(R.layout.auth_my_base_card_items, null);
			TextView itemExlample = (TextView) itemView.findViewById(R.id.itemExample);
			itemExlample.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					exActivity.toExample();
				}
			});
			RelativeLayout layout_Card1 = (RelativeLayout) itemView.findViewById(R.id.layout_Card1);

			final TextView tv_hint1 = (TextView) itemView.findViewById(R.id.tv_hint1);

			final TextView tv_camear1_hint = (TextView) itemView.findViewById(R.id.tv_camear1_hint);

			final ImageView iv_camear1 = (ImageView) itemView.findViewById(R.id.iv_camear1);
			layout_Card1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// After handing the slot's camera icon to the activity, the soft keyboard is
					// dismissed through the decor view's window token, since a text input row may
					// still hold focus.
					exActivity.toAlert1(iv_camear1);
					InputMethodManager imm = (InputMethodManager) exActivity.getSystemService(Context.INPUT_METHOD_SERVICE);//输入法管理器
					imm.hideSoftInputFromWindow(exActivity.getWindow().getDecorView().getWindowToken(), 0);
				}
			});

			RelativeLayout layout_Card2 = (RelativeLayout) itemView.findViewById(R.id.layout_Card2);

			final TextView tv_hint2 = (TextView) itemView.findViewById(R.id.tv_hint2);
			final TextView tv_camear2_hint = (TextView) itemView.findViewById(R.id.tv_camear2_hint);
			final ImageView iv_camear2 = (ImageView) itemView.findViewById(R.id.iv_camear2);
			layout_Card2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					exActivity.toAlert2(iv_camear2);
					InputMethodManager imm = (InputMethodManager) exActivity.getSystemService(Context.INPUT_METHOD_SERVICE);//输入法管理器
					imm.hideSoftInputFromWindow(exActivity.getWindow().getDecorView().getWindowToken(), 0);
				}
			});

			WindowManager wm1 = (WindowManager) exActivity.getSystemService(Context.WINDOW_SERVICE);

			// 原始大小动态加载
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			RelativeLayout list_item_1 = (RelativeLayout) itemView.findViewById(R.id.myListItem1);
			// The rounded image views are created in code and added to the slot containers on
			// every call, filling them with FIT_XY until a photo is loaded.
			AuthRoundImageView imageView1 = new AuthRoundImageView(exActivity);
			imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
			list_item_1.addView(imageView1, params);

			RelativeLayout list_item_2 = (RelativeLayout) itemView.findViewById(R.id.myListItem2);
			AuthRoundImageView imageView2 = new AuthRoundImageView(exActivity);
			imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
			list_item_2.addView(imageView2, params);
			// 设置图片

			if (!exActivity.imgSrc_s.equals("")) {
				imageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
				pi.load(exActivity.imgSrc_s).into(imageView1);

				list_item_1.setBackgroundColor(0xFFFFFFFF);
				tv_hint1.setVisibility(View.VISIBLE);
				iv_camear1.setVisibility(View.GONE);
				tv_camear1_hint.setVisibility(View.GONE);

			}
			// The second slot follows the same rule, using imgSrc2_s.
			if (!exActivity.imgSrc2_s.equals("")) {
				imageView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
				pi.load(exActivity.imgSrc2_s).into(imageView2);

				list_item_2.setBackgroundColor(0xFFFFFFFF);

				tv_hint2.setVisibility(View.VISIBLE);
				iv_camear2.setVisibility(View.GONE);
				tv_camear2_hint.setVisibility(View.GONE);

			}
			// An "enable" value of "0" locks both slots so taps no longer reach toAlert1 or
			// toAlert2; any other value leaves them active, but the key must be present.
			if (itemMap.get("enable").equals("0")) {
				layout_Card1.setEnabled(false);
				layout_Card2.setEnabled(false);
			} else {
				layout_Card1.setEnabled(true);
				layout_Card2.setEnabled(true);
			}
			myView = itemView;
		} else {

			// 创建ListItems
			View itemView = mInflater.inflate(R.layout.auth_base_list_items_input_right_1, null);
			TextView itemTitle = (TextView) itemView.findViewById(R.id.itemTitle);
			itemTitle.setText(itemMap.get("title"));
			final EditText itemContent = (EditText) itemView.findViewById(R.id.itemContent);
			itemContent.setTextColor(font_black);
			itemContent.setHint(itemMap.get("content2"));
			itemContent.setInputType(InputType.TYPE_CLASS_TEXT);
			itemContent.setOnKeyListener(new AuthCommonOnKeyListener());
			// The same "enable" rule as the photo row: "0" makes the field read-only, and a
			// missing key throws.
			if (itemMap.get("enable").equals("0")) {
				itemContent.setEnabled(false);
			} else {
				itemContent.setEnabled(true);
			}
			if (id.equals("cardName")) {
				// The watcher is attached before setText, so setting the activity's name fires
				// onTextChanged and copies it into nameEditText at once, which keeps that field
				// filled even if the user never edits.
				itemContent.addTextChangedListener(textWatcher1);
				itemContent.setText(exActivity.name);
			} else if (id.equals("cardNumber")) {
				itemContent.addTextChangedListener(textWatcher2);
				itemContent.setText(exActivity.number);

				// Only the number row hides the line1 and line2 views.
				TextView textView9 = (TextView) itemView.findViewById(R.id.line1);
				TextView textView10 = (TextView) itemView.findViewById(R.id.line2);
				textView9.setVisibility(View.GONE);
				textView10.setVisibility(View.GONE);

			}
			itemContent.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {

					// 触摸时弹出软键盘
					InputMethodManager imm = (InputMethodManager) exActivity.getSystemService(Context.INPUT_METHOD_SERVICE);//输入法管理器
					// Returning false lets the EditText still handle the touch itself, so focus
					// and cursor placement work normally after the keyboard is forced open.
					imm.showSoftInput(itemContent, InputMethodManager.SHOW_FORCED);
					return false;
				}
			});
			myView = itemView;
		}
		return myView;
	}

	private TextWatcher textWatcher1 = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Runs on every change, including the initial setText, so nameEditText always holds
			// the field's full current text rather than the changed slice.
			exActivity.nameEditText = s.toString();
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	private TextWatcher textWatcher2 = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Mirrors the number field into numberEditText on every change, the initial setText
			// included.
			exActivity.numberEditText = s.toString();
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Picasso runs transform off the main thread on each downloaded bitmap and caches the result
	 * under the name from key().
	 */
	public class BlurTransformation implements Transformation {
		RenderScript rs;

		public BlurTransformation(Context context) {
			super();
			// One RenderScript context is held per transformation and reused for every bitmap it
			// blurs.
			rs = RenderScript.create(context);
		}

		@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
		@Override
		public Bitmap transform(Bitmap bitmap) {
			//创建新的Bitmap，operateBitmap 是在原始Bitmap进行模糊操作的图像
			Bitmap operateBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
			//Allocate memory for Renderscript to work with
			Allocation input = Allocation.createFromBitmap(rs, operateBitmap, Allocation.MipmapControl.MIPMAP_FULL, Allocation.USAGE_SHARED);
			// The output allocation takes the input's type, so it matches the copy's size and
			// four-byte ARGB_8888 pixels; the U8_4 element below is the matching per-pixel format
			// for the blur script.
			Allocation output = Allocation.createTyped(rs, input.getType());
			//Load up an instance of the specific script that we want to use.
			ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
			scriptIntrinsicBlur.setInput(input);
			//Set the blur radius
			scriptIntrinsicBlur.setRadius(10);
			//Start the ScriptIntrinisicBlur
			scriptIntrinsicBlur.forEach(output);
			//Copy the output to the blurred bitmap
			output.copyTo(operateBitmap);
			// Picasso requires the input to be recycled when a different bitmap is returned, and
			// the blurred copy is that replacement.
			bitmap.recycle();
			return operateBitmap;
		}

		@Override
		public String key() {
			// A fixed key gives every instance the same cache name, so the radius 10 blur is the
			// only variant Picasso can tell apart.
			return "blur";
		}
	}
}
