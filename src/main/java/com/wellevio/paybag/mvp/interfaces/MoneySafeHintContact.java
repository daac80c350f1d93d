/*
 * Contract for a screen whose model fetches data with no caller-supplied parameters. The view
 * receives the result, typed by its generic parameter M, through getDataSuc.
 */
package com.wellevio.paybag.mvp.interfaces;

import com.wellevio.paybag.mvp.base.DefaultModelListener;
import com.wellevio.paybag.mvp.base.IBaseModel;
import com.wellevio.paybag.mvp.base.IBaseView;

public interface MoneySafeHintContact {

    interface IMoneySafeHintView<M> extends IBaseView{
        void getDataSuc(M data);
    }

    interface IMoneySafeHintModel extends IBaseModel{
        void getData(DefaultModelListener modelListener);
    }

    interface IMoneySafeHintPresenter {
        void handleData();
    }

}
