/*
 * Contract for worker management: one model shared by a list presenter and an edit presenter, each
 * with its own view.
 */
package com.wellevio.logistics.mvp.workermanage;

import com.wellevio.logistics.business.selectphoto.bean.UploadImageResult;
import com.wellevio.logistics.commlib.mvp.base.IBaseModel;
import com.wellevio.logistics.commlib.mvp.base.IBaseView;
import com.wellevio.logistics.commlib.mvp.base.IModelListener;
import com.wellevio.logistics.commlib.mvp.impl.IBasePresenter;
import com.wellevio.logistics.mvp.workermanage.bean.RequestWorkerListBean;
import com.wellevio.logistics.mvp.workermanage.bean.WorkerInfotBean;
import com.wellevio.logistics.mvp.workermanage.bean.WorkerListBean;

public interface WorkerManageContarct {

    /**
     * Listener-based async calls, shared by both presenters.
     */
    interface IWorkerManageModel extends IBaseModel {
        void delWorker(String helperId, IModelListener modelListener);

        void addWorker(WorkerInfotBean workerInfotBean, IModelListener modelListener);

        void editWorker(WorkerInfotBean workerInfotBean, IModelListener modelListener);

        void getWorkerList(RequestWorkerListBean requestWorkerListBean, IModelListener listener);

        void workerInfo(String helperId, IModelListener listener);
    }

    /**
     * The list screen can only fetch and delete.
     */
    abstract class IWorkerManageListPresenter extends IBasePresenter<IWorkerManageModel, WorkerManageContarct.IWorkerManageListView> {
        public abstract void delWorker(String helperId);
        public abstract void getWorkerList(RequestWorkerListBean requestWorkerListBean);
    }

    /**
     * Shared base view, so both screens can receive delOk from delete requests.
     */
    interface IDelWorkerView extends IBaseView {
        void delOk();
    }

    interface IWorkerManageListView extends IDelWorkerView {
        void workerList(WorkerListBean data);
    }

    /**
     * Same model type as the list presenter, with a wider view for add, edit, details and the two
     * image uploads.
     */
    abstract class IWorkerEditPresenter extends IBasePresenter<WorkerManageContarct.IWorkerManageModel, WorkerManageContarct.IWorkerEditView> {
        public abstract void delWorker(String helperId);

        public abstract void addWorker(WorkerInfotBean requestWorkerListBean);

        public abstract void editWorker(WorkerInfotBean requestWorkerListBean);

        /**
         * Up and down uploads are separate methods so each result reaches its own view callback.
         */
        public abstract void uploadImageUp(String s);

        public abstract void uploadImageDown(String s);

        public abstract void workerInfo(String helperId);
    }


    /**
     * Inherits delOk, so a delete from the edit screen uses the same callback as the list screen.
     */
    interface IWorkerEditView extends IDelWorkerView {
        void addOk();

        void editOk();

        void uploadUpOk(UploadImageResult uploadImageResult);

        void uploadDownOk(UploadImageResult uploadImageResult);

        void workerInfo(WorkerInfotBean workerListBean);
    }
}
