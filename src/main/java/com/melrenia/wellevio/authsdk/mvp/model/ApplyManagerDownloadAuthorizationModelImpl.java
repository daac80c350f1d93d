/*
 * Fetches the admin authorization letter data from the server and hands it on as a parsed bean.
 * The request carries only the "c"/"m" pair that selects the server action. The callback also
 * receives the listener, and its success override turns the response string into an
 * ApplyManagerDownloadBean with Gson.
 */
package com.melrenia.wellevio.authsdk.mvp.model;

import com.google.gson.Gson;
import com.melrenia.wellevio.authsdk.admin.ApplyManagerDownloadBean;
import com.melrenia.wellevio.authsdk.mvp.base.DefaultAjaxCallBackString;
import com.melrenia.wellevio.authsdk.mvp.base.DefaultModelListener;
import com.melrenia.wellevio.authsdk.mvp.interfaces.ApplyManagerDownloadAuthorizationContact;
import com.melrenia.wellevio.authsdk.utils.AuthUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 查看和下载委托书
 */
public class ApplyManagerDownloadAuthorizationModelImpl implements ApplyManagerDownloadAuthorizationContact.IApplyManagerDownloadAuthorizationModel
{
    @Override
    public void requestAdminAuthBook(final DefaultModelListener defaultModelListener) {
        Map<String,Object> mParams = new HashMap<>();
        mParams.put("c","my");
        mParams.put("m","AdminAuthBook");
        AuthUtils.post("", mParams, new DefaultAjaxCallBackString(defaultModelListener)
        {
            @Override
            public void success(String result)
            {
                // The null check guards both parsing and delivery, so with no listener the
                // response is dropped unparsed.
                if(defaultModelListener!=null) {
                    ApplyManagerDownloadBean bean = new Gson().fromJson(result,ApplyManagerDownloadBean.class);
                    defaultModelListener.complete(bean);
                }
            }
        });
    }
}
