/*
 * Drives the apply-for-manager screen. It loads an existing application's details by id, uploads a
 * licence picture and submits the application. Each time it reads inputs from the view, calls the
 * model with a listener and passes typed results back to the view. View and model are held in
 * fields set once in the constructor, with the model coming from createModel.
 */
package com.melrenia.wellevio.authsdk.mvp.presenter;

import com.melrenia.wellevio.authsdk.admin.ApplyManagerDetailBean;
import com.melrenia.wellevio.authsdk.company.AuthComanyCerificationBean;
import com.melrenia.wellevio.authsdk.mvp.base.BasePresenter;
import com.melrenia.wellevio.authsdk.mvp.base.DefaultModelListener;
import com.melrenia.wellevio.authsdk.mvp.interfaces.ApplyManagerContact;
import com.melrenia.wellevio.authsdk.mvp.model.ApplyManagerModelImpl;

public class ApplyManagerPresenterImpl extends BasePresenter<ApplyManagerContact.IApplyManagerView, ApplyManagerContact.IApplyManagerModel> implements ApplyManagerContact.IApplyManagerPresenter {

    private ApplyManagerContact.IApplyManagerView iApplyManagerView;
    private ApplyManagerContact.IApplyManagerModel iApplyManagerModel;

    public ApplyManagerPresenterImpl(ApplyManagerContact.IApplyManagerView iApplyManagerView) {
        super(iApplyManagerView);
        this.iApplyManagerView = iApplyManagerView;
        iApplyManagerModel = createModel();
    }

    @Override
    public void handleRequestApplyManagerDetail(String aid) {
        if (iApplyManagerView == null || iApplyManagerModel == null) {
            return;
        }
        // The id is passed after the listener. The detail is forwarded only when it arrives as an
        // ApplyManagerDetailBean, and the view is checked for null again when the callback runs.
        iApplyManagerModel.requestApplyManagerDetail(new DefaultModelListener(iApplyManagerView) {
            @Override
            public void complete(Object data) {
                if (data instanceof ApplyManagerDetailBean) {
                    if (iApplyManagerView != null) {
                        iApplyManagerView.requestApplyManagerDetailSuc((ApplyManagerDetailBean) data);
                    }
                }
            }
        }, aid);
    }

    @Override
    public void handleApplyManager() {
        if (iApplyManagerView == null) {
            return;
        }
        // Power and licence are read from the view when the call is made, before the model check.
        // If the model is null, the values are read but nothing is submitted.
        String power = iApplyManagerView.getMangerPower();
        String licensePic = iApplyManagerView.getCompanyLicense();
        if (iApplyManagerModel != null) {
            iApplyManagerModel.applyManager(power, licensePic, new DefaultModelListener(iApplyManagerView) {
                @Override
                public void complete(Object data) {
                    // A successful application is expected to return a String, which goes to
                    // applyManagerSuc unchanged; other result types are ignored.
                    if (data instanceof String) {
                        if (iApplyManagerView != null) {
                            iApplyManagerView.applyManagerSuc((String) data);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void handleUploadPic() {
        if (iApplyManagerView == null) {
            return;
        }
        // The image path from the view goes to the model, and only an AuthComanyCerificationBean
        // result reaches uploadPicSuc.
        String imagePath = iApplyManagerView.getPath();
        if (iApplyManagerModel != null) {
            iApplyManagerModel.uploadPic(imagePath, new DefaultModelListener(iApplyManagerView) {
                @Override
                public void complete(Object data) {
                    if (iApplyManagerView != null){
                        if (data instanceof AuthComanyCerificationBean){
                            iApplyManagerView.uploadPicSuc((AuthComanyCerificationBean) data);
                        }
                    }
                }
            });
        }
    }

    @Override
    public ApplyManagerContact.IApplyManagerModel createModel() {
        return new ApplyManagerModelImpl();
    }
}
