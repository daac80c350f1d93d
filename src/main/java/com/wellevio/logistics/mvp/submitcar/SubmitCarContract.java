/*
 * Contract tying together the model, presenter and view of the car handover screen.
 */
package com.wellevio.logistics.mvp.submitcar;

import com.wellevio.logistics.commlib.mvp.base.IBaseModel;
import com.wellevio.logistics.commlib.mvp.base.IBaseView;
import com.wellevio.logistics.commlib.mvp.base.IModelListener;
import com.wellevio.logistics.commlib.mvp.impl.IBasePresenter;
import com.wellevio.logistics.mvp.submitcar.bean.SubmitCarInfoBean;

import java.util.List;

public interface SubmitCarContract {

    interface ISubmitCarModel extends IBaseModel {
        void getSubmitCarInfo(String ahId, IModelListener modelListener);

        void poshSubmitCarInfo(String ahId, List<String> imgs, IModelListener modelListener);
    }

    /**
     * The generics bind mModel to ISubmitCarModel and getView() to ISubmitCarView, which lets the
     * presenter call screen-specific methods without casting the view.
     */
    abstract class ISubmitCarPresenter extends IBasePresenter<ISubmitCarModel, SubmitCarContract.ISubmitCarView> {
        public abstract void getSubmitCarInfo(String ahId);

        public abstract void poshSubmitCarInfo(String ahId,List<String> imgs);

    }


    /**
     * Each callback matches one presenter request: a loaded bean, or a bare notice that the photos
     * were submitted.
     */
    interface ISubmitCarView extends IBaseView {
        void getSubmitCarInfoComplete(SubmitCarInfoBean submitCarInfoBean);

        void poshSubmitCarInfoComplete();
    }
}
