/*
 * Shows the admin certification details for a company that has no admin yet, as one list. onCreate
 * builds the list's inline adapter, asks the presenter for the details with "1" and shows a
 * loading indicator, which end() hides. requestApplyManagerDetailSuc stores the status, adds a
 * header row at the front and, for status 4, an admin footer row at the end of the returned detail
 * list. It then copies that list into mData and refreshes the adapter. The adapter turns each
 * row's key string into a view type, picks a layout for it, and fills it from the row; the
 * header's look also depends on the shared status field.
 */
package com.melrenia.wellevio.authsdk.admin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.melrenia.wellevio.authsdk.R;
import com.wellevio.paybag.view.RefreshRecyclerView;
import com.melrenia.wellevio.authsdk.adapter.recyclerview.ViewHolder;
import com.melrenia.wellevio.authsdk.admin.ApplyManagerDetailBean.AdminBean;
import com.melrenia.wellevio.authsdk.admin.ApplyManagerDetailBean.DetailBean;
import com.melrenia.wellevio.authsdk.common.AuthBaseActivity;
import com.melrenia.wellevio.authsdk.company.AuthComanyCerificationBean;
import com.melrenia.wellevio.authsdk.mvp.interfaces.ApplyManagerContact;
import com.melrenia.wellevio.authsdk.mvp.presenter.ApplyManagerPresenterImpl;
import com.melrenia.wellevio.authsdk.utils.AuthUtils;
import com.wellevio.paybag.utils.ViewUtils;
import com.wellevio.paybag.permission.PermissionCheckUtil;
import com.melrenia.wellevio.authsdk.view.picassoTransform.AuthCircleTransform;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理员认证  没有管理员的
 */
public class AuthApplyManagerNoAdminActivity extends AuthBaseActivity implements
		ApplyManagerContact.IApplyManagerView {

	/**
	 * Set from the server's service telephone on each detail response; the footer tip below the
	 * list shows its own fixed number instead of this field.
	 */
	public String SERVICE_PHONE_NUMBER;

	private static final String TAG = "AuthApplyManagerActivity";

	/**
	 * Of these view types, getItemViewType only ever returns 0, 1, 2, 3, 10, 11 or -1;
	 * TYPE_LIGHT_LINE and TYPE_WIDE_LINE are never produced.
	 */
	private static final int TYPE_HEADER_PROMPT_MSG = 0;

	private static final int TYPE_COMPANY_NAME = 1;

	private static final int TYPE_ADDRESS = 2;

	private static final int TYPE_POSITION = 3;

	private static final int TYPE_LIGHT_LINE = 4;

	private static final int TYPE_WIDE_LINE = 5;

	private static final int TYPE_FOOTER = 10;

	private static final int TYPE_USERNAME = 11;
	/**
	 * Returned for any row whose key matches none of the STRING_ keys below.
	 */
	private static final int TYPE_ILLEGAL = -1;
	
	/**
	 * Keys compared with DetailBean.getK(); the header and footer rows are built in this activity,
	 * and the other keys come from the server's detail list.
	 */
	private static final String STRING_HEADER = "header";
	private static final String STRING_NAME = "name";
	private static final String STRING_ADDRESS = "address";
	private static final String STRING_POSITION= "position";
	private static final String STRING_FOOTER = "footer";
	private static final String STRING_USERNAME = "username";

	/**
	 * Backing list for the adapter, read by position; each successful response replaces its whole
	 * contents.
	 */
	private List<DetailBean> mData = new ArrayList<>();

	private RefreshRecyclerView mAuthRefreshRecyclerView;

	private ApplyManagerContact.IApplyManagerPresenter iApplyManagerPresenter;

	/**
	 * Stays -1 until the first response arrives; binding the header reads it, so status 2 shows
	 * the reject layout and status 0 a red background.
	 */
	private int status = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auth_activity_apply_manager_layout);

		showBackButton();

		initView();

		iApplyManagerPresenter = new ApplyManagerPresenterImpl(this);
		// The request goes out before the loading indicator is shown; end() later dismisses that
		// indicator.
		iApplyManagerPresenter.handleRequestApplyManagerDetail("1");
		showProgressLoading("");
		// Sends a statistics event through the listener only when the source reported by AuthUtils
		// is "3".
		if(AuthUtils.getFrom().equals("3")){
			AuthUtils.getListener().MobStat("MCGJ_SQSSC_DETAIL_P");
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * This screen has no upload inputs, so the presenter gets empty strings from these three
	 * getters.
	 */
	@Override
	public String getCompanyLicense() {
		return "";
	}

	@Override
	public String getMangerPower() {
		return "";
	}

	@Override
	public String getPath() {
		return "";
	}

	@Override
	public void end() {
		disProgressLoading();
	}

	@Override
	public void requestApplyManagerDetailSuc(ApplyManagerDetailBean object) {
		// A null response changes nothing: the title, the list and the footer tip all stay as they
		// were.
		if(null != object){
			status = object.getStatus();
			if(object.getStatus() == 4){
				showTitle("管理员认证");
			}else{
				showTitle("管理员认证");
			}
			SERVICE_PHONE_NUMBER = object.getServiceTel();
			
			// The header row carries the header text in V and the reject reason in V1, and goes at
			// index 0 so it is drawn first; if the detail list is null the row is dropped.
			if(!TextUtils.isEmpty(object.getHeader())){
				DetailBean detailBean = new DetailBean();
				detailBean.setK(STRING_HEADER);
				detailBean.setV(object.getHeader());
				detailBean.setV1(object.getReject());
				if(object.getDetail() != null){
					object.getDetail().add(0,detailBean);
				}
			}
			
			// Only status 4 adds the footer row, filled with the admin's name and avatar and the
			// label "公司管理员".
			if(object.getStatus() == 4){
				AdminBean adminBean = object.getAdmin();
				DetailBean detailBean = new DetailBean();
				detailBean.setK(STRING_FOOTER);
				detailBean.setT("公司管理员");
				detailBean.setV(adminBean.getName());
				detailBean.setPath(adminBean.getAvatar());
				if(object.getDetail() != null){
					object.getDetail().add(detailBean);
				}
			}
			
			// Replaces rather than appends: 5 old rows, then a response with 3 details plus a
			// header, leaves 4 rows.
			if(!mData.isEmpty()){
				mData.clear();
			}
			if(object.getDetail() != null){
				mData.addAll(object.getDetail());
			}
			// All rows are redrawn, since the row count and the types may both have changed.
			mAuthRefreshRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
			// The tip is rendered as HTML, with the fixed number appended in blue; tapping it goes
			// through the call-permission check before dialing.
			if(!TextUtils.isEmpty(object.getFooter_tips())){
				TextView textView = (TextView) findViewById(R.id.phoneText);
				textView.setVisibility(View.VISIBLE);
				textView.setText(Html.fromHtml(object.getFooter_tips()+"<font color=\"#0055FF\">4000-123-456</font>"));
				textView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						//拨打电话
						PermissionCheckUtil.checkSystemCallPhoneAndStart(AuthApplyManagerNoAdminActivity.this,"4000123456");
					}
				});
			}else{
				// Without tip text the phone line is hidden, so a later response can also remove a
				// tip that was shown earlier.
				TextView textView = (TextView) findViewById(R.id.phoneText);
				textView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void applyManagerSuc(String object) {
		// An empty server message falls back to the default text; RESULT_OK and finish happen only
		// once the dialog callback fires.
		showDialog("申请已提交", TextUtils.isEmpty(object) ? "管理员申请已提交，我们会尽快审核您的认证信息" : object, new OnCallBackListener() {
			@Override
			public void onCallBack() {
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	@Override
	public void uploadPicSuc(AuthComanyCerificationBean object) {
		
	}

	private void initView() {
		mAuthRefreshRecyclerView = (RefreshRecyclerView) findViewById(R.id.lst_data);
		// Both refresh directions are off, so the list is loaded once, by the request in onCreate.
		mAuthRefreshRecyclerView.setPushRefreshEnable(false);
		mAuthRefreshRecyclerView.setPullRefreshEnable(false);
		mAuthRefreshRecyclerView.setLinearLayout();
		
		mAuthRefreshRecyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
			@Override
			public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
					int viewType) {
				// Only types that getItemViewType can return get a layout here. TYPE_LIGHT_LINE
				// and TYPE_WIDE_LINE are never returned there, and TYPE_ILLEGAL falls through to
				// an empty zero-size row.
				switch(viewType){
				case TYPE_HEADER_PROMPT_MSG:
					return ViewHolder.create(
							AuthApplyManagerNoAdminActivity.this,
							R.layout.auth_my_base_companycercification_header_warnning, parent);
					
				case TYPE_POSITION:
				case TYPE_USERNAME:
				case TYPE_ADDRESS:
				case TYPE_COMPANY_NAME:
					return ViewHolder.create(AuthApplyManagerNoAdminActivity.this,
							R.layout.auth_item_apply_manager_list, parent);
				case TYPE_FOOTER:
					return ViewHolder.create(AuthApplyManagerNoAdminActivity.this,
							R.layout.auth_item_apply_manager_list_04, parent);
				}
				// Unknown types still get a real row, but zero-size layout params make it take no
				// space; onBindViewHolder has no case for -1, so it stays unbound.
				ViewHolder illegalHolder = ViewHolder.create(AuthApplyManagerNoAdminActivity.this,
						R.layout.auth_item_apply_manager_list, parent);
				illegalHolder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
				return illegalHolder;
			}

			@Override
			public void onBindViewHolder(RecyclerView.ViewHolder holder,
					int position) {
				// This guards against a null holder.
				if(holder == null){
					return;
				}
				
				ViewHolder holder2 = (ViewHolder) holder;
				// Rows are read from mData by position, so mData must not change between
				// notifyDataSetChanged and binding.
				final DetailBean bean = mData.get(position);
				switch(holder.getItemViewType()){
				case TYPE_HEADER_PROMPT_MSG:
					LinearLayout ll = (LinearLayout) holder2.getView(R.id.ll);
					TextView warnningTextView = (TextView) holder2.getView(R.id.warnningText);
					TextView warnningTextView2 = (TextView) holder2.getView(R.id.warnningText2);
					TextView warnningTextView3 = (TextView) holder2.getView(R.id.warnningText3);
					// Status 2 shows the two-line block with the header text and the reject
					// reason; any other status shows the header text in the single warning line.
					if(status == 2){
						ll.setVisibility(View.VISIBLE);
						warnningTextView.setVisibility(View.GONE);
						warnningTextView2.setText(bean.getV());
						warnningTextView3.setText(bean.getV1());
					}else{
						ll.setVisibility(View.GONE);
						warnningTextView.setVisibility(View.VISIBLE);
						warnningTextView.setText(bean.getV());
					}

					// The background and text colour are chosen separately from the layout: status
					// 0 uses red tips and any other status the normal blue.
					if(status == 0){
						holder2.getView(R.id.layout).setBackgroundResource(R.color.auth_base_tips_background_red);
						warnningTextView.setTextColor(getResources().getColor(R.color.auth_tips_font));
					}else{
						holder2.getView(R.id.layout).setBackgroundResource(R.color.auth_base_tips_background);
						warnningTextView.setTextColor(getResources().getColor(R.color.common_blue));
					}
					
					break;
				// The name, address, position and username rows share one layout and differ only
				// in their lines: the thin line shows on all but the position row.
				case TYPE_COMPANY_NAME:
					((TextView)holder2.getView(R.id.company_name_key_tv)).setText(bean.getT());
					((TextView)holder2.getView(R.id.company_name_value_tv)).setText(bean.getV());
					holder2.getView(R.id.line).setVisibility(View.VISIBLE);
					holder2.getView(R.id.wide_line).setVisibility(View.GONE);
					break;
				case TYPE_ADDRESS:
					((TextView)holder2.getView(R.id.company_name_key_tv)).setText(bean.getT());
					((TextView)holder2.getView(R.id.company_name_value_tv)).setText(bean.getV());
					holder2.getView(R.id.line).setVisibility(View.VISIBLE);
					holder2.getView(R.id.wide_line).setVisibility(View.GONE);
					break;
				case TYPE_POSITION:
					((TextView)holder2.getView(R.id.company_name_key_tv)).setText(bean.getT());
					((TextView)holder2.getView(R.id.company_name_value_tv)).setText(bean.getV());
					// The position row hides both lines.
					holder2.getView(R.id.line).setVisibility(View.GONE);
					holder2.getView(R.id.wide_line).setVisibility(View.GONE);
					break;
				case TYPE_USERNAME:
					((TextView)holder2.getView(R.id.company_name_key_tv)).setText(bean.getT());
					((TextView)holder2.getView(R.id.company_name_value_tv)).setText(bean.getV());
					holder2.getView(R.id.line).setVisibility(View.VISIBLE);
					holder2.getView(R.id.wide_line).setVisibility(View.GONE);
					break;
				case TYPE_FOOTER:
					((TextView)holder2.getView(R.id.company_manager_tv)).setText(bean.getT());
					((TextView)holder2.getView(R.id.manager_name_tv)).setText(bean.getV());
					ImageView iv = (ImageView)holder2.getView(R.id.manager_avatar_iv);
					// The avatar is loaded from the row's path, resized to 48dp square and cropped
					// to a circle.
					Picasso.with(AuthApplyManagerNoAdminActivity.this).load(bean.getPath())
					.resize(ViewUtils.dip2px(AuthApplyManagerNoAdminActivity.this, 48), ViewUtils.dip2px(AuthApplyManagerNoAdminActivity.this, 48))
					.transform(new AuthCircleTransform()).into(iv);
					break;
				}
			}

			@Override
			public int getItemViewType(int position) {
				// The checks run in order and the first match wins; a null key matches nothing,
				// because TextUtils.equals treats null as unequal to any non-null string, so it
				// gives TYPE_ILLEGAL.
				final DetailBean bean = mData.get(position);
				if(TextUtils.equals(bean.getK(), STRING_HEADER)){
					return TYPE_HEADER_PROMPT_MSG;
				}
				
				if(TextUtils.equals(bean.getK(), STRING_NAME)){
					return TYPE_COMPANY_NAME;
				}
				
				if(TextUtils.equals(bean.getK(), STRING_ADDRESS)){
					return TYPE_ADDRESS;
				}
				
				if(TextUtils.equals(bean.getK(), STRING_POSITION)){
					return TYPE_POSITION;
				}
				
				if(TextUtils.equals(bean.getK(), STRING_USERNAME)){
					return TYPE_USERNAME;
				}
				
				if(TextUtils.equals(bean.getK(), STRING_FOOTER)){
					return TYPE_FOOTER;
				}
				return TYPE_ILLEGAL;
			}

			@Override
			public int getItemCount() {
				// The count includes the header and footer rows that were added to the list.
				return mData.size();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}
}
