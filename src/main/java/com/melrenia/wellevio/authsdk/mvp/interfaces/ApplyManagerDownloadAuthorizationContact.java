/*
 * Contracts for fetching the administrator authorization book. The presenter's
 * handleRequestAdminAuthBook takes no input, the model's request reports through a
 * DefaultModelListener, and the view receives an ApplyManagerDownloadBean.
 */
package com.melrenia.wellevio.authsdk.mvp.interfaces;

import com.melrenia.wellevio.authsdk.admin.ApplyManagerDownloadBean;
import com.melrenia.wellevio.authsdk.mvp.base.DefaultModelListener;
import com.melrenia.wellevio.authsdk.mvp.base.IBaseModel;
import com.melrenia.wellevio.authsdk.mvp.base.IBaseView;

/**
 * 申请成为管理员下载授权书
 */
public interface ApplyManagerDownloadAuthorizationContact {
    interface IApplyManagerDownloadAuthorizationModel extends IBaseModel {
        void requestAdminAuthBook(DefaultModelListener listener);
    }

    interface IApplyManagerDownloadAuthorizationView extends IBaseView {

        void requestAdminAuthBookSuc(ApplyManagerDownloadBean managerDetailBean);
    }

    /**
     * Like the other presenter contracts, this one extends no base interface.
     */
    interface IApplyManagerDownloadAuthorizationPresenter {
        void handleRequestAdminAuthBook();
    }
}
