/*
 * Presenter for car-inspection photos: it forwards fetch and upload requests to the shared order
 * model and relays the outcome to the bound view. Each call wraps the view in a
 * DefaultModelListener, and its complete callback is the only route back to the view, where it
 * calls the view method of the same name. Before uploading, the arguments are packed into a
 * string-keyed map, and the two lists are turned into JSON strings with Gson.
 */
package com.wellevio.driver.order.mvp;

import com.wellevio.driver.order.model.CheckCarPhotoBean;
import com.wellevio.logistics.commlib.mvp.impl.DefaultModelListener;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckCarPhotoPresenterImpl extends OrderContract.ICheckCarPhotoPresenter {

    /**
     * 获取验车图片
     *
     * @param relate_id
     */
    @Override
    public void viewCheckImg(String relate_id) {
        mModel.viewCheckImg(relate_id, new DefaultModelListener<CheckCarPhotoBean>(getView()) {

            @Override
            public void complete(CheckCarPhotoBean bean) {
                CheckCarPhotoPresenterImpl.this.getView().viewCheckImg(bean);
            }

        });
    }

    /**
     * 上传验车图片
     *
     * @param relate_id
     * @param imgs
     * @param other
     * @param tag
     * @param history
     * @param remark
     */
    @Override
    public void uploadCheckImage(String relate_id, String imgs, List<String> other, List<String> tag, int history, String remark) {
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        map.put("id", relate_id);
        map.put("imgs", imgs);
        // The lists are sent as JSON array text, so an empty list becomes "[]", while imgs is
        // already a string and goes in as given.
        map.put("other", gson.toJson(other));
        map.put("tag", gson.toJson(tag));
        // The history flag is sent under the key check_car, not under its own name.
        map.put("check_car", history);
        map.put("remark", remark);
        mModel.uploadCheckImage(map, new DefaultModelListener(getView()) {

            @Override
            public void complete(Object result) {
                CheckCarPhotoPresenterImpl.this.getView().uploadCheckImage();
            }

        });
    }
}
