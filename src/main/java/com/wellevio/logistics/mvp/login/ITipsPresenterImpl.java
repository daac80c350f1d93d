/*
 * Loads the tip list from the model and folds it into one TipsTransformBean for the view.
 */
package com.wellevio.logistics.mvp.login;

import com.wellevio.logistics.commlib.mvp.impl.DefaultModelListener;
import com.wellevio.logistics.mvp.login.bean.TipsBean;
import com.wellevio.logistics.mvp.login.bean.TipsTransformBean;

import java.util.List;

public class ITipsPresenterImpl extends LoginContarct.ITipsPresenter {
    @Override
    public void getTips() {
        mModel.getTips(new DefaultModelListener(getView()) {
            @Override
            public void complete(Object data) {

                TipsTransformBean tipsTransformBean = new TipsTransformBean();
                // The list comes from the model's JSON array parse. Type 1 fills the safe code
                // tip, type 2 the custom line and type 4 the visitor login flag. Other types are
                // ignored, and a later entry of the same type overwrites an earlier one.
                List<TipsBean> tipsList = (List<TipsBean>) data;
                for (TipsBean tipsBean : tipsList) {
                    if(tipsBean.getType()==1){
                        tipsTransformBean.setSafeCodeTips(tipsBean.getText());
                    }else if(tipsBean.getType()==2){
                        tipsTransformBean.setCustomLine(tipsBean.getText());
                    }
                    else if(tipsBean.getType()==4){
                        // Only the exact text "1" enables visitor login. Any other text, including
                        // null, sets it to false.
                        tipsTransformBean.setCanVisitorLogin("1".equals(tipsBean.getText()));
                    }
                }

                ITipsPresenterImpl.this.getView().getTipsSuc(tipsTransformBean);
            }
        });
    }
}
