/*
 * Presenter for delivery photos: it passes the order id to the model and, when the model calls
 * complete, calls the view method of the same name. Loaded photos reach the view as a
 * LoadCarPhotoBean, and an upload only notifies the view.
 */
package com.wellevio.driver.order.mvp;

import com.wellevio.driver.order.model.LoadCarPhotoBean;
import com.wellevio.logistics.commlib.mvp.impl.DefaultModelListener;

import java.util.List;

public class DeliverCarPhotoPresenterImpl extends OrderContract.IDeliverCarPhotoPresenter {

    @Override
    public void viewDeliveryImg(String id) {
        mModel.viewDeliveryImg(id, new DefaultModelListener<LoadCarPhotoBean>(getView()) {

            @Override
            public void complete(LoadCarPhotoBean bean) {
                DeliverCarPhotoPresenterImpl.this.getView().viewDeliveryImg(bean);
            }

        });
    }

    @Override
    public void uploadDeliveryImage(String id, List<String> imgs, String remark) {
        // The image list is handed over as a list; the model turns it into JSON text before the
        // network call.
        mModel.uploadDeliveryImage(id, imgs, remark, new DefaultModelListener(getView()) {

            @Override
            public void complete(Object result) {
                DeliverCarPhotoPresenterImpl.this.getView().uploadDeliveryImage();
            }

        });
    }
}
