/*
 * Drives the car source bail money protocol screen: handleMyBailTipShow reads request parameters
 * from the view, passes them to the model's myBailTipShow call, and reports success back to the
 * view. The view is kept from the constructor and the model is built once through createModel, so
 * both fields are set before the handler runs.
 */
package com.wellevio.paybag.mvp.presenter;

import com.wellevio.paybag.mvp.base.BasePresenter;
import com.wellevio.paybag.mvp.base.DefaultModelListener;
import com.wellevio.paybag.mvp.interfaces.CarSourceBailMoneyProtocolActivityContact;
import com.wellevio.paybag.mvp.model.CarSourceBailMoneyProtocolActivityModelImpl;

import java.util.Map;

/**
 * @desc:车源保证金协议
 */

public class CarSourceBailMoneyProtocolActivityPresenterImpl extends BasePresenter<CarSourceBailMoneyProtocolActivityContact.ICarSourceBailMoneyProtocolActivityView, CarSourceBailMoneyProtocolActivityContact.ICarSourceBailMoneyProtocolActivityModel> implements CarSourceBailMoneyProtocolActivityContact.ICarSourceBailMoneyProtocolActivityPresenter {
    private CarSourceBailMoneyProtocolActivityContact.ICarSourceBailMoneyProtocolActivityModel protocolActivityModel;
    private CarSourceBailMoneyProtocolActivityContact.ICarSourceBailMoneyProtocolActivityView protocolActivityView;

    public CarSourceBailMoneyProtocolActivityPresenterImpl(CarSourceBailMoneyProtocolActivityContact.ICarSourceBailMoneyProtocolActivityView pIBaseView) {
        super(pIBaseView);
        this.protocolActivityView = pIBaseView;
        // The model is created here, after super has run, and this one instance is reused by the
        // handler instead of being built per request.
        protocolActivityModel = createModel();

    }

    @Override
    public CarSourceBailMoneyProtocolActivityContact.ICarSourceBailMoneyProtocolActivityModel createModel() {
        return new CarSourceBailMoneyProtocolActivityModelImpl();
    }

    @Override
    public void handleMyBailTipShow() {
        if (protocolActivityView != null) {
            Map<String, Object> params = protocolActivityView.getMyBailTipShowParams();
            if (protocolActivityModel != null) {
                protocolActivityModel.myBailTipShow(params, new DefaultModelListener(protocolActivityView) {
                    @Override
                    public void complete(Object bean) {
                        // Only a String result counts as success; any other type, including null,
                        // leaves the view untouched.
                        if (bean instanceof String) {
                            try {
                                if (protocolActivityView != null) {
                                    protocolActivityView.myBailTipShowSuc();
                                }
                            } catch (Exception e) {
                                // An exception thrown by the view's success handler is printed and
                                // swallowed, so it does not propagate back into the model
                                // listener.
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        }
    }
}
