/*
 * Runs the administrator-application screen: it asks the presenter for the application detail,
 * turns the returned detail list into rows of a RecyclerView, lets the user attach an
 * authorization photo and a business-license photo, and submits the request. Each row's type comes
 * from its bean's k string, and the rows are kept in mData, which the adapter reads directly. A
 * tap on a photo slot records which slot was tapped in imageAddType, and the camera or gallery
 * result is stored in LocalPath before the presenter is asked to upload. When the upload succeeds,
 * uploadPicSuc uses imageAddType to find the row to update, and the submit button reads the
 * authorization row's path at click time. The status from the detail response controls whether the
 * submit bar, the phone tips and the editing choices appear.
 */
package com.melrenia.wellevio.authsdk.admin;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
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
import com.melrenia.wellevio.authsdk.common.AuthBaseActivity;
import com.melrenia.wellevio.authsdk.common.AuthMenDianCerificationDialog;
import com.melrenia.wellevio.authsdk.company.AuthComanyCerificationBean;
import com.melrenia.wellevio.authsdk.mvp.interfaces.ApplyManagerContact;
import com.melrenia.wellevio.authsdk.mvp.presenter.ApplyManagerPresenterImpl;
import com.melrenia.wellevio.authsdk.utils.AuthDialogUtils;
import com.wellevio.paybag.utils.ToastUtil;
import com.melrenia.wellevio.authsdk.utils.AuthUtils;
import com.wellevio.paybag.utils.ViewUtils;
import com.melrenia.wellevio.authsdk.utils.FileUtils;
import com.wellevio.paybag.permission.PermissionCheckUtil;
import com.melrenia.wellevio.authsdk.view.AuthRoundImageView;
import com.melrenia.wellevio.authsdk.view.picassoTransform.AuthCircleTransform;
import com.melrenia.wellevio.authsdk.view.picassoTransform.AuthRoundTransform;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Serves as the IApplyManagerView for ApplyManagerPresenterImpl. The presenter sends results back
 * through the *Suc callbacks and end(), and reads file paths through getMangerPower,
 * getCompanyLicense and getPath.
 */
public class AuthApplyManagerActivity extends AuthBaseActivity implements ApplyManagerContact.IApplyManagerView {

    private static final String TAG = "AuthApplyManagerActivity";

    /**
     * These are the adapter's view-type codes. getItemViewType maps each row's k key to one of
     * them, and any key it does not know maps to TYPE_ILLEGAL.
     */
    private static final int TYPE_COMPANY_NAME = 1;
    private static final int TYPE_ADDRESS = 2;
    private static final int TYPE_POSITION = 3;
    private static final int TYPE_LIGHT_LINE = 4;
    private static final int TYPE_WIDE_LINE = 5;
    private static final int TYPE_MANAGER_STRING = 6;
    private static final int TYPE_MANAGER = 7;
    private static final int TYPE_POWER_OF_ATTORNEY = 8;
    private static final int TYPE_FOOTER = 10;
    private static final int TYPE_ILLEGAL = -1;
    private static final int TYPE_HEADER_PROMPT_MSG = 0;
    private static final int TYPE_USERNAME = 11;

    /**
     * These are the k keys that getItemViewType compares against. The header, footer and
     * upload-instruction keys are only put into rows by requestApplyManagerDetailSuc and never
     * come from the server detail.
     */
    private static final String STRING_NAME = "name";
    private static final String STRING_ADDRESS = "address";
    private static final String STRING_POSITION = "position";
    private static final String STRING_UPLOAD_POWER_OF_ATTORNEY = "string_upload_power_of_attorney";
    private static final String STRING_AUTH_PHOTO = "auth_photo";
    private static final String STRING_BUSINESS_PHOTO = "business_photo";
    private static final String STRING_FOOTER = "footer";
    private static final String STRING_HEADER = "header";
    private static final String STRING_USERNAME = "username";
    /**
     * These values have two uses. As the first argument of showSheetDialog they pick the set of
     * sheet items: 0 is view only, 1 is camera or gallery, 2 is view, camera or gallery. As values
     * of imageAddType, 0 stands for the auth_photo row and 1 for the business_photo row.
     */
    public static final int CHOOSE_TYPE_ZERO = 0;
    public static final int CHOOSE_TYPE_ONE = 1;
    public static final int CHOOSE_TYPE_TWO = 2;
    /**
     * 拍照
     */
    public static final int REQUEST_CODE_TO_TAKE_PHOTO = 1001;
    /**
     * 选择照片
     */
    public static final int REQUEST_CODE_TO_CHOOSE_PIC = 1002;

    /**
     * 服务电话
     */
    public String SERVICE_PHONE_NUMBER;

    /**
     * Recycleview
     */
    private RefreshRecyclerView mAuthRefreshRecyclerView;
    /**
     * This is the list the adapter reads. It is cleared and refilled in place rather than
     * replaced, so the adapter always reads the current object, and every change must be followed
     * by notifyDataSetChanged.
     */
    private List<ApplyManagerDetailBean.DetailBean> mData = new ArrayList<>();
    /**
     * The camera output file is created on the first camera request and then reused for every
     * later shot.
     */
    private File mTmpFile;

    /**
     * Holds -1 until a photo slot is tapped. uploadPicSuc compares it to find the row to update,
     * so it must be set before the chooser opens.
     */
    private int imageAddType = -1; //0：授权书；1：营业执照

    private ApplyManagerContact.IApplyManagerPresenter iApplyManagerPresenter;

    /**
     * Holds the local file path of the last camera or gallery result. getPath hands it to the
     * presenter for the upload.
     */
    private String LocalPath;

    /**
     * Holds -1 until the detail response arrives. After that it holds the server status, which the
     * header binding and the photo-slot click handlers read.
     */
    private int status=-1;

    /**
     * initView must run before the detail request, so that the adapter already exists when
     * requestApplyManagerDetailSuc calls notifyDataSetChanged on it. The progress indicator shown
     * here is hidden by end().
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_activity_apply_manager_layout);
        showBackButton();
        initView();
        iApplyManagerPresenter = new ApplyManagerPresenterImpl(this);
        iApplyManagerPresenter.handleRequestApplyManagerDetail("0");
        showProgressLoading("");
        // A statistics event is sent through the listener only when AuthUtils.getFrom() returns
        // "3".
        if (AuthUtils.getFrom().equals("3")){
            AuthUtils.getListener().MobStat("MCGJ_SQSSC_P");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * 初始化控件监听器
     */
    private void initListener(int status, String footer, String alter) {
        // The action bar is hidden first and shown again only for status 0 or 2. For status 1, 3,
        // 4 and any other value it stays hidden and the submit button gets no listener.
        LinearLayout mLlAction = (LinearLayout) findViewById(R.id.layout_action);
        mLlAction.setVisibility(View.GONE);
        switch (status) {
            case 0:
            case 2:
                mLlAction.setVisibility(View.VISIBLE);
                TextView footerButton = (TextView) findViewById(R.id.footerButton);
                footerButton.setText(footer);
                // The listener calls getMangerPower on each click, not when it is set. A photo
                // uploaded after this point therefore counts. Submitting is blocked while the
                // auth_photo row has an empty or null path.
                footerButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String path = getMangerPower();
                        if (TextUtils.isEmpty(path)){
                            ToastUtil.show(AuthApplyManagerActivity.this,"请上传管理员授权书照片");
                            return;
                        }
                        // The two stat events depend on the getFrom() value, and at most one of
                        // them fires for any single value.
                        if (AuthUtils.getFrom().equals("1")){
                            AuthUtils.getListener().MobStat("CH168_APP_WD_RZ_GSGLY_TJSQ");
                        }
                        if (AuthUtils.getFrom().equals("3")){
                            AuthUtils.getListener().MobStat("MCGJ_SQSSC_QRTJ_C");
                        }
                        iApplyManagerPresenter.handleApplyManager();
                        showProgressLoading("");
                    }
                });
                break;
            case 1:
            case 4:
                mLlAction.setVisibility(View.GONE);
                break;
            case 3:
                mLlAction.setVisibility(View.GONE);
                if (AuthUtils.getFrom().equals("3")){
                    AuthUtils.getListener().MobStat("MCGJ_SQSSC_DETAIL_P");
                }
                break;
        }
    }

    @Override
    public String getMangerPower() {
        for (ApplyManagerDetailBean.DetailBean bean : mData) {
            if (TextUtils.equals(bean.getK(), STRING_AUTH_PHOTO)) {
                return bean.getPath();
            }
        }
        return "";
    }

    @Override
    public String getCompanyLicense() {
        for (ApplyManagerDetailBean.DetailBean bean : mData) {
            if (TextUtils.equals(bean.getK(), STRING_BUSINESS_PHOTO)) {
                return bean.getPath();
            }
        }
        return "";
    }

    @Override
    public String getPath() {
        return LocalPath;
    }

    @Override
    public void end() {
        disProgressLoading();
    }

    @Override
    public void requestApplyManagerDetailSuc(final ApplyManagerDetailBean result) {
        if (result != null) {
            status = result.getStatus();
            showTitle("管理员认证");
            SERVICE_PHONE_NUMBER = result.getServiceTel();
            initListener(result.getStatus(), result.getFooter(), result.getAlter());
            // The header row uses v for the header text and v1 for the reject text. The two-line
            // header layout for status 2 shows both.
            if (!TextUtils.isEmpty(result.getHeader())) {//头部提示
                ApplyManagerDetailBean.DetailBean detailBean = new ApplyManagerDetailBean.DetailBean();
                detailBean.setK(STRING_HEADER);
                detailBean.setV(result.getHeader());
                detailBean.setV1(result.getReject());
                if (null != result.getDetail()) {
                    result.getDetail().add(0, detailBean);
                }
            }
            // For status 4 the admin's name and avatar go at the end of the list as a footer row.
            // The avatar URL is stored in path, which the footer binding loads.
            if (result.getStatus()==4){
                ApplyManagerDetailBean.AdminBean adminBean = result.getAdmin();
                ApplyManagerDetailBean.DetailBean detailBean = new ApplyManagerDetailBean.DetailBean();
                detailBean.setK(STRING_FOOTER);
                detailBean.setT("公司管理员");
                detailBean.setV(adminBean.getName());
                detailBean.setPath(adminBean.getAvatar());
                if (null != result.getDetail()) {
                    result.getDetail().add(detailBean);
                }
            }else if (null != result.getDetail()){
                ApplyManagerDetailBean.DetailBean authBean = new ApplyManagerDetailBean.DetailBean();
                authBean.setK(STRING_UPLOAD_POWER_OF_ATTORNEY);
                authBean.setT("上传管理员证明");
                authBean.setV("下载授权书");
                Boolean isAdd = false;
                int position = 0;
                // position counts the rows that come before the first auth_photo row. For example,
                // with [header, name, auth_photo] the loop stops at position 2, and the insert
                // gives [header, name, upload, auth_photo]. If there is no auth_photo row the loop
                // runs to the end, isAdd stays false and no instruction row is added.
                for (ApplyManagerDetailBean.DetailBean bean : result.getDetail()) {
                    if (TextUtils.equals(bean.getK(), STRING_AUTH_PHOTO)) {
                        isAdd = true;
                        break;
                    }
                    position++;
                }
                if (isAdd) {
                    result.getDetail().add(position, authBean);
                }
            }
            // Clearing and then adding keeps the same list object that the adapter reads. If the
            // detail is null, the screen ends up with no rows.
            if (!mData.isEmpty()) {
                mData.clear();
            }
            if (null != result.getDetail()) {
                mData.addAll(result.getDetail());
            }
            mAuthRefreshRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
            /**
             * 服务电话
             */
            if (status == 3) {
                if (!TextUtils.isEmpty(result.getFooter_tips())) {
                    TextView tv = (TextView) findViewById(R.id.phoneText);
                    tv.setVisibility(View.VISIBLE);
                    // Html.fromHtml renders the tips text followed by the phone number in blue. A
                    // click passes the same digits, without the hyphens, to the call-permission
                    // helper.
                    tv.setText(Html.fromHtml(result.getFooter_tips() + "<font color=\"#0055FF\">" + "4000-123-456" + "</font>"));
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PermissionCheckUtil.checkSystemCallPhoneAndStart(AuthApplyManagerActivity.this,"4000123456");
                        }
                    });
                } else {
                    TextView tv = (TextView) findViewById(R.id.phoneText);
                    tv.setVisibility(View.GONE);
                }
            } else {
                TextView tv = (TextView) findViewById(R.id.phoneText);
                tv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void applyManagerSuc(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (!TextUtils.isEmpty(jsonObject.optString("c"))) {
                AuthMenDianCerificationDialog certificationDialog = new AuthMenDianCerificationDialog(AuthApplyManagerActivity.this, R.style.dialog, jsonObject.optString("c"), "", false, "", "", new AuthMenDianCerificationDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        setResult(RESULT_OK);
                        finish();
                    }
                });
                certificationDialog.show();
            } else {
                setResult(RESULT_OK);
                finish();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void uploadPicSuc(AuthComanyCerificationBean bean) {
        for (ApplyManagerDetailBean.DetailBean detailBean : mData) {
            if ((imageAddType == CHOOSE_TYPE_ZERO && TextUtils.equals(detailBean.getK(), STRING_AUTH_PHOTO))
                    || (imageAddType == CHOOSE_TYPE_ONE && TextUtils.equals(detailBean.getK(), STRING_BUSINESS_PHOTO))) {
                detailBean.setV(bean.getUrl());
                detailBean.setV_big(bean.getUrl_big());
                detailBean.setPath(bean.getPath());
                break;
            }
        }
        mAuthRefreshRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
    }

    /**
     * Pull and push refresh are both turned off, so the list changes only through the presenter
     * callbacks. The adapter is an anonymous inner class that reads mData and status from the
     * activity.
     */
    private void initView() {
        mAuthRefreshRecyclerView = (RefreshRecyclerView) findViewById(R.id.lst_data);
        mAuthRefreshRecyclerView.setPushRefreshEnable(false);
        mAuthRefreshRecyclerView.setPullRefreshEnable(false);
        mAuthRefreshRecyclerView.setLinearLayout();
        mAuthRefreshRecyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                RecyclerView.ViewHolder viewHolder = null;
                // Several types share one layout; only the bind code tells them apart. Keys that
                // map to TYPE_ILLEGAL get an empty zero-size row.
                switch (viewType) {
                    case TYPE_HEADER_PROMPT_MSG://头部说明
                        viewHolder = ViewHolder.create(AuthApplyManagerActivity.this, R.layout.auth_my_base_companycercification_header_warnning, parent);
                        break;
                    case TYPE_COMPANY_NAME:
                        viewHolder = ViewHolder.create(AuthApplyManagerActivity.this, R.layout.auth_item_apply_manager_list, parent);
                        break;
                    case TYPE_ADDRESS:
                        viewHolder = ViewHolder.create(AuthApplyManagerActivity.this, R.layout.auth_item_apply_manager_list, parent);
                        break;
                    case TYPE_POSITION:
                        viewHolder = ViewHolder.create(AuthApplyManagerActivity.this, R.layout.auth_item_apply_manager_list, parent);
                        break;
                    case TYPE_MANAGER_STRING:
                        viewHolder = ViewHolder.create(AuthApplyManagerActivity.this, R.layout.auth_item_apply_manager_list_01, parent);
                        break;
                    case TYPE_MANAGER:
                        viewHolder = ViewHolder.create(AuthApplyManagerActivity.this, R.layout.auth_item_apply_manager_list_02, parent);
                        break;
                    case TYPE_POWER_OF_ATTORNEY:
                        viewHolder = ViewHolder.create(AuthApplyManagerActivity.this, R.layout.auth_item_apply_manager_list_02, parent);
                        break;
                    case TYPE_FOOTER:
                        viewHolder = ViewHolder.create(AuthApplyManagerActivity.this, R.layout.auth_item_apply_manager_list_04, parent);
                        break;
                    case TYPE_USERNAME:
                        viewHolder = ViewHolder.create(AuthApplyManagerActivity.this, R.layout.auth_item_apply_manager_list, parent);
                        break;
                    default:
                        viewHolder = ViewHolder.create(AuthApplyManagerActivity.this, R.layout.auth_item_apply_manager_list, parent);
                        viewHolder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
                        break;
                }
                return viewHolder;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Each case reads the row's t (label), v (value or image URL) and v_big fields.
                // There is no case for TYPE_ILLEGAL, so those zero-size rows are created but
                // nothing is bound to them.
                if (null == holder) {
                    return;
                }
                ViewHolder viewHolder = (ViewHolder) holder;
                final ApplyManagerDetailBean.DetailBean detailBean = mData.get(position);
                switch (holder.getItemViewType()) {
                    case TYPE_HEADER_PROMPT_MSG:
                        LinearLayout ll = (LinearLayout) viewHolder.getView(R.id.ll);
                        TextView warnningText2 = (TextView) viewHolder.getView(R.id.warnningText);
                        TextView t1 = (TextView) viewHolder.getView(R.id.warnningText2);
                        TextView t2 = (TextView) viewHolder.getView(R.id.warnningText3);
                        // The three header layouts are chosen in this order: getFrom() "3" shows
                        // the single text line whatever the status is; otherwise status 2 shows
                        // the two-line block with the header and reject texts; any other status
                        // shows the single line.
                        if (AuthUtils.getFrom().equals("3")) {
                            ll.setVisibility(View.GONE);
                            warnningText2.setVisibility(View.VISIBLE);
                            warnningText2.setText(detailBean.getV());
                        } else if (status == 2) {
                            ll.setVisibility(View.VISIBLE);
                            warnningText2.setVisibility(View.GONE);
                            t1.setText(detailBean.getV());
                            t2.setText(detailBean.getV1());
                        } else {
                            ll.setVisibility(View.GONE);
                            warnningText2.setVisibility(View.VISIBLE);
                            warnningText2.setText(detailBean.getV());
                        }
                        break;
                    case TYPE_COMPANY_NAME:
                        // The name, address and username rows share one layout and differ only in
                        // which divider is visible.
                        TextView companyNameTv = (TextView) viewHolder.getView(R.id.company_name_key_tv);
                        companyNameTv.setText(detailBean.getT());
                        TextView companyNameValueTv = (TextView) viewHolder.getView(R.id.company_name_value_tv);
                        companyNameValueTv.setText(detailBean.getV());
                        viewHolder.getView(R.id.line).setVisibility(View.VISIBLE);
                        viewHolder.getView(R.id.wide_line).setVisibility(View.GONE);
                        break;
                    case TYPE_ADDRESS:
                        TextView AddressTv = (TextView) viewHolder.getView(R.id.company_name_key_tv);
                        AddressTv.setText(detailBean.getT());
                        TextView AddressValueTv = (TextView) viewHolder.getView(R.id.company_name_value_tv);
                        AddressValueTv.setText(detailBean.getV());
                        viewHolder.getView(R.id.line).setVisibility(View.VISIBLE);
                        viewHolder.getView(R.id.wide_line).setVisibility(View.GONE);
                        break;
                    case TYPE_POSITION:
                        TextView PositionTv = (TextView) viewHolder.getView(R.id.company_name_key_tv);
                        PositionTv.setText(detailBean.getT());
                        TextView PositionValueTv = (TextView) viewHolder.getView(R.id.company_name_value_tv);
                        PositionValueTv.setText(detailBean.getV());
                        // The position row is the only key/value row that hides the thin divider
                        // as well.
                        viewHolder.getView(R.id.line).setVisibility(View.GONE);
                        viewHolder.getView(R.id.wide_line).setVisibility(View.GONE);
                        break;
                    case TYPE_MANAGER_STRING:
                        TextView uploadColleagueCertifyTv = (TextView) viewHolder.getView(R.id.upload_manager_certify_tv);
                        uploadColleagueCertifyTv.setText(detailBean.getT());
                        TextView downloadAuthBookTv = (TextView) viewHolder.getView(R.id.download_auth_book_tv);
                        downloadAuthBookTv.setText(detailBean.getV());
                        // The "download" text opens AuthApplyManagerDownloadAuthorizationActivity.
                        // Its label comes from the v value set in requestApplyManagerDetailSuc.
                        downloadAuthBookTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(AuthApplyManagerActivity.this, AuthApplyManagerDownloadAuthorizationActivity.class);
                                startActivity(intent);
                            }
                        });
                        break;
                    case TYPE_MANAGER:
                        // The icon and its label both open the photo viewer with the bundled
                        // sample drawable, not with the user's photo.
                        AuthRoundImageView payFinalMoneyIcon1 = (AuthRoundImageView) viewHolder.getView(R.id.pay_final_money_icon);
                        payFinalMoneyIcon1.setImageDrawable(getResources().getDrawable(R.drawable.pic_authorization));
                        payFinalMoneyIcon1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ArrayList<Integer> list = new ArrayList<>();
                                list.add(R.drawable.pic_authorization);
                                AuthDialogUtils.showPhotoViewDialog2(AuthApplyManagerActivity.this, null, 0, list);
                            }
                        });
                        TextView payFinalMoneyTv1 = (TextView) viewHolder.getView(R.id.pay_final_money_tv);
                        payFinalMoneyTv1.setText("授权书示例");
                        payFinalMoneyTv1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ArrayList<Integer> list = new ArrayList<>();
                                list.add(R.drawable.pic_authorization);
                                AuthDialogUtils.showPhotoViewDialog2(AuthApplyManagerActivity.this, null, 0, list);
                            }
                        });

                        ImageView payFinalMoneyAddIv = (ImageView) viewHolder.getView(R.id.pay_final_money_add_iv);
                        // A thumbnail is loaded only when v has a URL. It is resized to 72 by 54
                        // dp and given a rounded transform. If v is empty, the view keeps whatever
                        // image its layout gives it.
                        if (!TextUtils.isEmpty(detailBean.getV())) {
                            Picasso.with(AuthApplyManagerActivity.this).load(detailBean.getV()).resize(ViewUtils.dip2px(AuthApplyManagerActivity.this, 72), ViewUtils.dip2px(AuthApplyManagerActivity.this, 54)).transform(new AuthRoundTransform()).into(payFinalMoneyAddIv);
                        }
                        // imageAddType is set before the sheet opens, so the later upload callback
                        // updates this row. Once an image exists, status 1 or 3 gives view only,
                        // and status 0 or 2 gives view, camera or gallery. Any other status, such
                        // as 4 or -1, opens no sheet. With no large image, camera or gallery is
                        // offered whatever the status is.
                        viewHolder.getView(R.id.pay_final_money_add_iv).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                imageAddType = CHOOSE_TYPE_ZERO;
                                if (!TextUtils.isEmpty(detailBean.getV_big())) {

                                    if (status==1||status==3) {
                                        showSheetDialog(CHOOSE_TYPE_ZERO, detailBean.getV_big());
                                    } else if (status==0||status==2) {
                                        showSheetDialog(CHOOSE_TYPE_TWO, detailBean.getV_big());
                                    }
                                } else {
                                    showSheetDialog(CHOOSE_TYPE_ONE, null);
                                }
                            }
                        });
                        break;
                    // This row works like the auth_photo row but shows the business-license sample
                    // and sets imageAddType to 1. Its thumbnail also uses centerCrop before the
                    // rounded transform.
                    case TYPE_POWER_OF_ATTORNEY:
                        AuthRoundImageView payFinalMoneyIcon2 = (AuthRoundImageView) viewHolder.getView(R.id.pay_final_money_icon);
                        payFinalMoneyIcon2.setImageDrawable(getResources().getDrawable(R.drawable.icon_business_licence));
                        payFinalMoneyIcon2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ArrayList<Integer> list = new ArrayList<>();
                                list.add(R.drawable.icon_business_licence);
                                AuthDialogUtils.showPhotoViewDialog2(AuthApplyManagerActivity.this, null, 0, list);
                            }
                        });
                        TextView payFinalMoneyTv2 = (TextView) viewHolder.getView(R.id.pay_final_money_tv);
                        payFinalMoneyTv2.setText("营业执照示例");
                        payFinalMoneyTv2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ArrayList<Integer> list = new ArrayList<>();
                                list.add(R.drawable.icon_business_licence);
                                AuthDialogUtils.showPhotoViewDialog2(AuthApplyManagerActivity.this, null, 0, list);
                            }
                        });

                        ImageView payFinalMoneyAddIv2 = (ImageView) viewHolder.getView(R.id.pay_final_money_add_iv);
                        if (!TextUtils.isEmpty(detailBean.getV())) {
                            Picasso.with(AuthApplyManagerActivity.this).load(detailBean.getV()).resize(ViewUtils.dip2px(AuthApplyManagerActivity.this, 72), ViewUtils.dip2px(AuthApplyManagerActivity.this, 54)).centerCrop().transform(new AuthRoundTransform()).into(payFinalMoneyAddIv2);
                        }
                        viewHolder.getView(R.id.pay_final_money_add_iv).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                imageAddType = CHOOSE_TYPE_ONE;
                                if (!TextUtils.isEmpty(detailBean.getV_big())) {
                                    if (status==1||status==3) {
                                        showSheetDialog(CHOOSE_TYPE_ZERO, detailBean.getV_big());
                                    } else if (status==0||status==2) {
                                        showSheetDialog(CHOOSE_TYPE_TWO, detailBean.getV_big());
                                    }
                                } else {
                                    showSheetDialog(CHOOSE_TYPE_ONE, null);
                                }
                            }
                        });
                        break;
                    // The footer shows the admin label and name, and loads the avatar from path as
                    // a 48 dp circle.
                    case TYPE_FOOTER:
                        TextView companyManagerTv = (TextView) viewHolder.getView(R.id.company_manager_tv);
                        companyManagerTv.setText(detailBean.getT());
                        TextView managerNameTv = (TextView) viewHolder.getView(R.id.manager_name_tv);
                        managerNameTv.setText(detailBean.getV());
                        ImageView managerAvatarIv = (ImageView) viewHolder.getView(R.id.manager_avatar_iv);
                        Picasso.with(AuthApplyManagerActivity.this).load(detailBean.getPath()).resize(ViewUtils.dip2px(AuthApplyManagerActivity.this,48), ViewUtils.dip2px(AuthApplyManagerActivity.this,48)).transform(new AuthCircleTransform()).into(managerAvatarIv);
                        break;
                    case TYPE_USERNAME:
                        TextView UsernameTv = (TextView) viewHolder.getView(R.id.company_name_key_tv);
                        UsernameTv.setText(detailBean.getT());
                        TextView UsernameValueTv = (TextView) viewHolder.getView(R.id.company_name_value_tv);
                        UsernameValueTv.setText(detailBean.getV());
                        viewHolder.getView(R.id.line).setVisibility(View.VISIBLE);
                        viewHolder.getView(R.id.wide_line).setVisibility(View.GONE);
                        break;
                }
            }
            @Override
            public int getItemViewType(int position) {
                ApplyManagerDetailBean.DetailBean detailBean = mData.get(position);
                if (TextUtils.equals(detailBean.getK(), STRING_HEADER)) {
                    return TYPE_HEADER_PROMPT_MSG;
                } else if (TextUtils.equals(detailBean.getK(), STRING_NAME)) {
                    return TYPE_COMPANY_NAME;
                }else if (TextUtils.equals(detailBean.getK(), STRING_ADDRESS)) {
                    return TYPE_ADDRESS;
                } else if (TextUtils.equals(detailBean.getK(), STRING_POSITION)) {
                    return TYPE_POSITION;
                } else if (TextUtils.equals(detailBean.getK(), STRING_USERNAME)) {
                    return TYPE_USERNAME;
                } else if (TextUtils.equals(detailBean.getK(), STRING_UPLOAD_POWER_OF_ATTORNEY)) {
                    return TYPE_MANAGER_STRING;
                } else if (TextUtils.equals(detailBean.getK(), STRING_AUTH_PHOTO)) {
                    return TYPE_MANAGER;
                } else if (TextUtils.equals(detailBean.getK(), STRING_BUSINESS_PHOTO)) {
                    return TYPE_POWER_OF_ATTORNEY;
                } else if (TextUtils.equals(detailBean.getK(), STRING_FOOTER)) {
                    return TYPE_FOOTER;
                } else {
                    return TYPE_ILLEGAL;
                }
            }

            @Override
            public int getItemCount() {
                return mData.size();
            }
        });
    }

    /**
     * Each branch splits a comma-separated label string into the sheet items, so the which index
     * follows that order. For type 2, index 0 views the large image, 1 opens the camera and any
     * other index opens the gallery. Any type other than the three constants shows nothing.
     */
    private void showSheetDialog(int type, final String v_big) {
        String query = null;
        switch (type) {
            case CHOOSE_TYPE_ZERO:
                query = "查看大图";
                String[] array1 = query.split(",");
                AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                builder1.setItems(array1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            showLargePic(v_big);
                        }
                    }
                });

                // The cancel button has an empty handler. AlertDialog dismisses the dialog on a
                // button press, so nothing else happens.
                builder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                builder1.create().show();
                break;
            case CHOOSE_TYPE_ONE:
                query = "拍照,相册";
                String[] array = query.split(",");
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setItems(array, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            showCameraAction();
                        } else {
                            // The picker's result comes back in onActivityResult under
                            // REQUEST_CODE_TO_CHOOSE_PIC, as a "select_result" string list.
                            photoDo(REQUEST_CODE_TO_CHOOSE_PIC, 1);
                        }
                    }
                });

                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                builder.create().show();
                break;
            case CHOOSE_TYPE_TWO:
                query = "查看大图,拍照,相册";
                String[] array2 = query.split(",");
                AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                builder2.setItems(array2, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            showLargePic(v_big);
                        } else if (which == 1) {
                            showCameraAction();
                        } else {
                            photoDo(REQUEST_CODE_TO_CHOOSE_PIC, 1);
                        }
                    }
                });

                builder2.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                builder2.create().show();
                break;
            default:
                break;
        }
    }

    /**
     * The temp file is created once and passed to the permission helper together with
     * REQUEST_CODE_TO_TAKE_PHOTO. onActivityResult later reads its absolute path as the captured
     * photo.
     */
    private void showCameraAction() {
        // 跳转到系统照相机
        if (mTmpFile == null) {
            mTmpFile = FileUtils.createTmpFile(this);
        }
        PermissionCheckUtil.checkSystemCameraAndStart(this,mTmpFile,REQUEST_CODE_TO_TAKE_PHOTO);
    }

    /**
     * Wraps the single large-image URL in a one-item list and opens the viewer at index 0.
     */
    private void showLargePic(String head) {
        ArrayList<String> list = null;
        list = new ArrayList<String>();
        list.add(head);
        AuthDialogUtils.showPhotoViewDialog(this, null, 0, list);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_TO_TAKE_PHOTO) {
            if (resultCode == RESULT_OK && mTmpFile != null) {
                LocalPath = mTmpFile.getAbsolutePath();
                showProgressLoading("正在上传");
                //上传图片到服务器
                iApplyManagerPresenter.handleUploadPic();
            }
        } else if (requestCode == REQUEST_CODE_TO_CHOOSE_PIC) {
            if (resultCode == RESULT_OK) {
                // Only the first selected path is used, even if the picker returns more than one.
                final List<String> stringArrayListExtra = data.getStringArrayListExtra("select_result");
                if (stringArrayListExtra.size() > 0) {
                    LocalPath = stringArrayListExtra.get(0);
                    showProgressLoading("正在上传");
                    iApplyManagerPresenter.handleUploadPic();
                }
            }
        }
    }
}
