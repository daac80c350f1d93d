/*
 * Fetches slide data and requests a login code through the model, delivering each result only to a
 * view that implements the matching callback interface. The presenter's view type is plain
 * IBaseView, so the instanceof checks decide which callback runs. A view implementing neither
 * interface receives nothing.
 */
package com.wellevio.logistics.mvp.login;

import com.wellevio.logistics.commlib.mvp.impl.DefaultModelListener;
import com.wellevio.logistics.mvp.login.bean.ReqGetLoginCode;
import com.wellevio.logistics.mvp.login.bean.SlideBean;

public class ISlidePresenterImpl extends LoginContarct.ISlidePresenter {
    @Override
    public void getSlideUrl() {
        mModel.getSlideUrl(new DefaultModelListener(getView()) {
            @Override
            public void complete(Object data) {
                // The cast to SlideBean matches what the model's getSlideUrl completes with.
                if(ISlidePresenterImpl.this.getView() instanceof LoginContarct.ISlideView){
                    ((LoginContarct.ISlideView)ISlidePresenterImpl.this.getView()).getSlideUrlSuc((SlideBean)data);
                }
            }
        });
    }

    @Override
    public void getLoginCode(ReqGetLoginCode code) {
        mModel.getLoginCode(code, new DefaultModelListener(getView()) {
            @Override
            public void complete(Object data) {
                // The model completes this call with null, so the callback carries no data.
                if(ISlidePresenterImpl.this.getView() instanceof LoginContarct.IGetLoginCodeView){
                    ((LoginContarct.IGetLoginCodeView)ISlidePresenterImpl.this.getView()).getLoginCodeSuc();
                }
            }
        });
    }
}
