/*
 * Presenter for load and in-transit photos: it fetches them through the model and, in the
 * listener's complete callback, passes the LoadCarPhotoBean to the view. It also uploads an image
 * list and then signals the view.
 */
package com.wellevio.driver.order.mvp;

import com.wellevio.driver.order.model.LoadCarPhotoBean;
import com.wellevio.logistics.commlib.mvp.impl.DefaultModelListener;

import java.util.List;

public class LoadCarPhotoPresenterImpl extends OrderContract.ILoadCarPhotoPresenter {

    /**
     * 获取装车/在途图片
     *
     * @param id
     */
    @Override
    public void viewLoadImg(String id) {
        mModel.viewLoadImg(id, new DefaultModelListener<LoadCarPhotoBean>(getView()) {

            @Override
            public void complete(LoadCarPhotoBean bean) {
                // In the contract, the load view's callback is named viewCheckImg even though it
                // receives a LoadCarPhotoBean.
                LoadCarPhotoPresenterImpl.this.getView().viewCheckImg(bean);
            }

        });
    }

    /**
     * 上传装车/在途图片
     *
     * @param id
     * @param imgs
     */
    @Override
    public void uploadLoadImage(String id, List<String> imgs) {
        mModel.uploadLoadImage(id, imgs, new DefaultModelListener(getView()) {

            @Override
            public void complete(Object result) {
                LoadCarPhotoPresenterImpl.this.getView().uploadLoadImage();
            }

        });
    }
}
