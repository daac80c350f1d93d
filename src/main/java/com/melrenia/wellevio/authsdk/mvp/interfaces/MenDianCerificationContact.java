/*
 * Contracts for store certification, shaped like CompanyCerificationContact. The presenter has the
 * same five handle methods, the model's requests report through a DefaultModelListener, and the
 * view exposes form getters and setters plus result callbacks. The view drops getLatLng and
 * getIs_confirm, and showUserInfo receives a raw JSONObject instead of a bean.
 */
package com.melrenia.wellevio.authsdk.mvp.interfaces;

import com.melrenia.wellevio.authsdk.company.AuthComanyCerificationBean;
import com.melrenia.wellevio.authsdk.company.AuthCompanyInfoBean;
import com.melrenia.wellevio.authsdk.company.AuthCompanyLegalBean;
import com.melrenia.wellevio.authsdk.mvp.base.DefaultModelListener;
import com.melrenia.wellevio.authsdk.mvp.base.IBaseModel;
import com.melrenia.wellevio.authsdk.mvp.base.IBaseView;

import java.util.List;

import org.json.JSONObject;

/**
 * 门店认证的接口
 */
public interface MenDianCerificationContact {
    interface IMenDianCerificationModel extends IBaseModel {
        /**
         * Stands where the company model has getUserInfo, and it is the only model method here
         * that takes nothing but a listener.
         */
        void getAuthDetail(DefaultModelListener listener);
        void getCompanyInfo(String companyId, DefaultModelListener listener);

        void getCompanyNameLegal(String companyName, String provinceCode, String cityCode, DefaultModelListener listener);

        void getImageUrl(String path, int type, DefaultModelListener listener);

        /**
         * Takes nine values plus the listener, including two separately named address fields and a
         * location string, but no company id.
         */
        void setInfo(String storeNameDetails, String storeLegalPerson, String storeTypeId, String provinceCode, String cityCode, String areaCode, String addressDetails, String detailsAddress, String location, DefaultModelListener listener);


    }

    interface IMenDianCerificationView extends IBaseView {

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



        String getCompanyBusinessCardPath();

        void showCompanyNameLegal(AuthCompanyLegalBean.LBean lBean);

        void showErroToast(String erro);

        void showImageUrl(AuthComanyCerificationBean authComanyCerificationBean, int type);

        void showCompanyPopWindow(List<AuthCompanyInfoBean> list);

        void setUserInfoSuccess(String msg);

        /**
         * Receives the parsed JSON directly, so the view reads the field names itself instead of
         * getting a bean.
         */
        void showUserInfo(JSONObject jsonObject);

    }

    interface IMenDianCerificationPresenter {
        void handleImageUrl(String path,int type);

        void handleCompanyInfo();

        void handleCompanyNameLegal();

        void handleSetInfo();

        void handleUserInfo();
    }

}
