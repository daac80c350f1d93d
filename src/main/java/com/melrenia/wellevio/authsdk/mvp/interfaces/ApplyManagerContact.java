/*
 * Declares the model, view and presenter contracts for applying as an administrator. The model
 * takes a DefaultModelListener for each request. The view supplies inputs through
 * getCompanyLicense, getMangerPower and getPath, and it receives typed results through its Suc
 * methods. The presenter's handle methods take no input beyond managerId.
 */
package com.melrenia.wellevio.authsdk.mvp.interfaces;

import com.melrenia.wellevio.authsdk.admin.ApplyManagerDetailBean;
import com.melrenia.wellevio.authsdk.company.AuthComanyCerificationBean;
import com.melrenia.wellevio.authsdk.mvp.base.DefaultModelListener;
import com.melrenia.wellevio.authsdk.mvp.base.IBaseModel;
import com.melrenia.wellevio.authsdk.mvp.base.IBaseView;

/**
 * 申请成为管理员接口
 */
public interface ApplyManagerContact {
    interface IApplyManagerModel extends IBaseModel {
        void requestApplyManagerDetail(DefaultModelListener listener, String managerId);

        void uploadPic(String path, DefaultModelListener listener);

        void applyManager(String path, String power, DefaultModelListener timelineListener);
    }

    interface IApplyManagerView extends IBaseView {

        void requestApplyManagerDetailSuc(ApplyManagerDetailBean managerDetailBean);

        void uploadPicSuc(AuthComanyCerificationBean authComanyCerificationBean);

        void applyManagerSuc(String s);

        String getCompanyLicense();

        String getMangerPower();

        String getPath();
    }

    /**
     * Extends neither base interface, unlike the model and view contracts.
     */
    interface IApplyManagerPresenter {
        void handleApplyManager();

        void handleUploadPic();

        void handleRequestApplyManagerDetail(String managerId);
    }
}
