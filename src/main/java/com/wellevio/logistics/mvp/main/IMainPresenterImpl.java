/*
 * Connects the main view to its model. Each public method calls the model method of the same name
 * with a DefaultModelListener built around the current view. On completion, the result is cast to
 * the type the view expects and forwarded to the matching view callback. Replies arrive later,
 * after the request is sent, so every callback looks up getView() again and skips the forward when
 * it is null.
 */
package com.wellevio.logistics.mvp.main;

import com.wellevio.logistics.commlib.mvp.impl.DefaultModelListener;
import com.wellevio.logistics.mvp.home.bean.LatestCheckingInfoBean;
import com.wellevio.logistics.mvp.home.bean.UpdateBean;

import java.util.Map;

public class IMainPresenterImpl extends MainContract.IMainPresenter {

    @Override
    public void getLatestCheckingInfo() {
        // The listener receives the view as it is when the request starts. complete() fetches it
        // fresh, so a view removed in the meantime is not called.
        mModel.getLatestCheckingInfo(new DefaultModelListener(getView()) {

            @Override
            public void complete(Object info) {
                if(IMainPresenterImpl.this.getView()!=null)
                    IMainPresenterImpl.this.getView().getLatestCheckingInfoComplete((LatestCheckingInfoBean) info);
            }
        });
    }

    @Override
    public void confirmReadLatestCheckingInfo() {
        mModel.confirmReadLatestCheckingInfo(new DefaultModelListener(getView()) {

            @Override
            public void complete(Object info) {
                if(IMainPresenterImpl.this.getView()!=null)
                    IMainPresenterImpl.this.getView().confirmReadLatestCheckingInfoSuc();
            }
        });
    }

    @Override
    public void checkUpdate(String versionCode,String os) {
        mModel.checkUpdate(versionCode,os,new DefaultModelListener(getView()) {

            @Override
            public void complete(Object info) {
                // The cast relies on the model completing with an UpdateBean; any other object
                // type would throw ClassCastException here.
                if(IMainPresenterImpl.this.getView()!=null)
                    IMainPresenterImpl.this.getView().checkUpdateSuc((UpdateBean) info);
            }
        });
    }

    @Override
    public void getAccountRole() {
        mModel.getAccountRole(new DefaultModelListener(getView()) {

            @Override
            public void complete(Object info) {
                // The model completes with the reply's data JSONObject, which implements Map. The
                // raw Map carries no key or value types.
                if(IMainPresenterImpl.this.getView()!=null)
                    IMainPresenterImpl.this.getView().getAccountRoleSuc((Map) info);
            }
        });
    }
}
