/*
 * Backs the new my wallet screen: handleMyMoney fetches wallet data with parameters from the view,
 * tags each row with a layout type and passes the bean to myMyMoneySuc, while
 * handleMyMoneyOutAddBailAlert sends the add-bail alert request and signals
 * myMoneyOutAddBailAlertSuc. Both handlers read parameters from the view first and drop the call
 * when the view or model is null.
 */
package com.wellevio.paybag.mvp.presenter;

import com.wellevio.paybag.bean.MyMoneyBean;
import com.wellevio.paybag.mvp.base.BasePresenter;
import com.wellevio.paybag.mvp.base.DefaultModelListener;
import com.wellevio.paybag.mvp.interfaces.V40MyMoneyActivityNewContact;
import com.wellevio.paybag.mvp.model.V40MyMoneyActivityNewModelImpl;

import java.util.List;
import java.util.Map;

/**
 * @desc:新的我的钱包
 */

public class V40MyMoneyActivityNewPresenterImpl extends BasePresenter<V40MyMoneyActivityNewContact.V40MyMoneyActivityNewView, V40MyMoneyActivityNewContact.V40MyMoneyActivityNewModel> implements V40MyMoneyActivityNewContact.V40MyMoneyActivityNewPresenter {
    private V40MyMoneyActivityNewContact.V40MyMoneyActivityNewModel moneyActivityNewModel;
    private V40MyMoneyActivityNewContact.V40MyMoneyActivityNewView<MyMoneyBean> myMoneyActivityNewView;

    public V40MyMoneyActivityNewPresenterImpl(V40MyMoneyActivityNewContact.V40MyMoneyActivityNewView pIBaseView) {
        super(pIBaseView);
        this.myMoneyActivityNewView = pIBaseView;
        // The model field comes from the base class's getModel rather than a direct createModel
        // call, so the handlers use whatever instance the base holds.
        moneyActivityNewModel = getModel();
    }

    @Override
    public V40MyMoneyActivityNewContact.V40MyMoneyActivityNewModel createModel() {
        return new V40MyMoneyActivityNewModelImpl();
    }

    @Override
    public void handleMyMoney() {
        if (myMoneyActivityNewView != null) {
            Map<String, Object> params = myMoneyActivityNewView.getMyMoneyParams();
            if (moneyActivityNewModel != null) {
                moneyActivityNewModel.myMoney(params, new DefaultModelListener(myMoneyActivityNewView) {
                    @Override
                    public void complete(Object bean) {
                        if (myMoneyActivityNewView != null) {
                            if (bean instanceof MyMoneyBean) {
                                MyMoneyBean myMoneyBean = (MyMoneyBean) bean;
                                // The list is a list of groups; a null or empty outer list skips
                                // the tagging but the bean is still delivered to the view.
                                if (myMoneyBean.getList() != null && !myMoneyBean.getList().isEmpty()) {
                                    for (int i = 0; i < myMoneyBean.getList().size(); i++) {
                                        List<MyMoneyBean.ListBean> itemList = myMoneyBean.getList().get(i);
                                        if (itemList != null && !itemList.isEmpty()) {
                                            for (int j = 0; j < itemList.size(); j++) {
                                                // The first row of every group except the first gets
                                                // type 1 and all other rows get 0. For groups [[a,
                                                // b], [c, d, e]], a and b get 0, c gets 1, and d and
                                                // e get 0; null or empty groups are skipped.
                                                if (i != 0 && j == 0) {
                                                    itemList.get(j).setItemType(1);
                                                } else {
                                                    itemList.get(j).setItemType(0);
                                                }
                                            }
                                        }
                                    }
                                }
                                myMoneyActivityNewView.myMyMoneySuc(myMoneyBean);
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void handleMyMoneyOutAddBailAlert() {
        if (myMoneyActivityNewView != null) {
            Map<String, Object> params = myMoneyActivityNewView.getMyMoneyOutAddBailParams();
            if (moneyActivityNewModel != null) {
                moneyActivityNewModel.myMoneyOutAddBailAlert(params, new DefaultModelListener(myMoneyActivityNewView) {
                    @Override
                    public void complete(Object bean) {
                        // Success is signalled whatever the model delivered, since the result
                        // object is not inspected.
                        if (myMoneyActivityNewView != null) {
                            myMoneyActivityNewView.myMoneyOutAddBailAlertSuc();
                        }
                    }
                });
            }
        }
    }
}
