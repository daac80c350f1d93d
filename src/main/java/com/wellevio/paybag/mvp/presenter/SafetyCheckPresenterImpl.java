/*
 * Runs the phone safety verification: handleInputPhone requests a new verification for the name
 * the view supplies, and handleInfoDoVerify submits the token, session id, sig, u and type values
 * read from the view. Both paths skip the request when the view or the model is null and report
 * success through view callbacks.
 */
package com.wellevio.paybag.mvp.presenter;

import com.wellevio.paybag.bean.NewVerifyBean;
import com.wellevio.paybag.mvp.base.BasePresenter;
import com.wellevio.paybag.mvp.base.DefaultModelListener;
import com.wellevio.paybag.mvp.interfaces.SafetyCheckContact;
import com.wellevio.paybag.mvp.model.SafetyCheckModelImpl;
import com.wellevio.paybag.utils.LogUtil;

/**
 * 安全验证手机
 */

public class SafetyCheckPresenterImpl extends BasePresenter<SafetyCheckContact.ISafetyCheckView, SafetyCheckContact.ISafetyCheckModel> implements SafetyCheckContact.ISafetyCheckPresenter {
    private static final String TAG = "SafetyCheckPresenterImp";
    private SafetyCheckContact.ISafetyCheckModel model;
    private SafetyCheckContact.ISafetyCheckView pIBaseView;

    public SafetyCheckPresenterImpl(SafetyCheckContact.ISafetyCheckView pIBaseView) {
        super(pIBaseView);
        this.pIBaseView = pIBaseView;
        model = createModel();
    }

    @Override
    public void handleInputPhone() {
        if (null == pIBaseView) {
            return;
        }
        // The name is read before the model check, so the view getter runs even when the request
        // is then dropped.
        String name = pIBaseView.getName();

        if (null == model) {
            return;
        }
        model.getNewVerify(name, new DefaultModelListener(pIBaseView) {
            @Override
            public void complete(Object object) {
                // Only a NewVerifyBean result reaches the view; other types, null included, are
                // dropped.
                if (object instanceof NewVerifyBean) {
                    pIBaseView.getNewVerifySuccessfully((NewVerifyBean) object);
                }
            }
        });
    }

    @Override
    public void handleInfoDoVerify() {
        if (null == pIBaseView) {
            return;
        }

        String token = pIBaseView.getToken();
        String sessionid = pIBaseView.getSessionid();
        String sig = pIBaseView.getSig();
        String u = pIBaseView.getU();
        String type = pIBaseView.getType();

        if (null == model) {
            return;
        }
        model.infoDoVerify(token, sessionid, sig, u, type, new DefaultModelListener(pIBaseView) {
            @Override
            public void complete(Object object) {
                // A null result is turned into an empty string, so doVerifySuccessfully always
                // gets a non-null value; for example a null response logs "str:" and passes "".
                String str = "";
                if (null != object){
                    str = object.toString();
                }
                LogUtil.i(TAG,"str:"+str);
                pIBaseView.doVerifySuccessfully(str);
            }
        });

    }

    @Override
    public SafetyCheckContact.ISafetyCheckModel createModel() {
        return new SafetyCheckModelImpl();
    }
}
