/*
 * Uploads photos either one slot at a time for a multi-image view or as a single picture. Each
 * method first checks the attached view's runtime type, because the contract types the view only
 * as IBaseView. The multi-image path stores each result in the caller's list at the given index.
 */
package com.wellevio.logistics.mvp.uploadImg;

import com.wellevio.logistics.business.selectphoto.bean.UploadImageResult;
import com.wellevio.logistics.commlib.mvp.impl.DefaultModelListener;

import java.util.ArrayList;

public class PresenterUploadImageImpl extends UploadImageContract.IUploadImagePresenter {

    @Override
    public void uploadImage(final int index, String path, final ArrayList<UploadImageResult> data) {
        // If the view is not an IUploadImageView, nothing is uploaded and no callback fires.
        if (getView()instanceof UploadImageContract.IUploadImageView){
            // The index and the result list travel inside the listener, which exposes them as
            // getmArg1() and getData().
            mModel.uploadImage(new DefaultModelListener(index,getView(),data) {
                @Override
                public void complete(Object result) {
                    // ArrayList.set replaces an existing slot, so data must already hold more than
                    // index items; index 2 needs a size of at least 3.
                    getData().set(getmArg1(), result);
                    ((UploadImageContract.IUploadImageView) PresenterUploadImageImpl.this.getView()).uploadCommplete(getmArg1());
                }

                @Override
                public void error(int code, String msg) {
                    // The message numbers images from 1, so index 0 reports image 1. The view
                    // still gets uploadCommplete for that index after a failure.
                    super.error(code, "第" + (getmArg1() + 1) + "张图片上传失败！！！");
                    ((UploadImageContract.IUploadImageView) PresenterUploadImageImpl.this.getView()).uploadCommplete(getmArg1());
                }

            },path);
        }
    }

    @Override
    public void uploadImageSingle(String path) {
        // Same runtime check, for the single-image view type; errors get a fixed upload-failed
        // text.
        if (getView()instanceof UploadImageContract.IUploadSingleImageView){
            mModel.uploadImage(new DefaultModelListener(getView()) {
                @Override
                public void complete(Object result) {
                    ((UploadImageContract.IUploadSingleImageView) PresenterUploadImageImpl.this.getView()).uploadCommplete((UploadImageResult) result);
                }

                @Override
                public void error(int code, String msg) {
                    super.error(code, "图片上传失败！");
                }
            },path);
        }
    }
}
