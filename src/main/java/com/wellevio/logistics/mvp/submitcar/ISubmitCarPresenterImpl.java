/*
 * Presenter for the car handover screen: it forwards each request to the model and turns model
 * callbacks into view calls.
 */
package com.wellevio.logistics.mvp.submitcar;

import com.wellevio.logistics.commlib.mvp.impl.DefaultModelListener;
import com.wellevio.logistics.mvp.submitcar.bean.SubmitCarInfoBean;

import java.util.List;

public class ISubmitCarPresenterImpl extends SubmitCarContract.ISubmitCarPresenter {

    @Override
    public void getSubmitCarInfo(String ahId) {
        // Failures are not overridden here, so DefaultModelListener's own error handling for the
        // view applies.
        mModel.getSubmitCarInfo(ahId, new DefaultModelListener(getView()) {
            @Override
            public void complete(Object result) {
                ISubmitCarPresenterImpl.this.getView().getSubmitCarInfoComplete((SubmitCarInfoBean) result);
            }
        });
    }

    /**
     * On success the view is told only that submission finished; the JSON the model passes to
     * complete is ignored.
     */
    @Override
    public void poshSubmitCarInfo(String ahId, List<String> imgs) {
        ((SubmitCarContract.ISubmitCarModel) mModel).poshSubmitCarInfo(ahId, imgs, new DefaultModelListener(getView()) {
            @Override
            public void complete(Object result) {
                ISubmitCarPresenterImpl.this.getView().poshSubmitCarInfoComplete();
            }
        });
    }
}
