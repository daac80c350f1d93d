/*
 * Runs the company certification form. It creates the presenter, asks it for the user's saved
 * info, and builds the form from the reply in setPageView. The user edits the form through the
 * adapter, the address picker, the image picker and the job drawer; each writes its values back
 * into this activity's fields. The view-contract getters hand those fields out. commitClick sends
 * the form through the presenter, and the reply comes back as JSON in setInfoResult, which decides
 * whether to close, confirm, hand off to the apply flow or offer a phone call. onActivityResult
 * sends each returning screen's data to the matching field by request code.
 */
package com.melrenia.wellevio.authsdk.company;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melrenia.wellevio.authsdk.R;
import com.melrenia.wellevio.authsdk.common.AuthBaseActivity;
import com.melrenia.wellevio.authsdk.mvp.interfaces.CompanyCerificationContact;
import com.melrenia.wellevio.authsdk.mvp.presenter.CompanyCerificationPresenterImpl;
import com.melrenia.wellevio.authsdk.utils.AuthUtils;
import com.wellevio.paybag.permission.PermissionCheckUtil;
import com.wellevio.paybag.view.LCustomAlertDialog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AuthCompanyCertificationActivity extends AuthBaseActivity implements View.OnClickListener, CompanyCerificationContact.ICompanyCerificationView {
	private RecyclerView mRecyclerView, mRightRecyclerView;
	private RelativeLayout mCommitlayout;
	private TextView mCommitView;
	private CompanyCerificationContact.ICompanyCerificationPresenter mPresenter;
	/**
	 * Current edited values. They start empty and are filled by the adapter through the setters,
	 * by picker results and by uploads.
	 */
	private String companyName = "", companyId = "", companyAddress = "", companyJob = "";
	public  String companyBusinessCardPath = "",companyBusinessCardUrl = "";
	/**
	 * Snapshot of the values loaded from the server. back() compares it with the current values to
	 * decide whether to warn about unsaved edits.
	 */
	private String companyName2 = "", companyAddress2 = "", companyJob2 = "", companyBusinessCardPath2 = "";
	/**
	 * Location fields. They are first filled from the server's address items and then replaced by
	 * the address picker result (request code 3).
	 */
	public String address_detail = "",provinceCode = "",cityCode = "",regionCode = "",latlng = "";
	/**
	 * Kept as the string "0" or "1" and passed to adapter.setData. A refused record starts at "0",
	 * and the first commit click switches it to "1" instead of submitting.
	 */
	private String isEnable = "0";
	private AuthCompanyCerificationBean bean;
	/**
	 * Updated only by the drawer listener set in setRightView. onBackPressed and onResume read it.
	 */
	private boolean isShowRightLayout = false;
	/**
	 * Job options, each a map with keys "c" and "t", built from the "post" item's hint2. The same
	 * list feeds the right drawer, the info screen and the apply flow.
	 */
	private List<Map<String, String>> data = new ArrayList<>();
	public DrawerLayout mDrawerLayout;
	public AuthCompanyCerificationAdapter adapter;
	/**
	 * Static handle to the live activity. It is set at the end of onCreate and cleared in
	 * onDestroy.
	 */
	public static AuthCompanyCertificationActivity mInstance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auth_activity_companycertification_layout);
		showTitle("所属公司认证");
		// The title back button goes through back() so that unsaved edits are confirmed. Returning
		// true reports the click as handled.
		showBackButton(new OnButtonClickListener() {

			@Override
			public boolean onClick(View arg0) {
				back();
				return true;
			}
		});
		initView();
		mInstance = this;
	}

	private void initView() {
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawerlayout);
		((TextView) findViewById(R.id.tv1)).setText("选择职位");
		mRightRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_right);
		mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		mCommitlayout = (RelativeLayout) findViewById(R.id.layout_action1);
		mCommitView = (TextView) findViewById(R.id.btn_summit);
		mCommitView.setOnClickListener(this);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		adapter = new AuthCompanyCerificationAdapter(this);
		adapter.setHasStableIds(true);
		mRecyclerView.setNestedScrollingEnabled(false);
		mRecyclerView.setAdapter(adapter);
		mPresenter = new CompanyCerificationPresenterImpl(this);
		// The spinner stays up until the presenter calls showUserInfo, showErroToast or end.
		mPresenter.handleUserInfo();
		showProgressLoading("");
		// Locking the drawer closed stops swipe gestures from opening it, but code can still open
		// or close it.
		setRightView();
	}

	@Override
	public void onClick(View view) {
		commitClick();
	}

	@Override
	public void showUserInfo(AuthCompanyCerificationBean bean) {
		setPageView(bean);
	}

	@Override
	public void setUserInfoSuccess(String tip) {
		setInfoResult(tip);
	}

	@Override
	public void showCompanyPopWindow(List<AuthCompanyInfoBean> list) {
		adapter.showPopWindow(list);
	}

	@Override
	public void showImageUrl(AuthComanyCerificationBean bean, int type) {
		setImagePath(bean, type);
	}

	/**
	 * The contract getters hand back whatever the fields hold at call time, which is "" when
	 * nothing has been set.
	 */
	@Override
	public String getCompanyName() {
		return companyName;
	}

	@Override
	public String getCompanyId() {
		return companyId;
	}

	@Override
	public String getCompanyAddress() {
		return companyAddress;
	}

	@Override
	public String getCompanyJob() {
		return companyJob;
	}

	@Override
	public String getCompanyBusinessCardPath() {
		return companyBusinessCardPath;
	}

	@Override
	public String getProvinceCode() {
		return provinceCode;
	}
	@Override
	public String getCityCode() {
		return cityCode;
	}
	@Override
	public String getRegionCode() {
		return regionCode;
	}
	@Override
	public String getLatLng() {
		return latlng;
	}
	@Override
	public String getAddressDetail() {
		return address_detail;
	}

	@Override
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	@Override
	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	@Override
	public void setCompanyAddress(String companyAddress) {
		this.companyAddress = companyAddress;
	}

	@Override
	public void setAddressDetail(String address) {
		this.address_detail=address;
	}

	@Override
	public void setCompanyJob(String companyJob) {
		this.companyJob = companyJob;
	}
	@Override
	public void showErroToast(String tip) {
		// Clears the spinner first. Type 0 gives the dialog no click action, so the activity stays
		// open.
		disProgressLoading();
		showLDialog(tip, 0);
	}

	@Override
	public void end() {
		disProgressLoading();
	}

	public AuthCompanyCerificationAdapter getAdapter() {
		return adapter;
	}

	public void handleSeachCompanyInfo() {
		mPresenter.handleCompanyInfo();
	}

	@Override
	public void showCompanyNameLegal(AuthCompanyLegalBean.LBean bean) {

	}

	/**
	 * The info argument is not read here. The request relies only on the presenter.
	 */
	public void handleSeachCompanyName(AuthCompanyInfoBean info) {
		mPresenter.handleCompanyNameLegal();
	}

	/**
	 * Routes the submit reply. For example, state "0" with need_confirm "1" opens the info screen
	 * with request code 10. State "0" with isAdmin "1" starts the apply flow. Any other state "0"
	 * reply shows the message and closes with RESULT_OK. State "1" offers the returned phone
	 * number. Other states do nothing.
	 */
	private void setInfoResult(String tip) {
		disProgressLoading();
		if (!TextUtils.isEmpty(tip)) {
			try {
				AuthCompanyLegalBean.LBean dto = new Gson().fromJson(tip, AuthCompanyLegalBean.LBean.class);
				// A reply without state, or any malformed JSON, throws, and the empty catch drops
				// it silently.
				if (dto.getState().equals("0")) {
					if (TextUtils.isEmpty(dto.getNeed_confirm())||!dto.getNeed_confirm().equals("1")) {
						if(!TextUtils.isEmpty(dto.getIsAdmin())&&dto.getIsAdmin().equals("1")){
							toApplyAddCompany(dto);
						}else {
							showLDialog(dto.getMsg(), 1);
						}
					} else {

						Intent intent = new Intent(this, AuthCompanyCertificationInfoActivity.class);

						intent.putExtra("companyName", companyName);
						intent.putExtra("companyId", companyId);
						intent.putExtra("companyAddress", companyAddress);
						intent.putExtra("latlng", latlng);
						intent.putExtra("companyJob", companyJob);
						intent.putExtra("companyBusinessCardPath", companyBusinessCardPath);
						intent.putExtra("address_detail",address_detail);
						intent.putExtra("provinceCode",provinceCode);
						intent.putExtra("cityCode",cityCode);
						intent.putExtra("regionCode",regionCode);

						intent.putExtra("header", dto.getHeader());
						intent.putExtra("text1", dto.getText1());
						intent.putExtra("text2", dto.getText2());
						intent.putExtra("text3", dto.getText3());
						// An ArrayList of HashMaps is Serializable, so the job list travels as one
						// extra.
						intent.putExtra("data", (Serializable) data);
						// When this returns RESULT_OK, onActivityResult closes this activity as
						// well.
						startActivityForResult(intent, 10);
					}
				} else if (dto.getState().equals("1")) {
					LCustomAlertDialog.toPhoneDialog(this, dto.getMsg(), dto.getPhone());
				}

			} catch (Exception e) {

			}

		}
	}
	public void chooseAddress(){
		// The stat event is logged only when AuthUtils.getFrom() is "1".
		if(AuthUtils.getFrom().equals("1")){
			AuthUtils.getListener().MobStat("CH168_APP_WD_RZ_SSGS_DZDW");
		}
		Intent mIntent = new Intent(this, AuthCompanyCertificationAddressActivity.class);
		mIntent.putExtra("title", "公司地址");
		// The result returns to onActivityResult under request code 3, which reads the address and
		// code extras.
		PermissionCheckUtil.checkSystemLocationAndStart(this,mIntent,3);
	}

	/**
	 * Requires bean, which is set in setPageView. When the status is "2" or "6" and isEnable is
	 * "0", the first click only unlocks editing and relabels the button with footer1. A later
	 * click submits.
	 */
	private void commitClick() {
		boolean isRefuse = bean.getStatus().equals("2") || bean.getStatus().equals("6");
		if (isEnable.equals("0") && isRefuse) {
			isEnable = "1";
			mCommitView.setText(bean.getFooter1());
			adapter.setData(isEnable, bean);
		} else {
			// For status "6" with a manager, managerStatus "1" only shows the message. "3" offers
			// a second dialog that calls the manager's telephone. Either case returns without
			// submitting.
			if(bean.getStatus().equals("6") && (bean.getManager() != null)){
				if(bean.getManager().getManagerStatus().equals("1")){
					LCustomAlertDialog.showDialog2(this,"提示", bean.getManager().getMsg(),16, "确定", null);
					return;
				}
				if(bean.getManager().getManagerStatus().equals("3")){
					final String phone=bean.getManager().getTelephone();
					LCustomAlertDialog.showDialog(this,"提示", bean.getManager().getMsg(),16, "取消", "联系客服", null, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							LCustomAlertDialog.showDialog(AuthCompanyCertificationActivity.this,"",phone,18, "取消", "呼叫", null, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									PermissionCheckUtil.checkSystemCallPhoneAndStart(AuthCompanyCertificationActivity.this,phone);
								}
							});
						}
					});
					return;
				}
			}
			// The presenter's reply comes back through setUserInfoSuccess into setInfoResult.
			showProgressLoading("提交中...");
			mPresenter.handleSetInfo();
		}
	}

	private void setPageView(AuthCompanyCerificationBean bean) {
		this.bean = bean;
		// The server's enable flag replaces the local one, so a reload resets any unlock done by
		// commitClick.
		isEnable = bean.getEnable();
		// The submit bar is only made visible here and never hidden, so an empty footer leaves its
		// visibility as the layout sets it.
		if (!bean.getFooter().equals("")) {
			mCommitlayout.setVisibility(View.VISIBLE);
		}
		mCommitView.setText(bean.getFooter());
		adapter.setData(isEnable, this.bean);
		// Each result item is matched by its "id". An exception stops the loop and skips later
		// items, but the right list below is still built.
		try {
			List<HashMap<String, Object>> result = bean.getResult();
			for (HashMap<String, Object> item : result) {
				if (item.get("id").equals("post")) {
					// hint2 must be a JSONArray of JSONObjects. optString gives "" for a missing
					// "c" or "t".
					JSONArray arr = (JSONArray) item.get("hint2");
					for (int i = 0; i < arr.length(); i++) {
						JSONObject dto = (JSONObject) arr.get(i);
						HashMap<String,String> map = new HashMap<>();
						map.put("c",dto.optString("c"));
						map.put("t",dto.optString("t"));
						data.add(map);
					}
					companyJob2 = (String) item.get("content");
				} else if (item.get("id").equals("name")) {
					companyName2 = (String) item.get("content");
				} else if (item.get("id").equals("address")) {
					companyAddress2 = (String) item.get("content");
					provinceCode = (String) item.get("provinceCode");
					cityCode = (String) item.get("cityCode");
					regionCode = (String) item.get("regionCode");
					latlng = (String) item.get("latlng");
				} else if (item.get("id").equals("address_detail")) {
					address_detail = (String) item.get("content");
				} else if (item.get("id").equals("business_photo")) {
					companyBusinessCardPath2 = (String) item.get("path");
					// Setting both path fields to the same value means an untouched photo does not
					// count as an edit in back().
					companyBusinessCardPath = (String) item.get("path");
					companyBusinessCardUrl = (String) item.get("content2");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Built after the loop, so it shows whatever job options were read before any failure.
		mRightRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		mRightRecyclerView.setAdapter(new AuthCompanyCerificationRightAdapter(this, R.layout.auth_companycerification_item_right_layout, data));
	}

	private void setRightView() {
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				isShowRightLayout = true;
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				isShowRightLayout = false;
			}

			@Override
			public void onDrawerStateChanged(int newState) {
			}
		});
	}

	/**
	 * Only type 100 stores the uploaded image path and large URL. Any other type just hides the
	 * spinner.
	 */
	private void setImagePath(AuthComanyCerificationBean bean, int type) {
		disProgressLoading();
		if (type == 100) {
			companyBusinessCardPath = bean.getPath();
			companyBusinessCardUrl = bean.getUrl_big();
		}
	}
	private void toApplyAddCompany(AuthCompanyLegalBean.LBean bean){
		// The apply flow gets request code 2, whose RESULT_OK closes this activity in
		// onActivityResult.
		AuthUtils.getListener().toApplyAddCompany(this,bean,data,2);
	}

	/**
	 * Type 1 makes the OK button close the activity with RESULT_OK. Other types only dismiss the
	 * dialog. Back-press cancelling is turned off.
	 */
	public void showLDialog(String message, int type) {
		View.OnClickListener clickListener = null;
		if (type == 1) {
			clickListener=new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setResult(RESULT_OK);
					finish();
				}
			};
		}
		new LCustomAlertDialog(this).builder().setGone().setTitle("提示").setMsg(message).setPositiveButton("确定", clickListener).setCancelable(false).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored for every request code.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				String result = data.getStringExtra("content");
				setJobView(result);
			} else if (requestCode == 3) {
				String result = data.getStringExtra("addressContent");
				// Shows the picked address in the adapter's address field and stores the location
				// codes for submission.
				adapter.addressEditText.setText(result);
				provinceCode = data.getStringExtra("provincecode");
				cityCode = data.getStringExtra("citycode");
				regionCode = data.getStringExtra("countycode");
				latlng = data.getStringExtra("addressCoordinate");
			} else if (requestCode == 10) {
				// Request codes 10 and 2 both mean the certification finished elsewhere, so this
				// screen closes with RESULT_OK.
				finishResult();
			} else if (requestCode == 2) {
				finishResult();
			} else {
				// Every other request code counts as an image pick, and that code becomes the
				// image slot for the presenter and the adapter. select_result must hold at least
				// one path.
				ArrayList<String> list = data.getStringArrayListExtra("select_result");
				String path = list.get(0);
				showProgressLoading("上传中...");
				mPresenter.handleImageUrl(path, requestCode);
				adapter.setChooseImage(requestCode, new File(path));
			}
		}
	}

	public void finishResult() {
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Stores the chosen job in the adapter's edit map and in companyJob, redraws the form and
	 * closes the drawer.
	 */
	public void setJobView(String result) {
		adapter.edMap.put("post", result);
		setCompanyJob(result);
		adapter.setData(isEnable, bean);
		mDrawerLayout.closeDrawer(Gravity.RIGHT);
	}

	private void back() {
		try {
			// Only name, address, job and card path are compared. Changed location codes or
			// address_detail alone close the screen without a prompt.
			if (companyName2.equals(companyName) && companyAddress2.equals(companyAddress)
					&& companyJob2.equals(companyJob) && companyBusinessCardPath2.equals(companyBusinessCardPath)) {
				finish();
			} else {
				new LCustomAlertDialog(this).builder().setGone().setTitle("提示").setMsg("退出编辑当前内容将不会保留?").setPositiveButton("确定", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				}).setNegativeButton("取消", null).show();
			}

		} catch (Exception e) {

		}

	}

	@Override
	public void onBackPressed() {
		// An open drawer takes the back press first, so the form is only left once the drawer is
		// closed.
		if (isShowRightLayout) {
			mDrawerLayout.closeDrawer(Gravity.RIGHT);
		} else
			back();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Hides the keyboard when the screen resumes with the drawer open and some view holding
		// focus.
		if (isShowRightLayout && getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mInstance!=null){
			mInstance=null;
		}
	}

	@Override
	public String getIs_confirm() {
		// Always reports "0" to the presenter.
		return "0";
	}

}
