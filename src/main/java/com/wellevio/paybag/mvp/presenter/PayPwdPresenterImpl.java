/*
 * Handles setting, changing and resetting the payment password: each of the three handlers
 * forwards its arguments to the matching PayPwdImpl call and routes the outcome to the view,
 * success text to setSuccess and failure messages to erro. The model field is typed as the
 * concrete PayPwdImpl because createModel returns that class.
 */
package com.wellevio.paybag.mvp.presenter;

import com.wellevio.paybag.mvp.base.BasePresenter;
import com.wellevio.paybag.mvp.base.DefaultModelListener;
import com.wellevio.paybag.mvp.interfaces.PayPwdContact;
import com.wellevio.paybag.mvp.model.PayPwdImpl;

/**
 * @desc 设置，修改，重置支付密码
 */

public class PayPwdPresenterImpl extends BasePresenter<PayPwdContact.IPayPwdView, PayPwdContact.IPayPwdModel> implements PayPwdContact.IPayPwdPresenter {
    private PayPwdContact.IPayPwdView pIBaseView;
    private PayPwdImpl pIBaseModel;

    public PayPwdPresenterImpl(PayPwdContact.IPayPwdView pIBaseView) {
        super(pIBaseView);
        this.pIBaseView = pIBaseView;
        this.pIBaseModel = createModel();
    }

    @Override
    public void handleSetPwd(String pwd, String bank, String type) {
        // A missing view or model makes the call a no-op; no request is sent and neither callback
        // fires.
        if (pIBaseView == null || pIBaseModel == null) {
            return;
        }

        pIBaseModel.setPwd(pwd, bank, type, new DefaultModelListener(pIBaseView) {

            @Override
            public void complete(Object object) {
                // The result is cast straight to String, so the model must deliver a String or
                // null here; any other type would throw ClassCastException.
                pIBaseView.setSuccess((String) object);
            }

            @Override
            public void error(String msg) {
                // Overriding error sends the failure message to the view's erro, so each of the
                // three handlers shares one success route and one failure route.
                pIBaseView.erro(msg);
            }
        });
    }

    @Override
    public void handleForgetSafePwdCheckCardNum(String bank_id) {
        if (pIBaseView == null || pIBaseModel == null) {
            return;
        }

        pIBaseModel.forgetSafePwdCheckCardNum(bank_id, new DefaultModelListener(pIBaseView) {

            @Override
            public void complete(Object object) {
                pIBaseView.setSuccess((String) object);
            }

            @Override
            public void error(String msg) {
                pIBaseView.erro(msg);
            }
        });
    }

    @Override
    public void handleEditSafePwdCheckPwd(String pwd) {
        if (pIBaseView == null || pIBaseModel == null) {
            return;
        }

        pIBaseModel.editSafePwdCheckPwd(pwd, new DefaultModelListener(pIBaseView) {

            @Override
            public void complete(Object object) {
                pIBaseView.setSuccess((String) object);
            }

            @Override
            public void error(String msg) {
                pIBaseView.erro(msg);
            }
        });
    }

    @Override
    public PayPwdImpl createModel() {
        return new PayPwdImpl();
    }
}
