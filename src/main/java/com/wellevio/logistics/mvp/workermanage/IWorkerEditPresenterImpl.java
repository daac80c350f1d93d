/*
 * Presenter for the worker edit screen: it deletes, adds, edits and loads one worker, and uploads
 * two images reported through separate callbacks. Add and edit first pass checkParamesNotEmpty,
 * which shows a message and stops the request on the first failing field.
 */
package com.wellevio.logistics.mvp.workermanage;

import android.text.TextUtils;

import com.wellevio.logistics.business.selectphoto.bean.UploadImageResult;
import com.wellevio.logistics.commlib.mvp.impl.DefaultModelListener;
import com.wellevio.logistics.mvp.workermanage.bean.WorkerInfotBean;

public class IWorkerEditPresenterImpl extends WorkerManageContarct.IWorkerEditPresenter {

    @Override
    public void delWorker(String helperId) {
        // On success the view only learns that the worker was deleted; the result is ignored.
        mModel.delWorker(helperId, new DefaultModelListener(getView()) {
            @Override
            public void complete(Object result) {
                IWorkerEditPresenterImpl.this.getView().delOk();

            }
        });
    }

    @Override
    public void addWorker(WorkerInfotBean workerInfotBean) {
        // When validation fails, no request is sent and no add callback fires.
        if (checkParamesNotEmpty(workerInfotBean)) {
            mModel.addWorker(workerInfotBean, new DefaultModelListener(getView()) {
                @Override
                public void complete(Object result) {
                    IWorkerEditPresenterImpl.this.getView().addOk();
                }
            });
        }
    }

    /**
     * Checks run in a fixed order: name, phone present, phone length, ID card, role. Only the
     * first failure is shown. The phone test counts characters only, so a 10-character
     * "1380013800" fails while any 11 characters pass. Role passes when at least one of role_jf,
     * role_sj and role_yc is not 0.
     */
    public boolean checkParamesNotEmpty(WorkerInfotBean workerInfotBean) {
        if (TextUtils.isEmpty(workerInfotBean.getName())){
            getView().showInfo("请输入员工姓名");
            return false;
        }else if (TextUtils.isEmpty(workerInfotBean.getPhone())){
            getView().showInfo("请输入员工手机号");
            return false;
        }else if (workerInfotBean.getPhone().length()!=11){
            getView().showInfo("请输入正确员工手机号");
            return false;
        } else if (TextUtils.isEmpty(workerInfotBean.getIdcard())){
            getView().showInfo("请输入员工身份证号");
            return false;
        }else if (workerInfotBean.getRole_jf() == 0 && workerInfotBean.getRole_sj() == 0 && workerInfotBean.getRole_yc() == 0) {
            getView().showInfo("请选择员工角色");
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void editWorker(WorkerInfotBean workerInfotBean) {
        // Same validation gate as addWorker.
        if (checkParamesNotEmpty(workerInfotBean)) {
            mModel.editWorker(workerInfotBean, new DefaultModelListener(getView()) {
                @Override
                public void complete(Object result) {
                    IWorkerEditPresenterImpl.this.getView().editOk();
                }
            });
        }
    }

    @Override
    public void uploadImageUp(String path) {
        // This and uploadImageDown differ only in the view callback, uploadUpOk or uploadDownOk,
        // which keeps the two image slots apart.
        mModel.uploadImage(new DefaultModelListener(getView()) {
            @Override
            public void complete(Object result) {
                IWorkerEditPresenterImpl.this.getView().uploadUpOk((UploadImageResult) result);
            }

            @Override
            public void error(int code, String msg) {
                // The error message from the model is replaced by a fixed upload-failed text; the
                // code is passed through.
                super.error(code,"图片上传失败！");
            }
        },path);
    }

    @Override
    public void uploadImageDown(String path) {
        mModel.uploadImage(new DefaultModelListener(getView()) {
            @Override
            public void complete(Object result) {
                IWorkerEditPresenterImpl.this.getView().uploadDownOk((UploadImageResult) result);
            }

            @Override
            public void error(int code, String msg) {
                super.error(code,"图片上传失败！");
            }
        },path);
    }

    @Override
    public void workerInfo(String helperId) {
        // The model has already bound the response to WorkerInfotBean, so the cast matches it.
        mModel.workerInfo(helperId,new DefaultModelListener(getView()){
            @Override
            public void complete(Object result) {
                IWorkerEditPresenterImpl.this.getView().workerInfo((WorkerInfotBean) result);
            }
        });
    }
}
