/*
 * Screen that PAFundVerify.start opens for result to host the verification flow. onCreate sets up
 * a full-screen transparent window and a loading dialog, then reads the Intent extras and turns
 * the "data" map into a FormData stored back as "form_data". It passes the extras to callback,
 * with "type" defaulting to 512, only when the "sign" extra matches the sign SignUtil computes
 * from "source". With no extras it returns result 4098 and finishes. The lifecycle and key
 * handlers and responseFailed pass their arguments to JniLib1632883711.
 */
package com.pingan.bank.libs.fundverify;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bangcle.andJni.JniLib1632883711;
import com.pingan.bank.libs.fundverify.model.FormData;
import com.pingan.bank.libs.fundverify.model.SerializableData;
import com.pingan.bank.libs.fundverify.util.SignUtil;

public class FundVerifyActivity extends BaseActivity {

	private BaseFragment mFragment;
	private String timeStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Outside debug builds FLAG_SECURE blocks screenshots and keeps the window content out of
		// the recent-apps preview.
		if (!Common.isDebug)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		// requestWindowFeature has to come before setContentView below, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		final DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		RelativeLayout layout = new RelativeLayout(this);
		layout.setId(0x1110);

		LinearLayout container = new LinearLayout(this);
		container.setId(0x1111);
		container.setOrientation(LinearLayout.VERTICAL);
		// A factor of 1.0 keeps the full display size, so a 1080 x 1920 screen gives a 1080 x 1920
		// container.
		int w = (int) (dm.widthPixels * 1.0);
		int h = (int) (dm.heightPixels * (1.0));
		container.setLayoutParams(new LinearLayout.LayoutParams(w, h));
		container.setGravity(Gravity.CENTER);

		layout.addView(container);
		setContentView(layout);
		// API 11 and above use the Holo light panel theme. mDialog is inherited from BaseActivity.
		if (Build.VERSION.SDK_INT >= 11)
			mDialog = new ProgressDialog(this, android.R.style.Theme_Holo_Light_Panel);
		else
			mDialog = new ProgressDialog(this);
		((ProgressDialog) mDialog).setMessage("加载中...");
		((ProgressDialog) mDialog).setCanceledOnTouchOutside(false);

		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			if (bundle.containsKey("timeStr")) {
				timeStr = bundle.getString("timeStr");
			}
			if (bundle.containsKey("data")) {
				SerializableData mSerializableData = (SerializableData) bundle
						.getSerializable("data");
				FormData formData = new FormData();
				// Each required key is read with toString, so the map has to hold orderid,
				// P2PCode, thirdCustId, custAccId and mobile, the keys PAFundVerify.start checks
				// before launching.
				formData.setOrderid(mSerializableData.getMapData()
						.get("orderid").toString());
				formData.setP2PCode(mSerializableData.getMapData()
						.get("P2PCode").toString());
				formData.setThirdCustId(mSerializableData.getMapData()
						.get("thirdCustId").toString());
				formData.setCustAccId(mSerializableData.getMapData()
						.get("custAccId").toString());
				formData.setMobile(mSerializableData.getMapData()
						.get("mobile").toString());
				if (mSerializableData.getMapData().containsKey("orig"))
					formData.setOrig(mSerializableData.getMapData()
							.get("orig").toString());
				// The FormData goes back into the same extras bundle, so callback receives it
				// under "form_data".
				bundle.putSerializable("form_data", formData);
			}
			if (bundle.containsKey("source")) {
				String calculateSign = SignUtil.getSign(this,
						bundle.getString("source"));

				// If the sign is missing or does not match, callback is not called and the
				// activity stays open.
				if (bundle.containsKey("sign")
						&& bundle.getString("sign").equalsIgnoreCase(
								calculateSign)) {
					// Putting back an existing type changes nothing; a missing type becomes 512,
					// the same code start sends for TYPE_DEFAULT.
					if (bundle.containsKey("type"))
						bundle.putInt("type", bundle.getInt("type"));
					else
						bundle.putInt("type", 512);
					callback(bundle);
				}
			}
		} else {
			// The caller's onActivityResult receives 4098 when the Intent carried no extras.
			setResult(4098);
			finish();

		}

	}

	@Override
	public Bundle callback(Bundle data) {
		return (Bundle) JniLib1632883711.cL(this, data, 24);
	}

	@Override
	public void onBackPressed() {
		JniLib1632883711.cV(this, 25);
	}

	@Override
	protected void onDestroy() {
		JniLib1632883711.cV(this, 26);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return JniLib1632883711.cZ(this, keyCode, event, 27);
	}

	@Override
	protected void onPause() {
		JniLib1632883711.cV(this, 28);
	}

	@Override
	protected void onStop() {
		JniLib1632883711.cV(this, 29);
	}

	public boolean responseFailed(String error) {
		return JniLib1632883711.cZ(this, error, 30);
	}

}
