/*
 * Network model for worker management, calling the shared HRetrofitNetUtils client. Every method
 * passes a DefaultSubscriber first and the request arguments after it. Delete, add and edit hand
 * the raw response JSON to the listener. The list and detail calls bind the response's "data"
 * object to a bean first.
 */
package com.wellevio.logistics.mvp.workermanage;

import com.alibaba.fastjson.JSONObject;
import com.wellevio.logistics.commlib.mvp.base.IModelListener;
import com.wellevio.logistics.mvp.BaseModelImpl;
import com.wellevio.logistics.mvp.DefaultSubscriber;
import com.wellevio.logistics.mvp.workermanage.bean.RequestWorkerListBean;
import com.wellevio.logistics.mvp.workermanage.bean.WorkerInfotBean;
import com.wellevio.logistics.mvp.workermanage.bean.WorkerListBean;
import com.wellevio.logistics.net.HRetrofitNetUtils;

public class IWorkerManageModelImpl extends BaseModelImpl implements WorkerManageContarct.IWorkerManageModel {
    @Override
    public void delWorker(String helperId, IModelListener modelListener) {
        // The raw JSON goes to complete; presenters only use the call as a success signal.
        HRetrofitNetUtils.getInstance().delWorker(new DefaultSubscriber(modelListener) {
            @Override
            public void success(JSONObject jsonObject) {
                getListener().complete(jsonObject);
            }
        }, helperId);
    }

    @Override
    public void addWorker(WorkerInfotBean workerInfotBean, IModelListener modelListener) {
        // The bean is passed to the client as is.
        HRetrofitNetUtils.getInstance().addWorker(new DefaultSubscriber(modelListener) {
            @Override
            public void success(JSONObject jsonObject) {
                getListener().complete(jsonObject);
            }
        }, workerInfotBean);
    }

    @Override
    public void editWorker(WorkerInfotBean workerInfotBean, IModelListener modelListener) {
        HRetrofitNetUtils.getInstance().editWorker(new DefaultSubscriber(modelListener) {
            @Override
            public void success(JSONObject jsonObject) {
                getListener().complete(jsonObject);
            }
        }, workerInfotBean);
    }

    @Override
    public void getWorkerList(RequestWorkerListBean requestWorkerListBean, IModelListener listener) {
        // Binds "data" to WorkerListBean, the type IWorkerManageListPresenterImpl casts to.
        HRetrofitNetUtils.getInstance().getWorkList(new DefaultSubscriber(listener) {
            @Override
            public void success(JSONObject jsonObject) {
                WorkerListBean workerListBean=jsonObject.getJSONObject("data").toJavaObject(WorkerListBean.class);
                getListener().complete(workerListBean);
            }
        },requestWorkerListBean);
    }

    @Override
    public void workerInfo(String helperId, IModelListener listener) {
        // Binds "data" to WorkerInfotBean, which the edit presenter casts to.
        HRetrofitNetUtils.getInstance().workerInfo(new DefaultSubscriber(listener) {
            @Override
            public void success(JSONObject jsonObject) {
                WorkerInfotBean workerListBean=jsonObject.getJSONObject("data").toJavaObject(WorkerInfotBean.class);
                getListener().complete(workerListBean);
            }
        },helperId);
    }
}
