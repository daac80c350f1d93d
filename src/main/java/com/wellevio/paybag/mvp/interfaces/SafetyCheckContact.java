/*
 * Contract for a verification step. The view provides a name plus token, session id, sig, u and
 * type values. The model turns the name into a request answered with a NewVerifyBean, and the five
 * values into a verify request answered with a string. The view gets the bean or the string
 * through its two success callbacks.
 */
package com.wellevio.paybag.mvp.interfaces;

import com.wellevio.paybag.bean.NewVerifyBean;
import com.wellevio.paybag.mvp.base.DefaultModelListener;
import com.wellevio.paybag.mvp.base.IBaseModel;
import com.wellevio.paybag.mvp.base.IBaseView;

public interface SafetyCheckContact {

    interface ISafetyCheckView extends IBaseView {
        void getNewVerifySuccessfully(NewVerifyBean bean);
        void doVerifySuccessfully(String data);

        String getToken();
        String getSessionid();
        String getSig();
        String getU();
        String getType();

        String getName();
    }

    interface ISafetyCheckModel extends IBaseModel {
        void getNewVerify(String name, DefaultModelListener modelListener);
        void infoDoVerify(String token,String sessionid,String sig,String u,String type, DefaultModelListener modelListener);
    }

    interface ISafetyCheckPresenter{
        void handleInputPhone();
        void handleInfoDoVerify();
    }

}
