/*
 * Connects the company certification screen to its model. Each handle method reads the current
 * form values from the view, starts a model request and sends the reply to a matching view method.
 * Unlike the other presenters, it implements the presenter interface directly and keeps its own
 * view and model fields without null checks, so both must be non-null whenever a handle method
 * runs. Replies are cast straight to the expected type (user info bean, String, List, legal bean
 * or picture bean), so a reply of another type raises ClassCastException inside the callback.
 */
package com.melrenia.wellevio.authsdk.mvp.presenter;

import com.melrenia.wellevio.authsdk.company.AuthComanyCerificationBean;
import com.melrenia.wellevio.authsdk.company.AuthCompanyCerificationBean;
import com.melrenia.wellevio.authsdk.company.AuthCompanyLegalBean;
import com.melrenia.wellevio.authsdk.mvp.base.DefaultModelListener;
import com.melrenia.wellevio.authsdk.mvp.interfaces.CompanyCerificationContact;
import com.melrenia.wellevio.authsdk.mvp.model.ComanyCerificationModelImpl;

import java.util.List;

public class CompanyCerificationPresenterImpl implements CompanyCerificationContact.ICompanyCerificationPresenter {
    private CompanyCerificationContact.ICompanyCerificationView iCompanyCerificationView;
    private CompanyCerificationContact.ICompanyCerificationModel iCompanyCerificationModel;

    public CompanyCerificationPresenterImpl(CompanyCerificationContact.ICompanyCerificationView iCompanyCerificationView) {
        this.iCompanyCerificationView = iCompanyCerificationView;
        iCompanyCerificationModel = createModel();
    }

    @Override
    public void handleUserInfo() {
        iCompanyCerificationModel.getUserInfo(new DefaultModelListener(iCompanyCerificationView) {
            @Override
            public void complete(Object o) {
                iCompanyCerificationView.showUserInfo((AuthCompanyCerificationBean) o);
            }

            // A failure first runs DefaultModelListener's own handling and then also reports the
            // message through showFailed.
            @Override
            public void failed(String errorMsg) {
                super.failed(errorMsg);
                iCompanyCerificationView.showFailed(errorMsg);
            }
        });
    }

    @Override
    public void handleSetInfo() {
        // Eleven form values are read from the view at call time and passed by position, so their
        // order must match the model's setInfo parameters.
        iCompanyCerificationModel.setInfo(
                iCompanyCerificationView.getCompanyName(),
                iCompanyCerificationView.getCompanyId(),
                iCompanyCerificationView.getCompanyAddress(),
                iCompanyCerificationView.getAddressDetail(),
                iCompanyCerificationView.getCompanyJob(),
                iCompanyCerificationView.getCompanyBusinessCardPath(),
                iCompanyCerificationView.getProvinceCode(),
                iCompanyCerificationView.getCityCode(),
                iCompanyCerificationView.getRegionCode(),
                iCompanyCerificationView.getLatLng(),
                iCompanyCerificationView.getIs_confirm(),
                new DefaultModelListener(iCompanyCerificationView) {
                    @Override
                    public void complete(Object data) {
                        iCompanyCerificationView.setUserInfoSuccess((String) data);
                    }

                    // This override does not call super, so a toast replaces the default failure
                    // handling.
                    @Override
                    public void failed(String errorMsg) {
                        iCompanyCerificationView.showErroToast(errorMsg);
                    }
                });
    }

    @Override
    public void handleCompanyInfo() {
        iCompanyCerificationModel.getCompanyInfo(iCompanyCerificationView.getCompanyName(), new DefaultModelListener(iCompanyCerificationView) {
            @Override
            public void complete(Object data) {
                // The model's result for the entered company name is passed to the pop-up as a raw
                // List.
                iCompanyCerificationView.showCompanyPopWindow((List) data);
            }
        });
    }

    @Override
    public void handleCompanyNameLegal() {
        // Name, id and job are sent together for the legal check, and the reply must be an
        // AuthCompanyLegalBean.LBean.
        iCompanyCerificationModel.getCompanyNameLegal(iCompanyCerificationView.getCompanyName(),
                iCompanyCerificationView.getCompanyId(),
                iCompanyCerificationView.getCompanyJob(), new DefaultModelListener(iCompanyCerificationView) {
                    @Override
                    public void complete(Object data) {
                        iCompanyCerificationView.showCompanyNameLegal((AuthCompanyLegalBean.LBean) data);
                    }
                });
    }

    @Override
    public void handleImageUrl(String path, int requestCode) {
        // requestCode goes to the model and is passed back to showImageUrl, so the view can tell
        // which picture an upload belongs to when there are several.
        iCompanyCerificationModel.getImageUrl(path, requestCode, new DefaultModelListener(iCompanyCerificationView) {
            @Override
            public void complete(Object data) {
                iCompanyCerificationView.showImageUrl((AuthComanyCerificationBean) data, requestCode);
            }

            @Override
            public void logout() {
                super.logout();
            }

            @Override
            public void failed(String errorMsg) {
                iCompanyCerificationView.showErroToast(errorMsg);
            }
        });
    }

    private CompanyCerificationContact.ICompanyCerificationModel createModel() {
        return new ComanyCerificationModelImpl();
    }
}
