/*
 * Supplies the image upload that models inherit. The file is posted through the network helper,
 * and the basename and two URLs from the reply's data object are copied into an UploadImageResult,
 * which is passed to the listener's complete.
 */
package com.wellevio.logistics.mvp;

import com.alibaba.fastjson.JSONObject;
import com.wellevio.driver.net.HRetrofitNetUtils;
import com.wellevio.logistics.business.selectphoto.bean.UploadImageResult;
import com.wellevio.logistics.commlib.mvp.base.IBaseModel;
import com.wellevio.logistics.commlib.mvp.base.IModelListener;

public class BaseModelImpl implements IBaseModel {

    @Override
    public void uploadImage(IModelListener listener, String filePath) {

        HRetrofitNetUtils.getInstance().postUpload(new DefaultSubscriber(listener) {
            @Override
            public void success(JSONObject response) {
                try {
                    // With no data object, complete is never called and nothing is reported;
                    // exceptions from parsing or from the listener are only printed.
                    JSONObject data = response.getJSONObject("data");
                    if (data != null) {
                        UploadImageResult uploadImageResult = new UploadImageResult();
                        uploadImageResult.setBasename(data.getString("basename"));
                        uploadImageResult.setUrl(data.getString("url"));
                        uploadImageResult.setUrl2(data.getString("url2"));
                        getListener().complete(uploadImageResult);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.setLoadingMsg("正在上传..."), filePath);
    }
}
