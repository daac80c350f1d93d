/*
 * Contract for image uploads, with one presenter serving two alternative view types.
 */
package com.wellevio.logistics.mvp.uploadImg;

import com.wellevio.logistics.business.selectphoto.bean.UploadImageResult;
import com.wellevio.logistics.commlib.mvp.base.IBaseView;
import com.wellevio.logistics.commlib.mvp.impl.IBasePresenter;
import com.wellevio.logistics.mvp.BaseModelImpl;

import java.util.ArrayList;

public interface UploadImageContract {


    /**
     * The view type is only IBaseView, so implementations must test which of the two view
     * interfaces is attached before calling back.
     */
    abstract class IUploadImagePresenter extends IBasePresenter<BaseModelImpl, IBaseView> {

        public abstract void uploadImage(int index,String path, ArrayList<UploadImageResult> data);

        public abstract void uploadImageSingle(String path);

    }

    /**
     * Receives only the slot index; the result has already been written into the caller's list.
     */
    interface IUploadImageView extends IBaseView {

        void uploadCommplete(int index);

    }

    /**
     * Receives the upload result directly, since there is no list to fill.
     */
    interface IUploadSingleImageView extends IBaseView {

        void uploadCommplete(UploadImageResult uploadImageResult);

    }
}
