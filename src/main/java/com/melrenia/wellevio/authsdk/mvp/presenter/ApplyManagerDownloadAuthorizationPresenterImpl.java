/*
 * Asks the model for the administrator authorization document and passes a successful result to
 * the view, using the BasePresenter view/model pattern. The constructor stores the view and builds
 * the model through createModel, so handleRequestAdminAuthBook does anything only once both fields
 * are set. The model reports back through a DefaultModelListener bound to the same view.
 */
package com.melrenia.wellevio.authsdk.mvp.presenter;

import com.melrenia.wellevio.authsdk.admin.ApplyManagerDownloadBean;
import com.melrenia.wellevio.authsdk.mvp.base.BasePresenter;
import com.melrenia.wellevio.authsdk.mvp.base.DefaultModelListener;
import com.melrenia.wellevio.authsdk.mvp.interfaces.ApplyManagerDownloadAuthorizationContact;
import com.melrenia.wellevio.authsdk.mvp.model.ApplyManagerDownloadAuthorizationModelImpl;

public class ApplyManagerDownloadAuthorizationPresenterImpl extends BasePresenter<ApplyManagerDownloadAuthorizationContact.IApplyManagerDownloadAuthorizationView,ApplyManagerDownloadAuthorizationContact.IApplyManagerDownloadAuthorizationModel>implements ApplyManagerDownloadAuthorizationContact.IApplyManagerDownloadAuthorizationPresenter {

    private ApplyManagerDownloadAuthorizationContact.IApplyManagerDownloadAuthorizationView iApplyManagerDownloadAuthorizationView;
    private ApplyManagerDownloadAuthorizationContact.IApplyManagerDownloadAuthorizationModel iApplyManagerDownloadAuthorizationModel;
    public ApplyManagerDownloadAuthorizationPresenterImpl(ApplyManagerDownloadAuthorizationContact.IApplyManagerDownloadAuthorizationView iApplyManagerDownloadAuthorizationView) {
        super(iApplyManagerDownloadAuthorizationView);
        this.iApplyManagerDownloadAuthorizationView = iApplyManagerDownloadAuthorizationView;
        // createModel runs inside the constructor, so an override of it is called before any
        // subclass fields are initialized.
        iApplyManagerDownloadAuthorizationModel = createModel();
    }

    @Override
    public void handleRequestAdminAuthBook() {
        if (iApplyManagerDownloadAuthorizationView == null || iApplyManagerDownloadAuthorizationModel == null){
            return;
        }
        // Only complete is overridden, so failure and the other callbacks keep
        // DefaultModelListener's behaviour for this view.
        iApplyManagerDownloadAuthorizationModel.requestAdminAuthBook(new DefaultModelListener(iApplyManagerDownloadAuthorizationView) {
            @Override
            public void complete(Object data) {
                 // A result of any other type, including null, is dropped without notifying the
                 // view.
                 if (data instanceof ApplyManagerDownloadBean){
                     iApplyManagerDownloadAuthorizationView.requestAdminAuthBookSuc((ApplyManagerDownloadBean) data);
                 }
            }
        });
    }

    @Override
    public ApplyManagerDownloadAuthorizationContact.IApplyManagerDownloadAuthorizationModel createModel() {
        return new ApplyManagerDownloadAuthorizationModelImpl();
    }
}
