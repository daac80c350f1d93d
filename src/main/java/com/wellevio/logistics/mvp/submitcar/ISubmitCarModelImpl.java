/*
 * Network model for the car handover screen: it loads the handover details and submits the
 * handover photo list through the shared HRetrofitNetUtils client. Each call wraps the caller's
 * listener in a DefaultSubscriber, whose success override decides what reaches complete, while the
 * listener's error path receives failures.
 */
package com.wellevio.logistics.mvp.submitcar;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellevio.logistics.commlib.mvp.base.IModelListener;
import com.wellevio.logistics.mvp.BaseModelImpl;
import com.wellevio.logistics.mvp.DefaultSubscriber;
import com.wellevio.logistics.mvp.submitcar.bean.SubmitCarInfoBean;
import com.wellevio.logistics.net.HRetrofitNetUtils;

import java.util.List;

public class ISubmitCarModelImpl extends BaseModelImpl implements SubmitCarContract.ISubmitCarModel {
    @Override
    public void getSubmitCarInfo(String ahId, IModelListener listener) {
        HRetrofitNetUtils.getInstance().getSubmitCarInfo(new DefaultSubscriber(listener) {
            @Override
            public void success(JSONObject jsonObject) {
                // Only the "data" object of the response is bound to SubmitCarInfoBean by
                // fastjson, so the presenter receives a typed bean rather than raw JSON.
                SubmitCarInfoBean submitCarInfoBean = jsonObject.getJSONObject("data").toJavaObject(SubmitCarInfoBean.class);
                getListener().complete(submitCarInfoBean);
            }
        }, ahId);
    }

    @Override
    public void poshSubmitCarInfo(String ahId, List<String> imgs, IModelListener listener) {
        // An empty or null list never reaches the network; the listener gets error code 500 with a
        // prompt to upload photos instead.
        if (imgs != null && imgs.size() != 0) {
            // The list is sent as JSON array text, e.g. ["a.jpg","b.jpg"], alongside ahId.
            HRetrofitNetUtils.getInstance().poshSubmitCarInfo(new DefaultSubscriber(listener) {
                @Override
                public void success(JSONObject jsonObject) {
                    getListener().complete(jsonObject);
                }
            }, ahId, JSONArray.toJSONString(imgs));
        } else {
            listener.error(500, "请上传交车照片");
        }
    }
}
