/*
 * Collects a store's certification details and submits them. On start it fetches the shop-type
 * list for a right-side drawer and the current certification detail. The server's status string
 * then decides which rows the `data` list holds, which controls are visible and how strict
 * submission is. Rows and pickers feed values back through the public methods and
 * `onActivityResult`, which fill the shared public fields and upload chosen images. `toSumbit`
 * validates those fields, posts them, and acts on the returned status: it finishes, resets and
 * reloads, or offers a follow-up join request through `toShenQing`.
 */
package com.melrenia.wellevio.authsdk.mendian;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melrenia.wellevio.authsdk.R;
import com.melrenia.wellevio.authsdk.common.AuthBaseActivity;
import com.melrenia.wellevio.authsdk.common.AuthMenDianCerificationDialog;
import com.melrenia.wellevio.authsdk.common.MenDianAjaxCallBackString;
import com.melrenia.wellevio.authsdk.company.AuthCompanyCertificationAddressActivity;
import com.melrenia.wellevio.authsdk.utils.AuthDialogUtils;
import com.melrenia.wellevio.authsdk.utils.AuthImageUtils;
import com.melrenia.wellevio.authsdk.utils.AuthUtils;
import com.wellevio.paybag.permission.PermissionCheckUtil;
import com.wellevio.paybag.view.LCustomAlertDialog;
import com.melrenia.wellevio.authsdk.view.AuthMenDianCerificationDialog2;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on helpers inherited from AuthBaseActivity (showTitle, showProgressLoading,
 * disProgressLoading, showDialog, showToast). The public fields act as shared form state that list
 * rows, child-screen results and uploads read and write.
 */
public class AuthMenDianAuthenticationActivity extends AuthBaseActivity {


    private RecyclerView mRecyclerView;
    /**
     * Created in initView over `data`. A new instance is made each time initView runs, including
     * after the status "2" reset.
     */
    public AuthMenDianAuthenticationAdapter adapter;

    /**
     * One map per uploaded storefront photo, with keys "path" (server basename, sent on submit),
     * "url" and "url2" (the larger image, shown in the photo viewer). Filled by saveShowImage and
     * shrunk by delShowImg. Submission requires at least one entry for every status.
     */
    public List<Map<String, String>> doorwayList = new ArrayList<>();
    /**
     * Basename returned by the single-image upload (request code 100), sent as "businessPhoto" and
     * required unless status is "3". The two URL fields hold "url" and "url2" from the same
     * response and are not sent on submit.
     */
    public String businessPhoto = "";
    public String businessPhotoUrl = "";
    public String businessPhotoBigUrl = "";

    private RelativeLayout mCommitlayout;
    private TextView mCommitView;

    /**
     * Filled from authStatus.status in getAuthDetail and null until that response arrives.
     * toSumbit compares with "3".equals(status), so a null status takes the full-validation path.
     */
    public String status;
    public String authMsg;


    /**
     * Holds the type list. setRightView locks it closed, so it opens only from code, and
     * setTypeView closes it again.
     */
    public DrawerLayout mDrawerLayout;
    private RecyclerView mRightRecyclerView;

    /**
     * Loaded from the "info" object in getAuthDetail or from child-screen results. `type` is not
     * loaded there; it stays unset until setTypeView runs, so outside status "3" a type must be
     * picked from the drawer before submitting.
     */
    public String companyId;
    public String companyName;
    public String microShopName = "";
    public String address;
    public String type ;
    public String typeName ;

    /**
     * Filled from the address picker result (request code 3). The empty defaults are what gets
     * posted when no address has been picked.
     */
    public String provinceCode = "";
    public String cityCode = "";
    public String regionCode = "";
    public String latlng = "";


    /**
     * Kept in step with the drawer by the listener in setRightView and read by onResume.
     */
    private boolean isShowRightLayout = false;

    private TextView phoneText;

    /**
     * Each map has "c" (from the JSON "key") and "content" (from "value"). It is handed to the
     * right-side adapter.
     */
    private List<Map<String, String>> typeData = new ArrayList<>();


    /**
     * Points at the live activity from onCreate until onDestroy.
     */
    public static AuthMenDianAuthenticationActivity mInstance;

    /**
     * Number of multi-image uploads still pending. It is set to the selection size and decremented
     * in each upload callback; the loading indicator is hidden when it reaches zero.
     */
    private int selectCount = 0;

    /**
     * Latest single-image selection; only its first element is used.
     */
    private ArrayList<String> mSelectPath;

    private String from="0";

    /**
     * initView runs before mInstance is assigned, so both network requests are already in flight
     * when the static reference is published. The statistics event fires only when
     * AuthUtils.getFrom() returns "3".
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_activity_companycertification_layout);
        showTitle("门店认证");
        showBackButton();
        initView();
        mInstance = this;

        if(AuthUtils.getFrom().equals("3")){
            AuthUtils.getListener().MobStat("MCGJ_RENZHENG_COMPANY_P");
        }
    }

    /**
     * Binds views, wires the submit and phone actions, and builds the main list over `data`. It
     * then fires getShopTypeList and getAuthDetail and configures the drawer. It runs again after
     * the status "2" reset, which re-creates the adapter, reloads both lists and registers one
     * more drawer listener each time.
     */
    private void initView() {
        mDrawerLayout = findViewById(R.id.drawerlayout);
        mRightRecyclerView = findViewById(R.id.recycler_view_right);
        mRecyclerView = findViewById(R.id.recycler_view);
        mCommitlayout = findViewById(R.id.layout_action1);
        mCommitView = findViewById(R.id.btn_summit);
        mCommitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSumbit();
            }
        });
        phoneText = findViewById(R.id.phoneText);

        // Html.fromHtml applies the font tag, so the number shows in the given colour. The click
        // handler dials the digits-only form of the same number through PermissionCheckUtil.
        phoneText.setText(Html.fromHtml("认证通过的信息如发生变更，请联系工作人员提交修改申请，联系电话：" + "<font color=\"#0055FF\">" + "4000-000-000" + "</font>"));
        phoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionCheckUtil.checkSystemCallPhoneAndStart(AuthMenDianAuthenticationActivity.this, "4000000000");
            }
        });


        //设置layoutManager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        //设置adapter
        adapter = new AuthMenDianAuthenticationAdapter(this, data);
        // RecyclerView allows setHasStableIds only while the adapter has no observers. Calling it
        // before setAdapter avoids an IllegalStateException.
        adapter.setHasStableIds(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(adapter);

        getShopTypeList();

        // Shown after getShopTypeList has already been fired. The hitLoading callbacks of both
        // requests call disProgressLoading, so whichever finishes first hides the indicator.
        showProgressLoading("");
        getAuthDetail();

        setRightView();
    }

    public AuthMenDianAuthenticationAdapter getAdapter() {
        return adapter;
    }


    /**
     * Row descriptors for the main list. "id" picks the row kind (warnning, name, type, sep,
     * address, microShopName, show_photo, business_photo), and "title", "content" or "imgUrl"
     * carry its values. Rebuilt only by getAuthDetail.
     */
    private List<Map<String, Object>> data = new ArrayList<>();

    /**
     * The address screen is started through a location-permission check with request code 3. Its
     * result sets address, region codes and latlng in onActivityResult.
     */
    public void chooseAddress() {
        Intent intent = new Intent(this, AuthCompanyCertificationAddressActivity.class);
        intent.putExtra("title", "公司地址");
        PermissionCheckUtil.checkSystemLocationAndStart(this, intent, 3);
    }

    /**
     * Checks run in a fixed order, and the first failure shows a dialog and returns before the
     * loading indicator appears or anything is posted. With status "3" only the storefront photos
     * are required. Otherwise it checks company name, address, shop name, type, storefront photos
     * and business photo in turn. Example: status "0", companyName set, address empty shows
     * "请选择门店地址" and sends nothing.
     */
    private void toSumbit() {
        if(AuthUtils.getFrom().equals("3")){
            AuthUtils.getListener().MobStat("MCGJ_COMPANY_SUBMIT_C");
        }

        if ("3".equals(status)) {
            if (doorwayList.size() <= 0) {
                showDialog("请上传门头照片");
                return;
            }

            if(AuthUtils.getFrom().equals("3")){
                AuthUtils.getListener().MobStat("MCGJ_COMPHO_SUBMIT_C");
            }

        } else {
            if (TextUtils.isEmpty(companyName)) {
                showDialog("请填写公司全称");
                return;
            }

            if (TextUtils.isEmpty(address)) {
                showDialog("请选择门店地址");
                return;
            }

            if (TextUtils.isEmpty(microShopName)) {
                showDialog("请填写门店名称");
                return;
            }

            if (TextUtils.isEmpty(type)) {
                showDialog("请选择公司类型");
                return;
            }

            if (doorwayList.size() <= 0) {
                showDialog("请上传门头照片");
                return;
            }

            if (TextUtils.isEmpty(businessPhoto)) {
                showDialog("请上传营业执照照片");
                return;
            }

        }

        showProgressLoading("提交中...");


        // All text fields are posted even with status "3", where they were not validated and may
        // be null or empty.
        Map<String, Object> params = new HashMap<>();
        params.put("companyName", companyName);
        params.put("address", address);
        params.put("companyType", type);
        params.put("microShopName", microShopName);

        // Only the basenames are posted, as a JSON array string. Example: two entries with paths
        // "a.jpg" and "b.jpg" give doorway = ["a.jpg","b.jpg"].
        List<String> tempDoorWay = new ArrayList<>();

        for (int i = 0; i < doorwayList.size(); i++) {
            String showPath = doorwayList.get(i).get("path");
            tempDoorWay.add(showPath);
        }


        params.put("doorway", new Gson().toJson(tempDoorWay));
        params.put("businessPhoto", businessPhoto);


        params.put("provincecode", provinceCode);
        params.put("citycode", cityCode);
        params.put("adcode", regionCode);

        params.put("latlng", latlng);

        // Matches the validation split: status "3" posts "0" and did not require a business photo;
        // every other status posts "1".
        if("3".equals(status)) {
            params.put("isBusiness", "0");
        }else{
            params.put("isBusiness", "1");
        }


        // Branches on the response's "status": "0" and "2" show a plain dialog, while "1" and "3"
        // also show a name and phone from "information". Any other value leaves the screen as it
        // is. A JSON parse failure is only printed, and hitLoading hides the indicator in every
        // case.
        AuthUtils.postGuanJia("/shopAuth/submitAuthentication", params, new MenDianAjaxCallBackString(this) {
            @Override
            public void success(String t) {
                try {
                    JSONObject jsonObject = new JSONObject(t);

                    // optString returns "" for a missing key, so the equals checks below never see
                    // null. Unmatched values fall through every branch.
                    String submitStatus = jsonObject.optString("status");
                    if (submitStatus.equals("0")) {
                        try {
                            // Closing the dialog sets RESULT_OK and finishes. Any exception thrown
                            // while building or showing it is ignored, leaving the screen open.
                            AuthMenDianCerificationDialog dialog = new AuthMenDianCerificationDialog(AuthMenDianAuthenticationActivity.this, R.style.dialog,jsonObject.optString("tips"),jsonObject.optString("contact"),false,"","",new AuthMenDianCerificationDialog.OnCloseListener() {
                                @Override
                                public void onClick(Dialog dialog) {
                                    dialog.dismiss();
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            });
                            dialog.show();
                        } catch (Exception e) {
                        }
                    } else if (submitStatus.equals("1")) {

                        // Expects an "information" object in the response. A recognised label
                        // prefix keeps the default colour and the rest is wrapped in a coloured
                        // font tag. Example: "申请人：ABC" becomes "申请人：<font color=\"#1B1C33\">
                        // ABC</font>". replace removes every occurrence of the prefix, not only
                        // the leading one.
                        String html = jsonObject.optJSONObject("information").optString("name");

                        if(html.startsWith("门店管理员：")){
                            html = "门店管理员： <font color=\"#1B1C33\"> " + html.replace("门店管理员：","") + "</font>";
                        }else if(html.startsWith("申请人：")){
                            html = "申请人：<font color=\"#1B1C33\"> " + html.replace("申请人：","") + "</font>";
                        }

                        // Same wrapping for the phone label. Values without the prefix are passed
                        // through unchanged.
                        String phone = jsonObject.optJSONObject("information").optString("phone");

                        if(phone.startsWith("手机号码：")){
                            phone = "手机号码：<font color=\"#1B1C33\"> " + phone.replace("手机号码：","") + "</font>";
                        }

                        // The true flag, together with the formatted name and phone, makes the
                        // dialog show the extra contact lines. Closing it finishes with RESULT_OK.
                        AuthMenDianCerificationDialog dialog = new AuthMenDianCerificationDialog(AuthMenDianAuthenticationActivity.this, R.style.dialog,jsonObject.optString("tips"),jsonObject.optString("contact"),true,html ,phone,new AuthMenDianCerificationDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog) {
                                dialog.dismiss();
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
                        dialog.show();

                    } else if (submitStatus.equals("2")) {
                        try {
                            AuthMenDianCerificationDialog dialog = new AuthMenDianCerificationDialog(AuthMenDianAuthenticationActivity.this, R.style.dialog,jsonObject.optString("tips"),jsonObject.optString("contact"),false,"","",new AuthMenDianCerificationDialog.OnCloseListener() {
                                @Override
                                public void onClick(Dialog dialog) {
                                    dialog.dismiss();
                                    // Clears every form field and the status to empty strings and
                                    // replaces the photo list with a new one. initView then
                                    // rebuilds the list and fetches the detail again, and that
                                    // response overwrites status and the loaded fields.
                                    doorwayList = new ArrayList<>();
                                    businessPhoto = "";
                                    businessPhotoUrl = "";
                                    businessPhotoBigUrl = "";
                                    status= "";
                                    authMsg= "";
                                    companyId ="";
                                    companyName="";
                                    address="";
                                    type="";
                                    typeName="";
                                    microShopName="";
                                    provinceCode = "";
                                    cityCode="";
                                    regionCode="";
                                    latlng="";
                                    initView();
                                }
                            });
                            dialog.show();
                        } catch (Exception e) {
                        }
                    } else if (submitStatus.equals("3")) {


                        String html = jsonObject.optJSONObject("information").optString("name");

                        if(html.startsWith("门店管理员：")){
                            html = "门店管理员： <font color=\"#1B1C33\"> " + html.replace("门店管理员：","") + "</font>";
                        }else if(html.startsWith("申请人：")){
                            html = "申请人：<font color=\"#1B1C33\"> " + html.replace("申请人：","") + "</font>";
                        }

                        String phone = jsonObject.optJSONObject("information").optString("phone");

                        if(phone.startsWith("手机号码：")){
                            phone = "手机号码：<font color=\"#1B1C33\"> " + phone.replace("手机号码：","") + "</font>";
                        }

                        // Passed to toShenQing if the right button is chosen. The left button
                        // finishes with RESULT_OK instead. Each button logs its own statistics
                        // event.
                        String shopCode = jsonObject.optJSONObject("information").optString("shopCode");

                        AuthMenDianCerificationDialog2 dialog = new AuthMenDianCerificationDialog2(AuthMenDianAuthenticationActivity.this, R.style.dialog,jsonObject.optString("tips"),jsonObject.optString("contact"),true,html ,phone,new AuthMenDianCerificationDialog2.OnBtnListener() {
                            @Override
                            public void onClickLeft(Dialog dialog) {
                                dialog.dismiss();
                                setResult(RESULT_OK);
                                AuthUtils.getListener().MobStat("MCGJ_RENZHENG1_CNNOFFLINEBTN_C");
                                finish();
                            }

                            @Override
                            public void onClickRight(Dialog dialog) {
                                dialog.dismiss();
                                AuthUtils.getListener().MobStat("MCGJ_RENZHENG1_APPLYNOWBTN_C");
                                toShenQing(shopCode);
                            }
                        });
                        dialog.show();

                    }
                } catch (JSONException e) {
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
     * Posts the shop code and toasts the server's "msg" whatever the outcome. Status "0" finishes
     * with RESULT_OK; any other value calls signOut on the listener and finishes without setting a
     * result. The local `status` shadows the field.
     */
    private void toShenQing(String shopCode) {
        showProgressLoading("申请中...");
        Map<String, Object> params = new HashMap<>();
        params.put("shopCode", shopCode);

        AuthUtils.postGuanJia("/joinShopApply/userJoinShopApply", params, new MenDianAjaxCallBackString(this) {
            @Override
            public void success(String t) {
                try {
                    JSONObject jsonObject = new JSONObject(t);

                    String status = jsonObject.optString("status");

                    showToast(jsonObject.optString("msg"));

                    if (status.equals("0")) {

                        setResult(RESULT_OK);
                        finish();
                    } else {
                        AuthUtils.getListener().signOut();
                        finish();
                    }
                } catch (JSONException e) {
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
     * Locking the drawer closed stops edge swipes from opening it. The listener only records
     * whether it is open, for onResume.
     */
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
     * @param msg
     * @param type 1.返回上一页  2 不做操作
     */
    public void showLDialog(String msg, final int type) {
        // With type 1 the positive button sets RESULT_OK and finishes. Any other value passes null
        // as the listener. setCancelable(false) means the dialog can only be left through its
        // button.
        View.OnClickListener clickListener = null;
        if (type == 1) {
            clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(RESULT_OK);
                    finish();
                }
            };
        }

        LCustomAlertDialog alertDialog = new LCustomAlertDialog(AuthMenDianAuthenticationActivity.this)
                .builder().setGone()
                .setTitle("提示")
                .setMsg(msg)
                .setPositiveButton("确定", clickListener)
                .setCancelable(false);

        alertDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, by request code: 1 company name, 4 shop name, 3
        // address fields, 101 multiple storefront images, 100 one business-license image.
        // Text-field branches refresh the list at once; image branches refresh it when uploads
        // return.
        super.onActivityResult(requestCode, resultCode, data);


        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                companyName = data.getStringExtra("companyName");
                adapter.notifyDataSetChanged();
            }else if (requestCode == 4) {
                microShopName = data.getStringExtra("microShopName");
                adapter.notifyDataSetChanged();
            }else if (requestCode == 3) {
                address = data.getStringExtra("addressContent");
                provinceCode = data.getStringExtra("provincecode");
                cityCode = data.getStringExtra("citycode");
                regionCode = data.getStringExtra("countycode");
                latlng = data.getStringExtra("addressCoordinate");
                adapter.notifyDataSetChanged();
            } else if (requestCode == 101) {//多图
                ArrayList<String> paths = data.getStringArrayListExtra("select_result");

                showProgressLoading("上传中...");

                // Set before any upload starts so each callback's decrement counts down from the
                // full total. Example: three paths set it to 3, and the third callback brings it
                // to 0 and hides the indicator.
                selectCount = paths.size();

                for (String dui : paths) {
                    saveShowImage(dui);
                }
            } else if (requestCode == 100) {//单图
                showProgressLoading("上传中...");

                mSelectPath = data.getStringArrayListExtra("select_result");

                // Only the first selected path is used. The bytes are posted as part "filedata"
                // with file name "shopimage" to the same endpoint as the storefront uploads.
                byte[] b = AuthImageUtils.image2Bytes(mSelectPath.get(0));
                if (b != null) {
                    AjaxParams params = new AjaxParams();
                    InputStream input = new ByteArrayInputStream(b);// 输入流
                    params.put("filedata", input, "shopimage", "image/*");
                    AuthUtils.uploadGuanJia("publish/uploadch168", params, new AjaxCallBack<String>() {
                        @Override
                        public void onSuccess(String t) {
                            super.onSuccess(t);

                            disProgressLoading();

                            try {
                                JSONObject jsonObject = new JSONObject(t);
                                // Reads "basename", "url" and "url2" from the response's "data"
                                // object. If parsing fails the exception is ignored and the
                                // previous business-photo values stay.
                                businessPhoto = jsonObject.optJSONObject("data").optString("basename");
                                businessPhotoUrl = jsonObject.optJSONObject("data").optString("url");
                                businessPhotoBigUrl = jsonObject.optJSONObject("data").optString("url2");

                                adapter.notifyDataSetChanged();

                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            super.onFailure(t, errorNo, strMsg);

                            disProgressLoading();

                        }
                    });
                }


            }

        }
    }

    /**
     * Confirming finishes without setting a result; the cancel button has no listener.
     */
    private void back() {
        try {
            LCustomAlertDialog alertDialog = new LCustomAlertDialog(AuthMenDianAuthenticationActivity.this)
                    .builder().setGone()
                    .setTitle("提示")
                    .setMsg("退出编辑当前内容将不会保留?")
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    })
                    .setNegativeButton("取消", null);

            alertDialog.show();
        } catch (Exception e) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the type drawer was open on resume, the soft keyboard is hidden from the window's
        // decor view.
        if (isShowRightLayout) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            //隐藏键盘
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the static reference so it no longer points at a destroyed activity.
        if (mInstance != null) {
            mInstance = null;
        }

    }


    /**
     * Needs "authStatus" and "info" objects in the response, plus "exampleImage" for statuses
     * other than "1" and "2". Row order by status (warning first when msg is non-empty): "0" gives
     * name, type, sep, shop name, address, storefront photo, license photo. "3" gives name,
     * address, type, sep, shop name, storefront photo. "1" or "2" gives name, type, shop name,
     * address, with no photo rows and the submit area hidden.
     */
    public void getAuthDetail() {
        Map<String, Object> params = new HashMap<>();

        AuthUtils.postGuanJia("/shopAuth/authDetail", params, new MenDianAjaxCallBackString(this) {
            @Override
            public void success(String t) {
                try {
                    JSONObject jsonObject = new JSONObject(t);

                    JSONObject authStatus = jsonObject.optJSONObject("authStatus");
                    status = authStatus.optString("status");
                    authMsg = authStatus.optString("msg");


                    JSONObject info = jsonObject.optJSONObject("info");
                    companyId = info.optString("companyId");
                    companyName = info.optString("companyName");
                    microShopName = info.optString("microShopName");
                    address = info.optString("address");
                    // Only the display name is loaded; the `type` key that submission sends is
                    // left unchanged here.
                    typeName = info.optString("type");

                    // Clears the list instance the adapter already holds, so the refill below
                    // reaches it without a new adapter.
                    data.clear();

                    Map<String, Object> item;
                    if (!TextUtils.isEmpty(authMsg)) {
                        item= new HashMap<>();
                        item.put("id", "warnning");
                        item.put("title",status);
                        item.put("content",authMsg);
                        data.add(item);
                    }

                    item= new HashMap<>();
                    item.put("id", "name");
                    item.put("title","公司全称");
                    item.put("content",companyName);
                    data.add(item);



                    if (!status.equals("3")) {
                        item= new HashMap<>();
                        item.put("id", "type");
                        item.put("title","公司类型");
                        item.put("content",typeName);
                        data.add(item);
                    }


                     // The separator row is added only for statuses other than "1", "2" and "3".
                     if (status.equals("1") || status.equals("2") || status.equals("3")) {

                    }else{

                         item= new HashMap<>();
                         item.put("id", "sep");
                         data.add(item);

                    }



                    if (status.equals("3")) {
                        item= new HashMap<>();
                        item.put("id", "address");
                        item.put("title","门店地址");
                        item.put("content",address);
                        data.add(item);

                        item= new HashMap<>();
                        item.put("id", "type");
                        item.put("title","公司类型");
                        item.put("content",typeName);
                        data.add(item);


                        item= new HashMap<>();
                        item.put("id", "sep");
                        data.add(item);


                        item= new HashMap<>();
                        item.put("id", "microShopName");
                        item.put("title","门店名称");
                        item.put("content",microShopName);
                        data.add(item);


                    }else{
                        item= new HashMap<>();
                        item.put("id", "microShopName");
                        item.put("title","门店名称");
                        item.put("content",microShopName);
                        data.add(item);

                        item= new HashMap<>();
                        item.put("id", "address");
                        item.put("title","门店地址");
                        item.put("content",address);
                        data.add(item);
                    }


                    // Statuses "1" and "2" hide the submit area and use a white background; only
                    // "1" shows the contact phone line.
                    if (status.equals("1") || status.equals("2")) {
                        if(AuthUtils.getFrom().equals("3")){
                            AuthUtils.getListener().MobStat("MCGJ_COMPANY_DETAIL_P");
                        }
                        mCommitlayout.setVisibility(View.GONE);
                        if (status.equals("1")) {
                            phoneText.setVisibility(View.VISIBLE);
                        } else {
                            phoneText.setVisibility(View.GONE);
                        }

                        findViewById(R.id.layout_root).setBackgroundResource(R.color.white);
                    }else if(status.equals("3")){

                        item= new HashMap<>();
                        item.put("id", "show_photo");
                        item.put("title","公司门头");
                        // The sample storefront image URL is stored under "imgUrl" for the photo
                        // row.
                        item.put("imgUrl",jsonObject.optJSONObject("exampleImage").optString("doorway"));
                        data.add(item);

                        mCommitlayout.setVisibility(View.VISIBLE);
                        phoneText.setVisibility(View.GONE);

                        if(AuthUtils.getFrom().equals("3")){
                            AuthUtils.getListener().MobStat("MCGJ_RENZHENG_COMPHO_P");
                        }
                        findViewById(R.id.layout_root).setBackgroundResource(R.color.base_bg);
                    } else {

                        item= new HashMap<>();
                        item.put("id", "show_photo");
                        item.put("title","公司门头");
                        item.put("imgUrl",jsonObject.optJSONObject("exampleImage").optString("doorway"));
                        data.add(item);



                        item= new HashMap<>();
                        item.put("id", "business_photo");
                        item.put("title","营业执照照片");
                        item.put("imgUrl",jsonObject.optJSONObject("exampleImage").optString("business"));
                        data.add(item);

                        mCommitlayout.setVisibility(View.VISIBLE);
                        phoneText.setVisibility(View.GONE);
                        findViewById(R.id.layout_root).setBackgroundResource(R.color.base_bg);

                    }


                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void hitLoading() {
                disProgressLoading();
            }
        });

    }

    public void toComPanyNameActivity() {
        // Request code 1 routes the returned "companyName" into the field. Unlike the shop-name
        // screen, the current name is not passed in.
        Intent intent = new Intent(this, AuthMenDianAuthenticationCompanyNameActivity.class);
        startActivityForResult(intent, 1);
    }


    public void toMicroShopNameActivity() {
        Intent intent = new Intent(this, AuthMenDianAuthenticationMicroShopNameActivity.class);
        intent.putExtra("content", microShopName);
        startActivityForResult(intent, 4);
    }


    public void setTypeView(String key,String value) {
        // Closes the drawer, then stores the key as `type` (posted as companyType) and the value
        // as `typeName`.
        mDrawerLayout.closeDrawer(Gravity.RIGHT);
        type = key;
        typeName =value;
        adapter.notifyDataSetChanged();
    }

    /**
     * Converts the file to bytes and uploads it to the same endpoint as the business photo.
     * Callbacks append entries as responses arrive, so doorwayList follows completion order rather
     * than selection order. When no bytes are produced, the indicator is hidden and nothing is
     * appended.
     */
    private void saveShowImage(String path) {
        byte[] b = AuthImageUtils.bitmapToByte(AuthImageUtils.loadBitmap(path));
        if (b != null) {
            AjaxParams params = new AjaxParams();
            InputStream input = new ByteArrayInputStream(b);// 输入流
            params.put("filedata", input, "shopimage", "image/*");
            AuthUtils.uploadGuanJia("publish/uploadch168", params, new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);

                    // Decremented before the body is parsed, so a response that fails to parse
                    // still counts as finished.
                    selectCount--;

                    if (selectCount == 0) {
                        disProgressLoading();
                    }

                    try {
                        JSONObject jsonObject = new JSONObject(t);
                        Map<String, String> dateKey = new HashMap<String, String>();
                        dateKey.put("path", jsonObject.optJSONObject("data").optString("basename"));
                        dateKey.put("url", jsonObject.optJSONObject("data").optString("url"));
                        dateKey.put("url2", jsonObject.optJSONObject("data").optString("url2"));
                        doorwayList.add(dateKey);
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    // A failed upload toasts a network error and adds no entry, but still counts
                    // toward the zero check.
                    super.onFailure(t, errorNo, strMsg);

                    disProgressLoading();
                    showToast("网络连接失败");
                    selectCount--;

                    if (selectCount == 0) {
                        disProgressLoading();
                    }
                }
            });
        } else {
            disProgressLoading();
        }
    }

    /**
     * Expects a bare JSON array of objects with "key" and "value". Each successful call replaces
     * typeData and installs a new right-side adapter. The raw response is also printed to standard
     * output.
     */
    public void getShopTypeList() {
        Map<String, Object> params = new HashMap<>();

        AuthUtils.postGuanJia("/shopAuth/getShopTypeList", params, new MenDianAjaxCallBackString(this) {
            @Override
            public void success(String t) {
                try {
                    System.out.println(t);
                    JSONArray jsonArray = new JSONArray(t);
                    typeData = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Map<String, String> tempItem = new HashMap<>();
                        tempItem.put("c", jsonArray.getJSONObject(i).optString("key"));
                        tempItem.put("content", jsonArray.getJSONObject(i).optString("value"));
                        typeData.add(tempItem);
                    }


                    //设置layoutManager
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AuthMenDianAuthenticationActivity.this, LinearLayoutManager.VERTICAL, false);
                    mRightRecyclerView.setLayoutManager(linearLayoutManager);
                    //设置adapter
                    AuthMenDianCerificationRightAdapter authMenDianCerificationRightAdapter = new AuthMenDianCerificationRightAdapter(AuthMenDianAuthenticationActivity.this, R.layout.auth_companycerification_item_right_layout, typeData);
                    mRightRecyclerView.setAdapter(authMenDianCerificationRightAdapter);
                } catch (JSONException e) {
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
     * The viewer receives the "url2" of every storefront photo in list order, opening at `index`.
     */
    public void showPhotoAlert(int index) {

        ArrayList<String> imgList = new ArrayList<>();

        for (int j = 0; j < doorwayList.size(); j++) {
            String showPath = doorwayList.get(j).get("url2");
            imgList.add(showPath);
        }

        AuthDialogUtils.showPhotoViewDialog(this, null, index, imgList);
    }

    /**
     * `index` must be within doorwayList, or ArrayList.remove throws IndexOutOfBoundsException.
     */
    public void delShowImg(int index) {
        doorwayList.remove(index);
        adapter.notifyDataSetChanged();
    }
}
