/*
 * Collects what is gathered before a quality check is submitted for one car of one order: account
 * phone, order number, car id, colour, model, price, remark and status, plus three child lists of
 * CommonCheckCarListInfo, Profiles and Additon. As a LitePalSupport subclass it can be saved
 * locally. The status field documents checked for a submitted check and checking for a locally
 * saved one. Setters return this for chaining, and the three list getters create an empty list on
 * first access.
 */
package com.wellevio.logistics.mvp.checkcar.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.LitePalSupport;

/**
 * 功能：提交质检预备信息的bean
 */

public class CheckPrepareInfoBean extends LitePalSupport implements Serializable {
    /**
     * 当前账户的电话
     */
    private String currentAccountPhone;
    /**
     * 订单号
     */
    private String orderSn;
    /**
     * 车籍
     */
    private List<CommonCheckCarListInfo> imgs;
    /**
     * 随车文件
     */

    private List<Profiles> profiles;

    private String color;

    private String carModel;

    private String carPrice;
    /**
     * 附加图片
     */
    private List<Additon> imgAddition;
    private String remark;
    /**
     * 订单状态  checked:完成质检请求 checking:保存到本地 ""
     */
    private String status;
    /**
     * 车辆的id
     */
    private String carId;

    public String getCurrentAccountPhone() {
        return currentAccountPhone;
    }

    public CheckPrepareInfoBean setCurrentAccountPhone(String currentAccountPhone) {
        this.currentAccountPhone = currentAccountPhone;
        return this;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public CheckPrepareInfoBean setOrderSn(String orderSn) {
        this.orderSn = orderSn;
        return this;
    }

    public List<CommonCheckCarListInfo> getImgs() {
        // A null list, whether never set or cleared through setImgs(null), is replaced by a new
        // empty ArrayList that is kept in the field. Callers can therefore add to the returned
        // list directly and see those additions on the bean.
        if (imgs == null) {
            imgs = new ArrayList<>();
        }
        return imgs;
    }

    public CheckPrepareInfoBean setImgs(List<CommonCheckCarListInfo> imgs) {
        this.imgs = imgs;
        return this;
    }

    public List<Profiles> getProfiles() {
        // Same lazy creation as getImgs, so the list returned here is the bean's own list, not a
        // copy.
        if (profiles == null) {
            profiles = new ArrayList<>();
        }
        return profiles;
    }

    public CheckPrepareInfoBean setProfiles(List<Profiles> profiles) {
        this.profiles = profiles;
        return this;
    }

    public String getColor() {
        return color;
    }

    public CheckPrepareInfoBean setColor(String color) {
        this.color = color;
        return this;
    }

    public String getCarModel() {
        return carModel;
    }

    public CheckPrepareInfoBean setCarModel(String carModel) {
        this.carModel = carModel;
        return this;
    }

    public String getCarPrice() {
        return carPrice;
    }

    public CheckPrepareInfoBean setCarPrice(String carPrice) {
        this.carPrice = carPrice;
        return this;
    }

    public List<Additon> getImgAddition() {
        // Same rule again: this getter never returns null, so a bean without additional pictures
        // yields an empty list.
        if (imgAddition == null) {
            imgAddition = new ArrayList<>();
        }
        return imgAddition;
    }

    public CheckPrepareInfoBean setImgAddition(List<Additon> imgAddition) {
        this.imgAddition = imgAddition;
        return this;
    }

    public String getRemark() {
        return remark;
    }

    public CheckPrepareInfoBean setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public String getStatus() {
        return status;
    }

    public CheckPrepareInfoBean setStatus(String status) {
        this.status = status;
        return this;
    }

    public String getCarId() {
        return carId;
    }

    public CheckPrepareInfoBean setCarId(String carId) {
        this.carId = carId;
        return this;
    }
}
