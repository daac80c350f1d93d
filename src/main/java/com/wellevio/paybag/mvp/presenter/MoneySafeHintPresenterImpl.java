/*
 * Loads the funds safety hint data: handleData asks the model for it and hands a MoneySafeHintBean
 * to the view's getDataSuc. The model is created once in the constructor and reused for every
 * call.
 */
package com.wellevio.paybag.mvp.presenter;

import com.wellevio.paybag.bean.MoneySafeHintBean;
import com.wellevio.paybag.mvp.base.BasePresenter;
import com.wellevio.paybag.mvp.base.DefaultModelListener;
import com.wellevio.paybag.mvp.interfaces.MoneySafeHintContact;
import com.wellevio.paybag.mvp.model.MoneySafeHintModelImpl;

/**
 * @desc 资金安全提示
 */

public class MoneySafeHintPresenterImpl extends BasePresenter<MoneySafeHintContact.IMoneySafeHintView<MoneySafeHintBean>, MoneySafeHintContact.IMoneySafeHintModel> implements MoneySafeHintContact.IMoneySafeHintPresenter {
    private MoneySafeHintContact.IMoneySafeHintModel model;
    private MoneySafeHintContact.IMoneySafeHintView<MoneySafeHintBean> pIBaseView;
    private static final String TAG = "MoneySafeHintPresenterImpl";

    public MoneySafeHintPresenterImpl(MoneySafeHintContact.IMoneySafeHintView<MoneySafeHintBean> pIBaseView) {
        super(pIBaseView);
        this.pIBaseView = pIBaseView;
        model = createModel();
    }

    @Override
    public MoneySafeHintContact.IMoneySafeHintModel createModel() {
        return new MoneySafeHintModelImpl();
    }

    @Override
    public void handleData() {
        // Without a view or model there is nothing to request or notify, so the call returns
        // silently with no callback.
        if (null == pIBaseView || null == model) {
            return;
        }

        model.getData(new DefaultModelListener(pIBaseView) {
            @Override
            public void complete(Object object) {
                // Results that are not a MoneySafeHintBean, null included, are ignored rather than
                // cast.
                if (object instanceof MoneySafeHintBean) {
                    pIBaseView.getDataSuc((MoneySafeHintBean) object);
                }
            }
        });
    }
}
