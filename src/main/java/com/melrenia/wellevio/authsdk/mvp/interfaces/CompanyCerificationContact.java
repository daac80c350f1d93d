/*
 * Contracts for company certification. The view exposes form fields as getters and setters and
 * receives results through its show and set methods. Each of the model's five requests reports
 * through a DefaultModelListener. The presenter's handle methods take no form values, except
 * handleImageUrl, which gets a path and an int type.
 */
package com.melrenia.wellevio.authsdk.mvp.interfaces;

import com.melrenia.wellevio.authsdk.company.AuthComanyCerificationBean;
import com.melrenia.wellevio.authsdk.company.AuthCompanyCerificationBean;
import com.melrenia.wellevio.authsdk.company.AuthCompanyInfoBean;
import com.melrenia.wellevio.authsdk.company.AuthCompanyLegalBean;
import com.melrenia.wellevio.authsdk.mvp.base.DefaultModelListener;
import com.melrenia.wellevio.authsdk.mvp.base.IBaseModel;
import com.melrenia.wellevio.authsdk.mvp.base.IBaseView;

import java.util.List;

/**
 * 公司认证的接口
 */
public interface CompanyCerificationContact {
    interface ICompanyCerificationModel extends IBaseModel {
        void getCompanyInfo(String companyId, DefaultModelListener listener);

        /**
         * Takes a name plus province and city codes; the view also exposes getRegionCode, which
         * this request does not take.
         */
        void getCompanyNameLegal(String companyName, String provinceCode, String cityCode, DefaultModelListener listener);

        void getImageUrl(String path, int type, DefaultModelListener listener);

        /**
         * Takes eleven values plus the listener. Boss name, boss mobile and type have no matching
         * getter on the view below, while the others line up with its getters by name.
         */
        void setInfo(String bossName, String BossMobile, String type, String companyId, String job, String province, String city, String address, String latlng, String comPanyBusinessCardPath, String confirm, DefaultModelListener listener);

        void getUserInfo(DefaultModelListener listener);
    }

    interface ICompanyCerificationView extends IBaseView {

        String getCompanyName();

        void setCompanyName(String name);

        String getCompanyJob();

        void setCompanyJob(String job);

        String getProvinceCode();

        String getCityCode();

        String getRegionCode();

        String getAddressDetail();

        void setAddressDetail(String detail);

        String getCompanyAddress();

        void setCompanyAddress(String address);

        void setCompanyId(String id);

        String getCompanyId();

        String getLatLng();

        String getCompanyBusinessCardPath();

        String getIs_confirm();

        void showCompanyNameLegal(AuthCompanyLegalBean.LBean lBean);

        void showErroToast(String erro);

        void showImageUrl(AuthComanyCerificationBean authComanyCerificationBean, int type);

        void showCompanyPopWindow(List<AuthCompanyInfoBean> list);

        void setUserInfoSuccess(String msg);

        /**
         * Takes AuthCompanyCerificationBean, while showImageUrl takes the differently spelled
         * AuthComanyCerificationBean; both are imported and are distinct types.
         */
        void showUserInfo(AuthCompanyCerificationBean authCompanyCerificationBean);
    }

    interface ICompanyCerificationPresenter {
        void handleImageUrl(String path,int type);

        void handleCompanyInfo();

        void handleCompanyNameLegal();

        void handleSetInfo();

        void handleUserInfo();
    }

}
