/*
 * Runs the vehicle verification screen: it loads the car's saved verification data from the
 * server, lets the user pick a car type, enter a plate number and attach six photos, and submits
 * them back. On start, requestApiForInit fills carTypeListBeans and status, then setAdapter and
 * setText build the three photo lists and set which views are shown. Photos go through
 * showChoosePicDialog, the camera or gallery, onActivityResult and uploadPic; the upload result is
 * written into the list slot chosen by uploadMarkType. Status 0 and 3 allow editing, while 1 and 2
 * show the data read-only. The back button and back key both go through checkNotNull.
 */
package com.melrenia.wellevio.authsdk.cms.sj;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lxj.easyadapter.ViewHolder;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupType;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.squareup.picasso.Picasso;
import com.melrenia.wellevio.authsdk.R;
import com.melrenia.wellevio.authsdk.bean.DriverAuthForCarAuthResultBean;
import com.melrenia.wellevio.authsdk.bean.DriverAuthUploadPhotoBean;
import com.melrenia.wellevio.authsdk.common.AjaxCallBackString;
import com.melrenia.wellevio.authsdk.common.AuthBaseActivity;
import com.melrenia.wellevio.authsdk.company.AuthComanyCerificationBean;
import com.melrenia.wellevio.authsdk.utils.AuthImageUtils;
import com.wellevio.paybag.utils.ToastUtil;
import com.melrenia.wellevio.authsdk.utils.AuthUtils;
import com.melrenia.wellevio.authsdk.utils.DisplayUtils;
import com.melrenia.wellevio.authsdk.utils.FileUtils;
import com.wellevio.paybag.utils.LogUtil;
import com.melrenia.wellevio.authsdk.utils.SysUtils;
import com.wellevio.paybag.permission.PermissionCheckUtil;
import com.melrenia.wellevio.authsdk.view.BottomListPopupView;
import com.melrenia.wellevio.authsdk.view.ConfirmPopupView;
import com.melrenia.wellevio.authsdk.view.picassoTransform.AuthRoundTransform;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 车辆认证
 */
public class DriverAuthForCarAuthActivity extends AuthBaseActivity implements View.OnClickListener {
    /**
     * Divider that setText shows only when status is 0.
     */
    private View grey_line;
    private View status_layout;
    private View status_bg_view;
    private ImageView status_icon_iv;
    private TextView status_icon_tv;

    /**
     * Read-only field for the car type; tapping it opens the type picker, and its text is set from
     * the chosen or saved type's name.
     */
    private TextView car_model_value_et;
    private ImageView car_model_arrow_iv;

    /**
     * Editable plate-number field, shown when status is 0 or 3. submit reads the plate from this
     * field, so it also holds the value sent to the server.
     */
    private EditText car_number_value_tv;
    /**
     * Read-only copy of the plate number, shown instead of the editable field when status is 1 or
     * 2.
     */
    private TextView car_number_value_tv1;

    private RecyclerView car_photo_upload_rc;
    private RecyclerView car_certificate_upload_rc;
    private RecyclerView car_insurance_upload_rc;

    /**
     * Two slots: index 0 holds the type-0 photo and index 1 holds the type-1 photo. The list is
     * shared by reference with the adapter of car_photo_upload_rc, so changing it and calling
     * notifyDataSetChanged redraws that list.
     */
    private List<DriverAuthUploadPhotoBean> mCarPhotoData = new ArrayList<>();
    private List<DriverAuthUploadPhotoBean> mCertificatePhotoData = new ArrayList<>();
    private List<DriverAuthUploadPhotoBean> mInsurancePhotoData = new ArrayList<>();

    private TextView submit_btn;
    /**
     * Camera output file, created on first use and then reused for later shots; onActivityResult
     * uploads it by its absolute path.
     */
    private File mTmpFile;
    /**
     * Verification state from the server. 0 and 3 allow editing and submitting, 1 and 2 are
     * read-only, and the default 0 applies until the init response arrives.
     */
    private int status = 0;
    /**
     * Server-supplied sample pictures; the adapter picks one by photo type to preview in the
     * choose-picture dialog.
     */
    private DriverAuthForCarAuthResultBean.DemoPicsBean demoPicsBean;
    /**
     * Type (0 to 5) of the slot that was last tapped for upload. It is set when a slot is tapped
     * and read when the upload returns, so only the most recent tap decides which slot gets the
     * image.
     */
    private int uploadMarkType;
    /**
     * Index into carTypeListBeans of the selected car type; -1 means none is selected, and submit
     * and checkNotNull both test for that.
     */
    private int carTypeCheckedPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_activity_driver_auth_for_car_auth_layout);

        // The title-bar back button asks for confirmation only when checkNotNull reports entered
        // data; otherwise it closes the screen at once. Returning true tells the caller the click
        // has been handled.
        showBackButton(new OnButtonClickListener() {
            @Override
            public boolean onClick(View view) {
                if (checkNotNull()) {
                    toBack();
                } else {
                    finish();
                }
                return true;
            }
        });
        showTitle("车辆认证");

        // initView must run before the request below, because its callbacks write into the views
        // it looks up.
        initData();
        initView();

        // The spinner started here is closed by the init request's hitLoading callback.
        showProgressLoading("");
        requestApiForInit();
    }

    /**
     * 数据初始化
     */
    private void initData() {
    }

    /**
     * 组件初始化
     */
    private void initView() {
        grey_line = findViewById(R.id.grey_line);
        status_layout = findViewById(R.id.status_layout);
        status_bg_view = findViewById(R.id.status_bg_view);
        status_icon_iv = findViewById(R.id.status_icon_iv);
        status_icon_tv = findViewById(R.id.status_icon_tv);
        car_model_value_et = findViewById(R.id.car_model_value_et);
        car_model_arrow_iv = findViewById(R.id.car_model_arrow_iv);

        car_number_value_tv = findViewById(R.id.car_number_value_tv);
        car_number_value_tv1 = findViewById(R.id.car_number_value_tv1);

        car_photo_upload_rc = findViewById(R.id.car_photo_upload_rc);
        car_certificate_upload_rc = findViewById(R.id.car_certificate_upload_rc);
        car_insurance_upload_rc = findViewById(R.id.car_insurance_upload_rc);

        submit_btn = findViewById(R.id.submit_btn);

        // Opens the car-type picker unless the record is read-only (status 1 or 2); for status 0,
        // 3 or any other value the picker opens.
        car_model_value_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (status == 0) {

                } else if (status == 1) {
                    return;
                } else if (status == 2) {
                    return;
                } else if (status == 3) {

                }
                showCheckCarDialog(carTypeListBeans);
            }
        });
    }

    /**
     * Builds one adapter per photo group, each given the current status. The status is copied into
     * the adapter, so this must run after status is assigned and again if it changes. setText
     * relies on these adapters already being set, because requireNonNull on getAdapter would throw
     * otherwise.
     */
    private void setAdapter() {
        if (car_photo_upload_rc != null) {
            car_photo_upload_rc.setAdapter(new DriverAuthForCarAuthActivity.Adapter(this, mCarPhotoData, status));
        }
        if (car_certificate_upload_rc != null) {
            car_certificate_upload_rc.setAdapter(new DriverAuthForCarAuthActivity.Adapter(this, mCertificatePhotoData, status));
        }
        if (car_insurance_upload_rc != null) {
            car_insurance_upload_rc.setAdapter(new DriverAuthForCarAuthActivity.Adapter(this, mInsurancePhotoData, status));
        }

    }

    /**
     * 车辆信息接口
     */
    private void requestApiForInit() {
        // Posts c=my, m=carAuthInfo. The response's "l" field is a JSON string that Gson turns
        // into DriverAuthForCarAuthResultBean.
        Map<String, Object> mParams = new HashMap<>();
        mParams.put("c", "my");
        mParams.put("m", "carAuthInfo");
        AuthUtils.post("", mParams, new AjaxCallBackString(this) {
            @Override
            public void success(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // A missing or empty "l" leaves the screen unfilled, and any parse error is
                    // only printed.
                    if (object.has("l")) {
                        String l = object.optString("l");
                        if (!TextUtils.isEmpty(l)) {
                            DriverAuthForCarAuthResultBean resultBean = new Gson().fromJson(l, DriverAuthForCarAuthResultBean.class);
                            if (resultBean != null) {
                                // The type list is cleared before it is refilled, so a repeated
                                // response replaces the old entries instead of adding duplicates.
                                if (resultBean.getCarTypeList() != null) {
                                    carTypeListBeans.clear();
                                    carTypeListBeans.addAll(resultBean.getCarTypeList());
                                }
                            }
                            if (resultBean != null) {
                                status = resultBean.getStatus();
                                // Order matters: status must be set before setAdapter so each
                                // adapter gets it, and setAdapter must run before setText, which
                                // notifies those adapters.
                                setAdapter();
                                demoPicsBean = resultBean.getDemoPics();
                                setText(resultBean);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void hitLoading() {
                disProgressLoading();
            }
        });
    }

    /**
     * 上传图片
     *
     * @param PicPath 图片路径
     */
    private void uploadPic(String PicPath) {
        showProgressLoading("正在上传");
        // Loads the picked image as a bitmap and turns it into bytes. If the result is null, only
        // the spinner is closed and nothing is sent.
        byte[] bytes = AuthImageUtils.bitmapToByte(AuthImageUtils.loadBitmap(PicPath));
        if (bytes == null) {
            disProgressLoading();
        } else {
            AjaxParams params = new AjaxParams();
            params.put("c", "upload");
            params.put("m", "upload");
            ByteArrayInputStream bAInputStream = new ByteArrayInputStream(bytes);
            // Sends the bytes as the multipart field "filedata" with the file name and content
            // type given here, together with c=upload, m=upload.
            params.put("filedata", bAInputStream, "wellevio", "image/*");

            // Uses a plain AjaxCallBack rather than AjaxCallBackString, so the spinner is closed
            // by hand in both onSuccess and onFailure.
            AuthUtils.upload("", params, new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String t) {
                    // The reply's "s" field decides the outcome: "0" calls logout, "2" applies the
                    // upload, and "1" or any other value leaves the slot unchanged. A reply
                    // without "s" makes getS null, and the resulting exception is caught and
                    // printed.
                    hitLoading();
                    super.onSuccess(t);
                    try {
                        AuthComanyCerificationBean authComanyCerificationBean = new Gson().fromJson(t, AuthComanyCerificationBean.class);
                        if (authComanyCerificationBean.getS().equals("0")) {
                            logout();
                        } else if (authComanyCerificationBean.getS().equals("1")) {

                        } else if (authComanyCerificationBean.getS().equals("2")) {
                            success(authComanyCerificationBean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    hitLoading();
                    super.onFailure(t, errorNo, strMsg);
                }

                public void hitLoading() {
                    disProgressLoading();
                }

                // Copies the server's url, url_big and path into the slot picked by uploadMarkType
                // and sets isAdd to 0 so the slot shows the thumbnail. Types 0/1 map to
                // mCarPhotoData[0]/[1], 2/3 to mCertificatePhotoData[0]/[1] and 4/5 to
                // mInsurancePhotoData[0]/[1]. For example, uploadMarkType 3 updates
                // mCertificatePhotoData.get(1) and refreshes car_certificate_upload_rc. The size
                // checks skip the update if setText has not yet filled the list.
                public void success(AuthComanyCerificationBean bean) {
                    try {
                        if (uploadMarkType == 0) {
                            if (mCarPhotoData.size() > 0) {
                                mCarPhotoData.get(0).setIsAdd(0);
                                mCarPhotoData.get(0).setSmall(bean.getUrl());
                                mCarPhotoData.get(0).setBig(bean.getUrl_big());
                                mCarPhotoData.get(0).setPath(bean.getPath());
                                Objects.requireNonNull(car_photo_upload_rc.getAdapter()).notifyDataSetChanged();
                            }
                        } else if (uploadMarkType == 1) {
                            if (mCarPhotoData.size() > 1) {
                                mCarPhotoData.get(1).setIsAdd(0);
                                mCarPhotoData.get(1).setSmall(bean.getUrl());
                                mCarPhotoData.get(1).setBig(bean.getUrl_big());
                                mCarPhotoData.get(1).setPath(bean.getPath());
                                Objects.requireNonNull(car_photo_upload_rc.getAdapter()).notifyDataSetChanged();
                            }
                        } else if (uploadMarkType == 2) {
                            if (mCertificatePhotoData.size() > 0) {
                                mCertificatePhotoData.get(0).setIsAdd(0);
                                mCertificatePhotoData.get(0).setSmall(bean.getUrl());
                                mCertificatePhotoData.get(0).setBig(bean.getUrl_big());
                                mCertificatePhotoData.get(0).setPath(bean.getPath());
                                Objects.requireNonNull(car_certificate_upload_rc.getAdapter()).notifyDataSetChanged();
                            }
                        } else if (uploadMarkType == 3) {
                            if (mCertificatePhotoData.size() > 1) {
                                mCertificatePhotoData.get(1).setIsAdd(0);
                                mCertificatePhotoData.get(1).setSmall(bean.getUrl());
                                mCertificatePhotoData.get(1).setBig(bean.getUrl_big());
                                mCertificatePhotoData.get(1).setPath(bean.getPath());
                                Objects.requireNonNull(car_certificate_upload_rc.getAdapter()).notifyDataSetChanged();
                            }
                        } else if (uploadMarkType == 4) {
                            if (mInsurancePhotoData.size() > 0) {
                                mInsurancePhotoData.get(0).setIsAdd(0);
                                mInsurancePhotoData.get(0).setSmall(bean.getUrl());
                                mInsurancePhotoData.get(0).setBig(bean.getUrl_big());
                                mInsurancePhotoData.get(0).setPath(bean.getPath());
                                Objects.requireNonNull(car_insurance_upload_rc.getAdapter()).notifyDataSetChanged();
                            }
                        } else if (uploadMarkType == 5) {
                            if (mInsurancePhotoData.size() > 1) {
                                mInsurancePhotoData.get(1).setIsAdd(0);
                                mInsurancePhotoData.get(1).setSmall(bean.getUrl());
                                mInsurancePhotoData.get(1).setBig(bean.getUrl_big());
                                mInsurancePhotoData.get(1).setPath(bean.getPath());
                                Objects.requireNonNull(car_insurance_upload_rc.getAdapter()).notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Only submit_btn is given this activity as its click listener, so every click here is a
     * submit.
     */
    @Override
    public void onClick(View v) {
        submit();
    }

    /**
     * 提交
     */
    private void submit() {

        // Submitting stops quietly for read-only states 1 and 2; status 0, 3 and any other value
        // go on to validation.
        if (status == 0) {

        } else if (status == 1) {
            return;
        } else if (status == 2) {
            return;
        } else if (status == 3) {

        }


        // Checks run in a fixed order and only the first failure is shown. For example, with no
        // car type and an empty plate, only "请选择车型" appears. A photo slot fails while its isAdd is
        // still 1, meaning it has no uploaded image.
        if (carTypeCheckedPosition == -1) {
            ToastUtil.show(this, "请选择车型");
            return;
        } else if (TextUtils.isEmpty(car_number_value_tv.getText().toString())) {
            ToastUtil.show(this, "请填写车牌号");
            return;
        } else if (mCarPhotoData.size() > 0 && mCarPhotoData.get(0).getIsAdd() == 1) {
            ToastUtil.show(this, "请先上传车辆正面照片");
            return;
        } else if (mCarPhotoData.size() > 1 && mCarPhotoData.get(1).getIsAdd() == 1) {
            ToastUtil.show(this, "请先上传人车合影照片");
            return;
        } else if (mCertificatePhotoData.size() > 0 && mCertificatePhotoData.get(0).getIsAdd() == 1) {
            ToastUtil.show(this, "请先上传行驶证照片");
            return;
        } else if (mCertificatePhotoData.size() > 1 && mCertificatePhotoData.get(1).getIsAdd() == 1) {
            ToastUtil.show(this, "请先上传驾驶证照片");
            return;
        } else if (mInsurancePhotoData.size() > 0 && mInsurancePhotoData.get(0).getIsAdd() == 1) {
            ToastUtil.show(this, "请先上传承运人责任险照片");
            return;
        } else if (mInsurancePhotoData.size() > 1 && mInsurancePhotoData.get(1).getIsAdd() == 1) {
            ToastUtil.show(this, "请先上传强险照片");
            return;
        }

        showProgressLoading("正在提交");

        Map<String, Object> mParams = new HashMap<>();
        mParams.put("c", "my");
        mParams.put("m", "carAuthEdit");
        // Sends the type code of the selected entry, not its list index. If the index is out of
        // range or the entry is null, an empty string is sent.
        mParams.put("carType", carTypeCheckedPosition > -1 && carTypeCheckedPosition < carTypeListBeans.size() && carTypeListBeans.get(carTypeCheckedPosition) != null ? carTypeListBeans.get(carTypeCheckedPosition).getType() : "");
        mParams.put("carNumber", car_number_value_tv.getText().toString());
        // Each photo is sent as the server path saved by the upload. A slot missing from its list
        // is sent as an empty string.
        mParams.put("carPicFrontend", mCarPhotoData.size() > 0 ? mCarPhotoData.get(0).getPath() : "");
        mParams.put("carPicWithMan", mCarPhotoData.size() > 1 ? mCarPhotoData.get(1).getPath() : "");
        mParams.put("vehicleLicense", mCertificatePhotoData.size() > 0 ? mCertificatePhotoData.get(0).getPath() : "");
        mParams.put("driverLicense", mCertificatePhotoData.size() > 1 ? mCertificatePhotoData.get(1).getPath() : "");
        mParams.put("liabilityInsurance", mInsurancePhotoData.size() > 0 ? mInsurancePhotoData.get(0).getPath() : "");
        mParams.put("compulsoryInsurance", mInsurancePhotoData.size() > 1 ? mInsurancePhotoData.get(1).getPath() : "");

        AuthUtils.post("", mParams, new AjaxCallBackString(this) {
            @Override
            public void success(String response) {
                LogUtil.i("TAG", response);
                try {
                    JSONObject object = new JSONObject(response);
                    String str = object.optString("c");
                    // The dialog title is the reply's "c" field and its text is "l".subtitle. If
                    // "l" is missing, optJSONObject returns null and the dereference throws, which
                    // the catch prints, so no dialog is shown.
                    String subtitle = object.optJSONObject("l").optString("subtitle");
                    showSucDialog(str, subtitle, "", "确认", true, null, new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // RESULT_OK lets the caller of this screen know the submit went
                            // through before it closes.
                            setResult(RESULT_OK);
                            finish();
                        }
                    }, true);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void hitLoading() {
                disProgressLoading();
            }
        });
    }

    /**
     * 设置文本
     */
    private void setText(DriverAuthForCarAuthResultBean resultBean) {
        // Finds the name and list index of the server's saved car type by matching type codes. If
        // several entries match, the last one wins; if none matches, the name stays empty and
        // carTypeCheckedPosition keeps its earlier value.
        String carTypeName = "";
        if (resultBean.getCarTypeList() != null) {
            for (int i = 0; i < resultBean.getCarTypeList().size(); i++) {
                DriverAuthForCarAuthResultBean.CarTypeListBean carTypeListBean = resultBean.getCarTypeList().get(i);
                if (TextUtils.equals(carTypeListBean.getType(), resultBean.getCarType())) {
                    carTypeName = carTypeListBean.getName();
                    carTypeCheckedPosition = i;
                }
            }
        }
        // Both plate views get the saved number. All optional views are then hidden, and the
        // status branch below turns on the set that fits the current state.
        car_number_value_tv.setText(resultBean.getCarNumber());
        car_number_value_tv1.setText(resultBean.getCarNumber());
        car_model_value_et.setText(carTypeName);
        car_model_arrow_iv.setVisibility(View.GONE);
        car_number_value_tv.setVisibility(View.GONE);
        car_number_value_tv1.setVisibility(View.GONE);

        submit_btn.setVisibility(View.GONE);
        submit_btn.setText("提交");
        status_layout.setVisibility(View.GONE);
        status_icon_tv.setText(resultBean.getHeader());

        // Status 0: the form is editable with no banner, and the button reads 提交 and is wired to
        // submit.
        if (status == 0) {
            grey_line.setVisibility(View.VISIBLE);
            status_layout.setVisibility(View.GONE);
            car_model_arrow_iv.setVisibility(View.VISIBLE);
            car_number_value_tv.setVisibility(View.VISIBLE);
            car_number_value_tv1.setVisibility(View.GONE);
            submit_btn.setVisibility(View.VISIBLE);
            submit_btn.setText("提交");
            submit_btn.setOnClickListener(this);
        } else if (status == 1) {
            grey_line.setVisibility(View.GONE);
            status_layout.setVisibility(View.VISIBLE);
            status_bg_view.setBackground(getResources().getDrawable(R.drawable.auth_shape_alert_blue));
            status_icon_iv.setImageDrawable(getResources().getDrawable(R.drawable.auth_notification_icon));
            status_icon_tv.setTextColor(getResources().getColor(R.color.common_blue));
            car_model_arrow_iv.setVisibility(View.GONE);
            car_number_value_tv.setVisibility(View.GONE);
            car_number_value_tv1.setVisibility(View.VISIBLE);
            submit_btn.setVisibility(View.GONE);
            submit_btn.setOnClickListener(null);
        } else if (status == 2) {
            grey_line.setVisibility(View.GONE);
            status_layout.setVisibility(View.VISIBLE);
            status_bg_view.setBackground(getResources().getDrawable(R.drawable.auth_shape_alert_blue));
            status_icon_iv.setImageDrawable(getResources().getDrawable(R.drawable.auth_notification_icon));
            status_icon_tv.setTextColor(getResources().getColor(R.color.common_blue));
            car_model_arrow_iv.setVisibility(View.GONE);
            car_number_value_tv.setVisibility(View.GONE);
            car_number_value_tv1.setVisibility(View.VISIBLE);
            submit_btn.setVisibility(View.GONE);
            submit_btn.setOnClickListener(null);
        } else if (status == 3) {
            grey_line.setVisibility(View.GONE);
            status_layout.setVisibility(View.VISIBLE);
            status_bg_view.setBackground(getResources().getDrawable(R.drawable.auth_shape_alert_red));
            status_icon_iv.setImageDrawable(getResources().getDrawable(R.drawable.auth_notification_warning_icon));
            status_icon_tv.setTextColor(getResources().getColor(R.color.common_bg_orange1));
            car_model_arrow_iv.setVisibility(View.VISIBLE);
            car_number_value_tv.setVisibility(View.VISIBLE);
            car_number_value_tv1.setVisibility(View.GONE);
            submit_btn.setVisibility(View.VISIBLE);
            submit_btn.setText("重新提交");
            submit_btn.setOnClickListener(this);
        }

        //车辆正面
        DriverAuthUploadPhotoBean carPicFrontend = resultBean.getCarPicFrontend();
        // Each saved photo bean is given its slot type (0 to 5), which later picks its label, its
        // sample picture and its upload target. isAdd is 1 only for status 0, so a new form starts
        // with every slot empty, while other states show the saved photos.
        carPicFrontend.setType(0);
        if (status == 0) {
            carPicFrontend.setIsAdd(1);
        } else {
            carPicFrontend.setIsAdd(0);
        }
        // These lists are added to, not replaced, so the fixed indices 0 and 1 used elsewhere hold
        // only if setText runs once on empty lists.
        mCarPhotoData.add(carPicFrontend);

        //人车合影
        DriverAuthUploadPhotoBean carPicWithMan = resultBean.getCarPicWithMan();
        carPicWithMan.setType(1);
        if (status == 0) {
            carPicWithMan.setIsAdd(1);
        } else {
            carPicWithMan.setIsAdd(0);
        }
        mCarPhotoData.add(carPicWithMan);
        // The adapter must already exist (see setAdapter); requireNonNull throws otherwise. Each
        // group is refreshed once, after both of its slots are added.
        Objects.requireNonNull(car_photo_upload_rc.getAdapter()).notifyDataSetChanged();


        //行驶证
        DriverAuthUploadPhotoBean vehicleLicense = resultBean.getVehicleLicense();
        vehicleLicense.setType(2);
        if (status == 0) {
            vehicleLicense.setIsAdd(1);
        } else {
            vehicleLicense.setIsAdd(0);
        }
        mCertificatePhotoData.add(vehicleLicense);

        //驾驶证
        DriverAuthUploadPhotoBean driverLicense = resultBean.getDriverLicense();
        driverLicense.setType(3);
        if (status == 0) {
            driverLicense.setIsAdd(1);
        } else {
            driverLicense.setIsAdd(0);
        }
        mCertificatePhotoData.add(driverLicense);
        Objects.requireNonNull(car_certificate_upload_rc.getAdapter()).notifyDataSetChanged();

        //承运人责任险
        DriverAuthUploadPhotoBean liabilityInsurance = resultBean.getLiabilityInsurance();
        liabilityInsurance.setType(4);
        if (status == 0) {
            liabilityInsurance.setIsAdd(1);
        } else {
            liabilityInsurance.setIsAdd(0);
        }
        mInsurancePhotoData.add(liabilityInsurance);

        //强险照片
        DriverAuthUploadPhotoBean compulsoryInsurance = resultBean.getCompulsoryInsurance();
        compulsoryInsurance.setType(5);
        if (status == 0) {
            compulsoryInsurance.setIsAdd(1);
        } else {
            compulsoryInsurance.setIsAdd(0);
        }
        mInsurancePhotoData.add(compulsoryInsurance);
        Objects.requireNonNull(car_insurance_upload_rc.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery result.
     */
    private static final int REQUEST_CODE_TO_TAKE_PHOTO = 1000;
    private static final int REQUEST_CODE_TO_CHOOSE_PIC = 1001;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_TO_TAKE_PHOTO) {
            // A camera result is uploaded only on RESULT_OK and when the temp file exists; a
            // cancelled shot does nothing.
            if (resultCode == RESULT_OK && mTmpFile != null) {
                uploadPic(mTmpFile.getAbsolutePath());
            }
        } else if (requestCode == REQUEST_CODE_TO_CHOOSE_PIC) {
            if (resultCode == RESULT_OK) {
                // The gallery result comes in the "select_result" string-list extra, and only its
                // first path is uploaded.
                List<String> picPaths = data.getStringArrayListExtra("select_result");
                if (picPaths.size() > 0) {
                    uploadPic(picPaths.get(0));
                }
            }
        }
    }

    /**
     * Car types from the init response; carTypeCheckedPosition indexes into this list.
     */
    private List<DriverAuthForCarAuthResultBean.CarTypeListBean> carTypeListBeans = new ArrayList<>();

    /**
     * 选择车型
     */
    private void showCheckCarDialog(List<DriverAuthForCarAuthResultBean.CarTypeListBean> lists) {
        // Bottom list of car types showing each type's name, size and remark, with the current
        // selection pre-checked.
        final BottomListPopupView popupView = new BottomListPopupView<DriverAuthForCarAuthResultBean.CarTypeListBean>(this) {
            @Override
            public void setItemView(@NonNull ViewHolder holder, @NonNull DriverAuthForCarAuthResultBean.CarTypeListBean data, int position) {
                ((TextView) holder.getView(R.id.car_name_tv)).setText(data.getName());
                ((TextView) holder.getView(R.id.car_size_tv)).setText(data.getSize());
                ((TextView) holder.getView(R.id.car_desc_tv)).setText(data.getRemark());
            }
        }.setData("货车类型", lists).setCheckedPosition(carTypeCheckedPosition).setOnSelectListener((itemCheckedPosition, data) -> {
            // The chosen index is stored even if it is past the end of carTypeListBeans; only the
            // label update is guarded by the size check. submit does its own range check before
            // reading it.
            carTypeCheckedPosition = itemCheckedPosition;
            if (carTypeListBeans.size() > itemCheckedPosition) {
                DriverAuthForCarAuthResultBean.CarTypeListBean carTypeListBean = carTypeListBeans.get(itemCheckedPosition);
                car_model_value_et.setText(carTypeListBean.getName());
            }
        });
        // Limits the popup height to the screen height minus the status bar height and the Dp2Px
        // result for 44. For example, with 2000, 60 and 132, the cap is 1808.
        int maxHeight = SysUtils.getScreenHeight(this) - SysUtils.getStateBarHeight(this) - SysUtils.Dp2Px(this, 44.0F);


        new XPopup.Builder(getContext())
                .popupType(PopupType.Bottom)//设置弹窗样式
                .maxHeight(maxHeight)//最大高度
                .autoDismiss(true)//操作完毕后自动关闭弹窗
                .asCustom(popupView)//设置自定义的弹窗
                .show();
    }

    /**
     * 选择照片对话框
     */
    private void showChoosePicDialog(DriverAuthForCarAuthResultBean.DemoPicBean demoPicBean) {
        // The three options are matched by their text in onSelect, so the labels and the
        // comparisons must stay the same.
        final String[] args = {"拍照", "从相册选择", "取消"};
        //导入布局
        final BottomListPopupView popupView = new BottomListPopupView<String>(this) {
            @Override
            public void setItemView(@NonNull ViewHolder holder, @NonNull String data, int position) {
                ((TextView) holder.getView(R.id.car_name_tv)).setText(data);
                // The line2 view is shown only on the last row (position 2, the cancel option).
                if (position == args.length - 1) {
                    holder.getView(R.id.line2).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.line2).setVisibility(View.GONE);
                }
            }
        }.setHasNoBackground(1).bindLayout(R.layout.auth_dialog_driver_auth_for_car_result_bottom_list_for_choose_pic_layout)
                .bindItemLayout(R.layout.auth_dialog_driver_auth_for_car_result_bottom_list_item_for_choose_pic_layout)
                .setData("", Arrays.asList(args))
                .setOnSelectListener(new BottomListPopupView.OnSelectListener<String>() {
                    @Override
                    public void onSelect(int position, String text) {
                        // "拍照" goes to the camera, and "从相册选择" starts a picker with request code
                        // 1001. The cancel option does nothing here; autoDismiss closes the popup.
                        if (TextUtils.equals(text, args[0])) {
                            showCameraAction();
                        } else if (TextUtils.equals(text, args[1])) {
                            photoDo(REQUEST_CODE_TO_CHOOSE_PIC, 1);
                        } else if (TextUtils.equals(text, args[2])) {

                        }
                    }
                });

        // Before the popup shows, the sample area is filled from demoPicBean, or hidden when it is
        // null. Each view is null-checked, so a missing view is skipped instead of throwing.
        new XPopup.Builder(getContext())
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void beforeShow() {
                        super.beforeShow();
                        if (demoPicBean != null) {
                            if (findViewById(R.id.layout_content) != null) {
                                findViewById(R.id.layout_content).setVisibility(View.VISIBLE);
                            }
                            ImageView example_iv = findViewById(R.id.example_iv);
                            if (example_iv != null) {
                                Picasso.with(getContext()).load(demoPicBean.getUrl()).into(example_iv);
                            }
                            TextView example_title_tv = findViewById(R.id.example_title_tv);
                            if (example_title_tv != null) {
                                example_title_tv.setText(demoPicBean.getTitle());
                            }
                            TextView example_desc_tv = findViewById(R.id.example_desc_tv);
                            if (example_desc_tv != null) {
                                example_desc_tv.setText(demoPicBean.getDesc());
                            }
                        } else {
                            if (findViewById(R.id.layout_content) != null) {
                                findViewById(R.id.layout_content).setVisibility(View.GONE);
                            }
                        }


                        // Wires layout_dismiss to close this popup, if that view is found.
                        if (findViewById(R.id.layout_dismiss) != null) {
                            findViewById(R.id.layout_dismiss).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popupView.dismiss();
                                }
                            });
                        }
                    }
                })
                .popupType(PopupType.Bottom)//设置弹窗样式
                .autoOpenSoftInput(false)//不自动打开输入法
                .moveUpToKeyboard(false)//不移动到软键盘上面
                .autoDismiss(true)//操作完毕后自动关闭弹窗
                .asCustom(popupView)//设置自定义的弹窗
                .show();
    }

    /**
     * 初始化拍照
     */
    private void showCameraAction() {
        // 跳转到系统照相机
        if (mTmpFile == null) {
            // The temp file is created once and kept in the field, so onActivityResult can find it
            // after the camera returns.
            mTmpFile = FileUtils.createTmpFile(this);
        }
        // Hands the file and request code 1000 to the permission helper, which is expected to
        // start the camera; the result comes back in onActivityResult.
        PermissionCheckUtil.checkSystemCameraAndStart(this, mTmpFile, REQUEST_CODE_TO_TAKE_PHOTO);
    }


    /**
     * @param title           提示的title
     * @param content         展示的内容
     * @param cancelTxt       左边按钮的内容
     * @param confirmTxt      右边按钮的内容
     * @param hideCancel      是否隐藏取消按钮
     * @param cancelListener  取消回调
     * @param confirmListener 确认回调
     * @param isBackPress     返回键的处理结果
     */
    private void showSucDialog(String title, String content, String cancelTxt, String confirmTxt, boolean hideCancel, OnCancelListener cancelListener, OnConfirmListener confirmListener, boolean isBackPress) {
        // Builds a centered confirm popup that does not close on outside touches. hideCancel
        // removes the left button, and isBackPress is returned from onBackPressed, so it decides
        // how the popup handles the back key.
        ConfirmPopupView confirmPopupView = new ConfirmPopupView(this);
        confirmPopupView.setTitleContent(title, content, null);
        confirmPopupView.setCancelText(cancelTxt);
        confirmPopupView.setConfirmText(confirmTxt);
        confirmPopupView.setListener(confirmListener, cancelListener);
        if (hideCancel) {
            confirmPopupView.hideCancelBtn();
        }
        new XPopup.Builder(getContext())
                .popupType(PopupType.Center)//设置弹窗样式
                .dismissOnTouchOutside(false)//触摸外部时不消失
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onCreated() {
                        Log.e("tag", "弹窗创建了");
                    }

                    @Override
                    public void onShow() {
                        Log.e("tag", "onShow");
                    }

                    @Override
                    public void onDismiss() {
                        Log.e("tag", "onDismiss");
                    }

                    // Both callers in this class pass true.
                    @Override
                    public boolean onBackPressed() {
                        return isBackPress;
                    }
                })
                .asCustom(confirmPopupView)
                .show();

    }

    /**
     * 是否有改变
     */
    private boolean checkNotNull() {

        // Reports whether the user has entered anything: a chosen car type, a non-empty plate, or
        // any slot holding an image (isAdd 0).
        boolean b = carTypeCheckedPosition != -1 || !TextUtils.isEmpty(car_number_value_tv.getText().toString()) ||
                (mCarPhotoData.size() > 0 && mCarPhotoData.get(0).getIsAdd() == 0) ||
                (mCarPhotoData.size() > 1 && mCarPhotoData.get(1).getIsAdd() == 0) ||
                (mCertificatePhotoData.size() > 0 && mCertificatePhotoData.get(0).getIsAdd() == 0) ||
                (mCertificatePhotoData.size() > 1 && mCertificatePhotoData.get(1).getIsAdd() == 0) ||
                (mInsurancePhotoData.size() > 0 && mInsurancePhotoData.get(0).getIsAdd() == 0) ||
                (mInsurancePhotoData.size() > 1 && mInsurancePhotoData.get(1).getIsAdd() == 0);
        // Only status 0 can return true; every other state gives false, so closing from those
        // states never asks for confirmation.
        if (status == 0) {
            return b;
        }
        return false;
    }

    /**
     * 返回弹窗
     */
    private void toBack() {
        // The cancel listener is empty, so "取消" only closes the popup, while "退出" finishes the
        // activity.
        showSucDialog("退出", "已填写的资料将清空，确认退出？", "取消", "退出", false, new OnCancelListener() {
            @Override
            public void onCancel() {

            }
        }, new OnConfirmListener() {
            @Override
            public void onConfirm() {
                finish();
            }
        }, true);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The hardware back key follows the same path as the title-bar back button, and returning
        // true stops the default close.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (checkNotNull()) {
                toBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 点击屏幕空白区域隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before normal dispatch so that touching outside the plate field can hide the
        // keyboard; the field itself is excluded so touching it keeps the keyboard open.
        DisplayUtils.hideInputWhenTouchOtherView(this, ev, getExcludeTouchHideInputViews());
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 获取触摸时要排除的View
     */
    private List<View> getExcludeTouchHideInputViews() {
        // Returns the editable plate field if it has been found, or an empty list before initView
        // runs.
        List<View> editTextList = new ArrayList<>();
        if (car_number_value_tv != null) {
            editTextList.add(car_number_value_tv);
        }
        return editTextList;
    }

    /**
     * Shows one photo group. It is an inner class, so it can reach uploadMarkType, demoPicsBean
     * and showChoosePicDialog of the enclosing activity. Its own status field hides the activity's
     * and keeps the value it was built with.
     */
    public class Adapter extends RecyclerView.Adapter {
        private Context context;
        private List<DriverAuthUploadPhotoBean> mData;
        private int status;

        /**
         * Stores the caller's list reference, so changes the activity makes to that list appear
         * after notifyDataSetChanged.
         */
        Adapter(Context context, List<DriverAuthUploadPhotoBean> mData, int status) {
            this.context = context;
            this.mData = mData;
            this.status = status;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Uses the SDK's own ViewHolder class, which onBindViewHolder casts back to reach
            // getView.
            return com.melrenia.wellevio.authsdk.adapter.recyclerview.ViewHolder.create(context, R.layout.auth_activity_driver_auth_for_car_auth_photo_item_layout, parent);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            com.melrenia.wellevio.authsdk.adapter.recyclerview.ViewHolder viewHolder = ((com.melrenia.wellevio.authsdk.adapter.recyclerview.ViewHolder) holder);

            ImageView upload_iv = (ImageView) viewHolder.getView(R.id.upload_iv);
            View delete_btn = viewHolder.getView(R.id.delete_btn);
            TextView desc_tv = (TextView) viewHolder.getView(R.id.desc_tv);

            // The slot's bean is read once here and captured by the click listeners below, which
            // check its isAdd state when clicked.
            DriverAuthUploadPhotoBean driverAuthUploadPhotoBean = mData.get(position);

            // isAdd 1 shows the add icon with no delete button. Otherwise the small image is
            // loaded with rounded corners (skipped if its URL is empty), and delete is offered
            // only for editable states 0 and 3.
            if (driverAuthUploadPhotoBean.getIsAdd() == 1) {//添加状态
                upload_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.auth_car_photo_upload_add_icon));
                delete_btn.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(driverAuthUploadPhotoBean.getSmall())) {
                    Picasso.with(context).load(driverAuthUploadPhotoBean.getSmall()).transform(new AuthRoundTransform()).into(upload_iv);
                }
                if (status == 0 || status == 3) {
                    delete_btn.setVisibility(View.VISIBLE);
                } else {
                    delete_btn.setVisibility(View.GONE);
                }
            }
            // The label comes from the type set in setText, not from the list position; a type
            // outside 0 to 5 leaves the label unchanged.
            if (driverAuthUploadPhotoBean.getType() == 0) {
                desc_tv.setText("车辆正面");
            } else if (driverAuthUploadPhotoBean.getType() == 1) {
                desc_tv.setText("人车合影");
            } else if (driverAuthUploadPhotoBean.getType() == 2) {
                desc_tv.setText("行驶证");
            } else if (driverAuthUploadPhotoBean.getType() == 3) {
                desc_tv.setText("驾驶证");
            } else if (driverAuthUploadPhotoBean.getType() == 4) {
                desc_tv.setText("承运人责任险");
            } else if (driverAuthUploadPhotoBean.getType() == 5) {
                desc_tv.setText("强险照片");
            }

            upload_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Upload starts only on an empty slot in an editable state. A slot that
                    // already holds a photo must be cleared with delete first.
                    if (driverAuthUploadPhotoBean.getIsAdd() == 1) {
                        if (status == 0 || status == 3) {
                            DriverAuthForCarAuthResultBean.DemoPicBean demoPicBean = null;
                            // The slot's type is recorded before the dialog opens, so the later
                            // upload callback knows which slot to fill.
                            uploadMarkType = driverAuthUploadPhotoBean.getType();
                            if (demoPicsBean != null) {
                                if (driverAuthUploadPhotoBean.getType() == 0) {
                                    demoPicBean = demoPicsBean.getCarPicFrontend();
                                } else if (driverAuthUploadPhotoBean.getType() == 1) {
                                    demoPicBean = demoPicsBean.getCarPicWithMan();
                                } else if (driverAuthUploadPhotoBean.getType() == 2) {
                                    demoPicBean = demoPicsBean.getVehicleLicense();
                                } else if (driverAuthUploadPhotoBean.getType() == 3) {
                                    demoPicBean = demoPicsBean.getDriverLicense();
                                } else if (driverAuthUploadPhotoBean.getType() == 4) {
                                    demoPicBean = demoPicsBean.getLiabilityInsurance();
                                } else if (driverAuthUploadPhotoBean.getType() == 5) {
                                    demoPicBean = demoPicsBean.getCompulsoryInsurance();
                                }
                            }
                            // The sample picture passed here is null when no samples were loaded
                            // or the type is not 0 to 5; the dialog then hides its sample area.
                            showChoosePicDialog(demoPicBean);
                        }
                    }
                }
            });

            delete_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resets the slot to empty (isAdd 1) and clears its URLs and server path, so
                    // submit will ask for this photo again. The redraw shows the add icon again.
                    driverAuthUploadPhotoBean.setIsAdd(1);
                    driverAuthUploadPhotoBean.setSmall("");
                    driverAuthUploadPhotoBean.setBig("");
                    driverAuthUploadPhotoBean.setPath("");
                    notifyDataSetChanged();
                }
            });

        }

        @Override
        public int getItemCount() {
            // Each group list gets two beans from setText, so this is 2 after one init and 0
            // before it.
            return mData.size();
        }

    }
}
