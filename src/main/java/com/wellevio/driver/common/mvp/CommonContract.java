/*
 * Declares the contract for uploading one image: the presenter takes a compressed file path and
 * uses BaseModelImpl directly as its model, then reports the result to the view through
 * uploadCommplete.
 */
package com.wellevio.driver.common.mvp;

import com.wellevio.logistics.business.selectphoto.bean.UploadImageResult;
import com.wellevio.logistics.commlib.mvp.base.IBaseView;
import com.wellevio.logistics.commlib.mvp.impl.IBasePresenter;
import com.wellevio.logistics.mvp.BaseModelImpl;

public interface CommonContract {


    abstract class IUploadImagePresenter extends IBasePresenter<BaseModelImpl, IUploadImageView> {

        public abstract void uploadImageSingle(String compressedImagePath);
    }

    interface IUploadImageView extends IBaseView {

        void uploadCommplete(UploadImageResult result);
    }

}
