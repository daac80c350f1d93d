/*
 * Contract for one screen. The view supplies the request map and a success callback, the model
 * sends that map together with a DefaultModelListener, and the presenter exposes a single handler
 * that takes no arguments.
 */
package com.wellevio.paybag.mvp.interfaces;

import com.wellevio.paybag.mvp.base.DefaultModelListener;
import com.wellevio.paybag.mvp.base.IBaseModel;
import com.wellevio.paybag.mvp.base.IBaseView;

import java.util.Map;

public interface CarSourceBailMoneyProtocolActivityContact {

    interface ICarSourceBailMoneyProtocolActivityView extends IBaseView{
        Map<String, Object> getMyBailTipShowParams();
        void myBailTipShowSuc();
    }

    interface ICarSourceBailMoneyProtocolActivityModel extends IBaseModel{
        void myBailTipShow(Map<String, Object> map, DefaultModelListener modelListener);
    }

    interface ICarSourceBailMoneyProtocolActivityPresenter{
        void handleMyBailTipShow();
    }

}
