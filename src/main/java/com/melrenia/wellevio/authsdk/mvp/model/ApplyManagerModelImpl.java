/*
 * Backs the admin application screen with three independent server calls: fetching the current
 * application details, submitting an application, and uploading an image. Each builds a parameter
 * set whose "c" and "m" entries select the server action and sends it through AuthUtils. Each
 * reports back through the DefaultModelListener the caller passed in. The class keeps no fields,
 * so calls share no state and may come in any order.
 */
package com.melrenia.wellevio.authsdk.mvp.model;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.melrenia.wellevio.authsdk.admin.ApplyManagerDetailBean;
import com.melrenia.wellevio.authsdk.company.AuthComanyCerificationBean;
import com.melrenia.wellevio.authsdk.mvp.base.DefaultAjaxCallBackString;
import com.melrenia.wellevio.authsdk.mvp.base.DefaultModelListener;
import com.melrenia.wellevio.authsdk.mvp.base.DefaultUploadImageAjaxCallBackString;
import com.melrenia.wellevio.authsdk.mvp.interfaces.ApplyManagerContact;
import com.melrenia.wellevio.authsdk.utils.AuthImageUtils;
import com.melrenia.wellevio.authsdk.utils.AuthUtils;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 申请管理员
 */
public class  ApplyManagerModelImpl implements ApplyManagerContact.IApplyManagerModel {
    @Override
    public void requestApplyManagerDetail(final DefaultModelListener defaultModelListener,String isDetail) {
        Map<String,Object> mParams = new HashMap<>();
        mParams.put("c","my");
        // isDetail must be non-null because equals is called on it. "0" selects the MyAdmin
        // action; any other value, for example "1", selects myAdminInfo.
        if (isDetail.equals("0")){
            mParams.put("m","MyAdmin");
        }else {
            mParams.put("m","myAdminInfo");
        }
        AuthUtils.post("", mParams, new DefaultAjaxCallBackString(defaultModelListener)
        {
            @Override
            public void success(String result)
            {
                // An empty response is skipped, so the listener gets no complete call for it.
                if(defaultModelListener!=null&& !TextUtils.isEmpty(result)) {
                    ApplyManagerDetailBean bean = new Gson().fromJson(result,ApplyManagerDetailBean.class);
                    defaultModelListener.complete(bean);
                }
            }
        });

    }

    @Override
    public void applyManager(String power, String imageUrl, final DefaultModelListener defaultModelListener) {

        Map<String, Object> mParams = new HashMap<>();
        mParams.put("c", "my");
        mParams.put("m", "applyAdmin");

        // A blank power or image value is left out of the request rather than sent as an empty
        // string.
        if (!TextUtils.isEmpty(power))
            mParams.put("mangerPower", power);

        if (!TextUtils.isEmpty(imageUrl))
            mParams.put("companyLicense", imageUrl);
        // This callback gets true as an extra constructor argument, and the raw response string
        // goes to the listener unparsed.
        AuthUtils.post("", mParams, new DefaultAjaxCallBackString(defaultModelListener,true) {
            @Override
            public void success(String result) {
                if (defaultModelListener != null) {
                    defaultModelListener.complete(result);
                }
            }
        });
    }

    @Override
    public void uploadPic(String path, final DefaultModelListener defaultModelListener) {
        // When bitmapToByte yields null, nothing is sent and the listener receives no callback at
        // all.
        Bitmap bitmap = AuthImageUtils.loadBitmap(path);
        byte[] imgData = AuthImageUtils.bitmapToByte(bitmap);
        if (null != imgData) {
            AjaxParams params = new AjaxParams();
            params.put("c", "upload");
            params.put("m", "upload");
            // The image bytes are posted as the "filedata" field, with file name "wellevio" and a
            // generic image content type.
            params.put("filedata", new ByteArrayInputStream(imgData),
                    "wellevio", "image/*");
            AuthUtils.upload("", params, new DefaultUploadImageAjaxCallBackString(defaultModelListener) {
                @Override
                public void onSuccess(String result) {
                    try {
                        // end() is signalled before the response is inspected, so it fires on
                        // every reply that reaches onSuccess, whatever status that reply carries.
                        mListener.end();
                        JSONObject jsonObject = new JSONObject(result);
                        // The "s" field is the status. 0 triggers logout and 1 reports the
                        // server's "msg" as an error. Any other value, for example 2, is parsed as
                        // AuthComanyCerificationBean and delivered through success(Object).
                        if (jsonObject.getInt("s") == 0) {
                            mListener.logout();
                        } else if (jsonObject.getInt("s") == 1) {
                            mListener.error(jsonObject.getString("msg"));
                        } else {
                            success((AuthComanyCerificationBean) new Gson()
                                    .fromJson(result, AuthComanyCerificationBean.class));
                        }
                    } catch (Exception e) {
                        // Any parse problem, including a missing "s" or "msg", becomes a generic
                        // error message instead of propagating.
                        e.printStackTrace();
                        mListener.error("获取数据异常");
                    }
                }

                @Override
                public void success(Object data) {
                    if ( defaultModelListener!= null) {
                        defaultModelListener.complete(data);
                    }
                }

                // The string hook stays empty because onSuccess is overridden and routes results
                // through success(Object) itself.
                @Override
                public void success(String result) {}
            });
        }
    }
}
