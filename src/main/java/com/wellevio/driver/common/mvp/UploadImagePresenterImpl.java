/*
 * Uploads one compressed image through the shared model and answers the view through
 * uploadCommplete on both outcomes: the result object on success, or null after the default error
 * handling.
 */
package com.wellevio.driver.common.mvp;

import com.wellevio.logistics.business.selectphoto.bean.UploadImageResult;
import com.wellevio.logistics.commlib.mvp.impl.DefaultModelListener;

public class UploadImagePresenterImpl extends CommonContract.IUploadImagePresenter {

    @Override
    public void uploadImageSingle(String compressedImagePath) {
        mModel.uploadImage(new DefaultModelListener(getView()) {
            @Override
            public void complete(Object result) {
                getView().uploadCommplete((UploadImageResult) result);
            }

            @Override
            public void error(int code, String errorMsg) {
                // super.error runs first, so the default error handling happens before the view
                // sees null.
                super.error(code, errorMsg);
                getView().uploadCommplete(null);
            }
        }, compressedImagePath);
    }
}
