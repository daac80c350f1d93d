/*
 * Drives the check-car form: it uploads single photos, loads the prepare info, validates and
 * submits the check, saves a local copy and clears a check. Each call passes the shared model a
 * DefaultModelListener bound to the view, whose complete forwards the result to the matching view
 * method.
 */
package com.wellevio.logistics.mvp.checkcar;

import com.wellevio.logistics.business.selectphoto.bean.UploadImageResult;
import com.wellevio.logistics.commlib.mvp.impl.DefaultModelListener;
import com.wellevio.logistics.mvp.checkcar.bean.CheckPrepareInfoBean;
import com.wellevio.logistics.mvp.checkcar.bean.Profiles;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ICheckCarPresenterImpl extends CheckCarContract.ICheckCarPresenter {
    @Override
    public void uploadImageSingle(String filePath) {
        mModel.uploadImage(new DefaultModelListener(getView()) {
            @Override
            public void complete(Object data) {
                ICheckCarPresenterImpl.this.getView().uploadCommplete((UploadImageResult) data);
            }

            @Override
            public void error(int code, String msg) {
                // Keeps the error code but replaces the server message with a fixed upload-failure
                // text.
                super.error(code, "图片上传失败！");
            }
        }, filePath);
    }

    @Override
    public void getCheckPrepareInfo(String orderSn, String checkItemCode) {
        mModel.getCheckPrepareInfo(orderSn, checkItemCode, new DefaultModelListener(getView()) {
            @Override
            public void complete(Object data) {
                // The model may complete synchronously from the local copy, so the view can be
                // called before this method returns.
                ICheckCarPresenterImpl.this.getView().checkPrepareInfo((CheckPrepareInfoBean) data);
            }
        });
    }

    @Override
    public void submitCheckCarInfo(String orderSn, List<UploadImageResult> imgs, List<UploadImageResult> fujians, List<Profiles> profile, int checkResult, String result, String checkItemCode) {
        // Checks run in order and stop at the first failure: fewer than eleven photos, then no
        // profile with selected equal to 1, then checkResult -1 meaning no result was chosen. imgs
        // and profile must not be null.
        if (imgs.size() < 11) {
            getView().showInfo("请上传至少11张验车照片后提交");
            return;
        }
        int imgSum = 0;
        for (Profiles profiles : profile) {
            if (profiles.getSelected() == 1) {
                imgSum++;
            }
        }
        if (imgSum < 1) {
            getView().showInfo("请选择随车资料及附件");
            return;
        }
        if (checkResult == -1) {
            getView().showInfo("请选择验车结果");
            return;
        }
        Map<String, String> imgMaps = new HashMap<>();
        for (int i = 0; i < imgs.size(); i++) {
            // The "add" placeholder marks an empty photo slot; one anywhere aborts the submit,
            // even with eleven or more entries.
            if ("add".equals(imgs.get(i).getUrl())) {
                getView().showInfo("请上传至少11张验车照片后提交");
                return;
            }
            // Keys are one-based, so the first photo becomes "001" and the tenth "010".
            imgMaps.put(positionToKey(i + 1), imgs.get(i).getBasename());
        }
        List<String> fujianUrl = new ArrayList<>();

        if (fujians != null && fujians.size() > 0) {
            for (UploadImageResult uploadImageResult : fujians) {
                fujianUrl.add(uploadImageResult.getBasename());
            }
        }

        Map<String, Integer> vinDetail = new HashMap<>();
        for (int i = 0; i < profile.size(); i++) {
            Profiles profiles = profile.get(i);
            // Every profile is sent, selected or not; a repeated code keeps the last entry's flag.
            vinDetail.put(profiles.getCode(), profiles.getSelected());
        }
        ((CheckCarContract.ICheckCarModel) mModel).submitCheckCarInfo(orderSn, imgMaps, fujianUrl, vinDetail, checkResult, result, checkItemCode, new DefaultModelListener(getView()) {
            @Override
            public void complete(Object data) {
                ICheckCarPresenterImpl.this.getView().submitCheckCarInfoSuc();
            }
        });
    }

    @Override
    public void saveCheckCarInfoLocation(CheckPrepareInfoBean checkPrepareInfoBean, String orderSn, List<UploadImageResult> imgs, List<UploadImageResult> fujians, List<Profiles> profile, int checkResult, String result, String checkItemCode) {
        ((CheckCarContract.ICheckCarModel) mModel).saveCheckCarInfoLocation(checkPrepareInfoBean, orderSn, imgs, fujians, profile, checkResult, result, checkItemCode, new DefaultModelListener(getView()) {
            @Override
            public void complete(Object data) {
                ICheckCarPresenterImpl.this.getView().saveCheckCarInfoLocationSuc();
            }
        });
    }

    @Override
    public void checkCarClear(String orderSn, String checkItemCode) {
        mModel.checkCarClear(orderSn, checkItemCode, new DefaultModelListener(getView()) {
            @Override
            public void complete(Object data) {
                ICheckCarPresenterImpl.this.getView().checkCarClearSuc();
            }
        });
    }

    /**
     * Pads to three digits for positions 1 to 99: 7 gives "007" and 42 gives "042", while 100
     * gives "0100".
     */
    public String positionToKey(int position) {
        if (position < 10) {
            return "00" + position;
        } else {
            return "0" + position;
        }
    }
}
