/*
 * Builds the start-transport request. It first checks that images were uploaded, then turns the
 * profiles into a code-to-selected map and the images into a list of basenames. It serializes both
 * to JSON strings with fastjson and hands them to the model. It also loads the profile list from
 * the model for the view.
 */
package com.wellevio.logistics.mvp.orderdetail.impl;

import com.alibaba.fastjson.JSON;
import com.wellevio.logistics.business.selectphoto.bean.UploadImageResult;
import com.wellevio.logistics.commlib.mvp.impl.DefaultModelListener;
import com.wellevio.logistics.commlib.utils.CollectionUtils;
import com.wellevio.logistics.mvp.checkcar.bean.Profiles;
import com.wellevio.logistics.mvp.orderdetail.OrderDetailContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IOrderStartTransportPresenterImpl extends OrderDetailContract.IOrderStartTransportPresenter {

    @Override
    public void startTransPort(String orderSn, List<Profiles> profileList, List<UploadImageResult> imageList) {
        // Stops with a message to the view when isEmpty reports imageList empty, so the model is
        // not called without images.
        if (CollectionUtils.isEmpty(imageList)) {
            getView().showInfo("请上传承运单");
            return;
        }
        Map<String, String> selectedMap = new HashMap<>();
        for (int i = 0; i < profileList.size(); i++) {
            Profiles profiles = profileList.get(i);
            // Keys are profile codes, so when two profiles share code A the map keeps only the
            // second one's selected value.
            selectedMap.put(profiles.getCode(), String.valueOf(profiles.getSelected()));
        }
        List<String> imgList = new ArrayList<>();
        if (imageList != null && imageList.size() > 0) {
            for (UploadImageResult info : imageList) {
                imgList.add(info.getBasename());
            }
        }

        mModel.startTransPort(orderSn, JSON.toJSONString(selectedMap), JSON.toJSONString(imgList), new DefaultModelListener(getView()) {
            @Override
            public void complete(Object o) {
                IOrderStartTransportPresenterImpl.this.getView().startTansPortSuc();
            }
        });
    }


    @Override
    public void getStartTransportPrepareInfo(String orderSn) {
        mModel.getStartTransportPrepareInfo(orderSn, new DefaultModelListener(getView()) {
            @Override
            public void complete(Object o) {
                IOrderStartTransportPresenterImpl.this.getView().getStartTransportPrepareInfoSuc((List<Profiles>) o);
            }
        });
    }
}
