/*
 * Contract for a screen with two requests, each driven by a parameter map that the view builds.
 * The first delivers its result to the view as M through myMyMoneySuc. For the second, the view
 * only gets a no-argument success call.
 */
package com.wellevio.paybag.mvp.interfaces;

import com.wellevio.paybag.mvp.base.DefaultModelListener;
import com.wellevio.paybag.mvp.base.IBaseModel;
import com.wellevio.paybag.mvp.base.IBaseView;

import java.util.Map;

public interface V40MyMoneyActivityNewContact {

    interface V40MyMoneyActivityNewView<M> extends IBaseView{
        Map<String, Object> getMyMoneyParams();
        Map<String, Object> getMyMoneyOutAddBailParams();
        void myMyMoneySuc(M data);
        void myMoneyOutAddBailAlertSuc();
    }

    interface V40MyMoneyActivityNewModel extends IBaseModel{
        void myMoney(Map<String, Object> map, DefaultModelListener modelListener);
        void myMoneyOutAddBailAlert(Map<String, Object> map, DefaultModelListener modelListener);
    }

    interface V40MyMoneyActivityNewPresenter{
        void handleMyMoney();
        void handleMyMoneyOutAddBailAlert();
    }

}
