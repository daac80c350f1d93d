/*
 * Declares the check-car screen contract: one model interface shared by three presenter/view
 * pairs, for filling in a check, viewing one check's detail and listing an order's checks. Each
 * presenter calls the model with a listener and forwards the completed data to its typed view
 * method.
 */
package com.wellevio.logistics.mvp.checkcar;

import com.wellevio.logistics.business.selectphoto.bean.UploadImageResult;
import com.wellevio.logistics.commlib.mvp.base.IBaseModel;
import com.wellevio.logistics.commlib.mvp.base.IBaseView;
import com.wellevio.logistics.commlib.mvp.base.IModelListener;
import com.wellevio.logistics.commlib.mvp.impl.IBasePresenter;
import com.wellevio.logistics.mvp.checkcar.bean.CheckCarDetailBean;
import com.wellevio.logistics.mvp.checkcar.bean.CheckCarsBean;
import com.wellevio.logistics.mvp.checkcar.bean.CheckPrepareInfoBean;
import com.wellevio.logistics.mvp.checkcar.bean.Profiles;

import java.util.List;
import java.util.Map;

public interface CheckCarContract {
    /**
     * model层 数据操作接口
     */
    interface ICheckCarModel extends IBaseModel {

        /**
         * Implemented to answer from the local saved copy when one exists for the logged-in phone,
         * the order and the optional check item code, and otherwise from the server.
         */
        void getCheckPrepareInfo(String orderSn, String checkItemCode, IModelListener listener);

        void checkCarClear(String checkItemCode, String orderSn, IModelListener listener);

        /**
         * images maps zero-padded position keys to uploaded basenames, filesUrl holds attachment
         * basenames and vinDetail maps each profile code to its selected flag, as the presenter
         * builds them.
         */
        void submitCheckCarInfo(String orderSn, Map images, List<String> filesUrl, Map vinDetail, int checkResult, String result, String checkItemCode, IModelListener listener);

        /**
         * Stores the form locally, replacing any earlier saved copy for the same phone, order and
         * check item code.
         */
        void saveCheckCarInfoLocation(CheckPrepareInfoBean checkPrepareInfoBean, String orderSn, List<UploadImageResult> uploadImageResultsImgs, List<UploadImageResult> uploadImageResults, List<Profiles> profile, int checkResult, String result, String checkItemCode, IModelListener listener);

        void getCheckCarDetail( String orderSn,String checkItemCode,IModelListener listener);

        void getCheckCars( String orderSn,IModelListener listener);

    }

    /**
     * view层 页面操作接口
     */
    interface ICheckCarView extends IBaseView {


        /**
         * Receives the result of one image upload started by uploadImageSingle.
         */
        void uploadCommplete(UploadImageResult uploadImageResult);

        void checkPrepareInfo(CheckPrepareInfoBean checkPrepareInfoBean);

        void checkCarClearSuc();

        void submitCheckCarInfoSuc();

        void saveCheckCarInfoLocationSuc();

    }

    /**
     * presenter层 业务逻辑接口
     */
    abstract class ICheckCarPresenter extends IBasePresenter<ICheckCarModel, ICheckCarView> {

        public abstract void uploadImageSingle(String filePath);

        public abstract void getCheckPrepareInfo(String orderSn, String checkItemCode);

        public abstract void checkCarClear(String orderSn, String checkItemCode);

        /**
         * Reports the first problem through showInfo instead of submitting: at least eleven
         * photos, one selected profile and a chosen result are required.
         */
        public abstract void submitCheckCarInfo(String orderSn, List<UploadImageResult> imgs, List<UploadImageResult> fujians, List<Profiles> profile, int checkResult, String result, String checkItemCode);

        /**
         * Unlike submitCheckCarInfo, passes the form to the model without any checks, so
         * incomplete forms can be saved.
         */
        public abstract void saveCheckCarInfoLocation(CheckPrepareInfoBean checkPrepareInfoBean, String orderSn, List<UploadImageResult> imgs, List<UploadImageResult> fujians, List<Profiles> profile, int checkResult, String result, String checkItemCode);

    }

    /**
     * view层 页面操作接口
     */
    interface ICheckCarDetailView extends IBaseView {
        void getCheckCarDetailComplete(CheckCarDetailBean obj);
    }

    /**
     * presenter层 业务逻辑接口
     */
    abstract class ICheckCarDetailPresenter extends IBasePresenter<ICheckCarModel, ICheckCarDetailView> {

        public abstract void getCheckCarDetail( String orderSn,String checkItemCode);
    }


    /**
     * view层 页面操作接口
     */
    interface ICheckCarsView extends IBaseView {
        void getCheckCarsComplete(CheckCarsBean checkCarsBean);
    }

    /**
     * presenter层 业务逻辑接口
     */
    abstract class ICheckCarsPresenter extends IBasePresenter<ICheckCarModel, ICheckCarsView> {

        public abstract void getCheckCars( String orderSn);
    }

}
