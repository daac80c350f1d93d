/*
 * Holds one car-check record as plain fields with getters and setters; nothing is computed or
 * checked. The two image lists have different shapes: ImgsBean carries intro, urlSmall and
 * urlLarge, while ImgAdditionBean has only small and large. Lists and strings stay null when not
 * set, and status reads 0 until set.
 */
package com.wellevio.logistics.mvp.checkcar.bean;

import java.util.List;

/**
 * 功能：验车详情（submit/reviewCheckCar 的 data）
 */
public class CheckCarDetailBean {

    private String carModel;
    /**
     * Kept as a String, as given; it is not parsed here.
     */
    private String carPrice;
    private String color;
    /**
     * 验车照片
     */
    private List<ImgsBean> imgs;
    /**
     * 其它外损照片
     */
    private List<ImgAdditionBean> imgAddition;
    /**
     * 随车附件名称
     */
    private List<String> profiles;
    /**
     * statusTip is text kept beside the numeric status, and nothing here ties the two together.
     */
    private String statusTip;
    /**
     * 0 未验车
     */
    private int status;
    private String remark;

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public String getCarPrice() {
        return carPrice;
    }

    public void setCarPrice(String carPrice) {
        this.carPrice = carPrice;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public List<ImgsBean> getImgs() {
        return imgs;
    }

    public void setImgs(List<ImgsBean> imgs) {
        this.imgs = imgs;
    }

    public List<ImgAdditionBean> getImgAddition() {
        return imgAddition;
    }

    public void setImgAddition(List<ImgAdditionBean> imgAddition) {
        this.imgAddition = imgAddition;
    }

    public List<String> getProfiles() {
        return profiles;
    }

    public void setProfiles(List<String> profiles) {
        this.profiles = profiles;
    }

    public String getStatusTip() {
        return statusTip;
    }

    public void setStatusTip(String statusTip) {
        this.statusTip = statusTip;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Only 0 has a stated meaning; other values are stored as given.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * One entry of imgs: three String values with no logic.
     */
    public static class ImgsBean {
        private String intro;
        private String urlSmall;
        private String urlLarge;

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getUrlSmall() {
            return urlSmall;
        }

        public void setUrlSmall(String urlSmall) {
            this.urlSmall = urlSmall;
        }

        public String getUrlLarge() {
            return urlLarge;
        }

        public void setUrlLarge(String urlLarge) {
            this.urlLarge = urlLarge;
        }
    }

    /**
     * One entry of imgAddition. It has no intro, only small and large.
     */
    public static class ImgAdditionBean {
        private String small;
        private String large;

        public String getSmall() {
            return small;
        }

        public void setSmall(String small) {
            this.small = small;
        }

        public String getLarge() {
            return large;
        }

        public void setLarge(String large) {
            this.large = large;
        }
    }
}
