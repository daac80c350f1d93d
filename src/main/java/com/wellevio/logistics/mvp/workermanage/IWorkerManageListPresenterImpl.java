/*
 * Presenter for the worker list screen: it fetches a page of workers and deletes one, passing each
 * outcome to the list view.
 */
package com.wellevio.logistics.mvp.workermanage;

import com.wellevio.logistics.commlib.mvp.impl.DefaultModelListener;
import com.wellevio.logistics.mvp.workermanage.bean.RequestWorkerListBean;
import com.wellevio.logistics.mvp.workermanage.bean.WorkerListBean;

public class IWorkerManageListPresenterImpl extends WorkerManageContarct.IWorkerManageListPresenter {


    @Override
    public void delWorker(String helperId) {
        // The view is told only that the delete finished, not which worker was removed.
        mModel.delWorker(helperId, new DefaultModelListener(getView()) {
            @Override
            public void complete(Object result) {
                IWorkerManageListPresenterImpl.this.getView().delOk();
            }
        });
    }

    @Override
    public void getWorkerList(RequestWorkerListBean requestWorkerListBean) {
        // The model passes a WorkerListBean to complete, which the cast relies on.
        mModel.getWorkerList(requestWorkerListBean, new DefaultModelListener(getView()) {
            @Override
            public void complete(Object result) {
                IWorkerManageListPresenterImpl.this.getView().workerList((WorkerListBean) result);
            }
        });
    }

}
