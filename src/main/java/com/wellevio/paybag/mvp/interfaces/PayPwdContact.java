/*
 * Contract for setting and checking a payment password. The presenter's three handlers take the
 * same inputs as the model calls, minus the listener. The view receives either a success string
 * through setSuccess or a message through erro.
 */
package com.wellevio.paybag.mvp.interfaces;

import com.wellevio.paybag.mvp.base.DefaultModelListener;
import com.wellevio.paybag.mvp.base.IBaseModel;
import com.wellevio.paybag.mvp.base.IBaseView;

public interface PayPwdContact {

    interface IPayPwdView extends IBaseView{
        void erro(String msg);
        void setSuccess(String data);
    }

    interface IPayPwdModel extends IBaseModel{
        void setPwd(String pwd, String rePwd, String method, DefaultModelListener modelListener);
        void forgetSafePwdCheckCardNum(String num, DefaultModelListener modelListener);
        void editSafePwdCheckPwd(String pwd, DefaultModelListener modelListener);
    }

    interface IPayPwdPresenter {
        void handleSetPwd(String pwd, String rePwd, String method);
        void handleForgetSafePwdCheckCardNum(String num);
        void handleEditSafePwdCheckPwd(String pwd);
    }

}
