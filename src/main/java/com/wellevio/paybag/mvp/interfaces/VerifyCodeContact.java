/*
 * Contract for code verification around the payment password and bank-card binding. The view
 * exposes the form values and one success callback per request. The model has a matching request
 * for each callback, and the presenter has one no-argument handler apiece.
 */
package com.wellevio.paybag.mvp.interfaces;

import com.wellevio.paybag.bean.NewVerifyBean;
import com.wellevio.paybag.mvp.base.DefaultModelListener;
import com.wellevio.paybag.mvp.base.IBaseModel;
import com.wellevio.paybag.mvp.base.IBaseView;

public interface VerifyCodeContact {

    interface IVerifyCodeView extends IBaseView {
        void payPwdVerifySuc(String data);
        void payPwdVerifyVoiceSuc(String data);
        void payPwdCheckVerifySuc(String data);
        void bankCardCheckVerifySuc(String data);
        void bankCardVerifySuc(String data);
        void bankCardVerifyVoiceSuc(String data);

        void getNewVerifySuccessfully(NewVerifyBean bean);

        String getToken();
        String getSessionid();
        String getSig();
        String getU();
        String getVerify();
        String getName();
        String getBank_card();
        String getOwner_name();
        String getBank_name();
        String getBank_Id();
    }

    interface IVerifyCodeModel extends IBaseModel {
        /**
         * The implementation sends this value under the name key, not under a key called channel.
         */
        void payPwdVerify(String channel, DefaultModelListener modelListener);
        void payPwdVerifyVoice(String channel, DefaultModelListener modelListener);
        /**
         * In the implementation, phone and v travel as the name and verify request fields.
         */
        void payPwdCheckVerify(String phone, String v, DefaultModelListener modelListener);
        void bankCardCheckVerify(String phone, String v, String card, String name, String bankName, String id, DefaultModelListener modelListener);
        void bankCardVerify(String phone, String id, DefaultModelListener modelListener);
        void bankCardVerifyVoice(String phone, DefaultModelListener modelListener);

        void getNewVerify(String name, DefaultModelListener modelListener);
    }

    interface IVerifyCodePresenter{
        void handleInputPhone();
        void handlePayPwdVerify();
        void handlePayPwdVerifyVoice();
        void handlePayPwdCheckVerify();
        void handleBankCardCheckVerify();
        void handleBankCardVerify();
        void handleBankCardVerifyVoice();
    }

}
