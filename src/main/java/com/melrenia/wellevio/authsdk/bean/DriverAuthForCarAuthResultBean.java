/*
 * Holds the vehicle-certification screen data: a status, the chosen truck type and plate, the list
 * of selectable truck types, example pictures, and six uploaded photos. Each of the six photo
 * fields has a same-named example in DemoPicsBean, so a screen can pair a photo slot with its
 * sample by field name. Every getter returns the stored reference, so lists and nested beans are
 * shared with the caller, not copied. Unset reference fields are null and status is 0, which the
 * class notes treat as not certified.
 */
package com.melrenia.wellevio.authsdk.bean;

import java.util.List;

/**
 * 车辆认证信息：my/carAuthInfo 返回的 l。status：0 未认证，1 审核中，2 已认证，3 认证失败
 */
public class DriverAuthForCarAuthResultBean {

    /**
     * Defaults to 0 when never set, so a missing value reads as "not certified" under the mapping
     * above.
     */
    private int status;
    private String header;
    private String carType;
    private String carNumber;
    /**
     * Each entry's type is the code to submit, while name, size and remark are only for display.
     */
    private List<CarTypeListBean> carTypeList;
    /**
     * Null when never set; reading one sample means checking this object first, then the chosen
     * DemoPicBean.
     */
    private DemoPicsBean demoPics;
    /**
     * Six photo slots share one type, DriverAuthUploadPhotoBean, whose type field has six values
     * (0-5), one per slot; which value goes with which slot is set by the client, not here.
     */
    private DriverAuthUploadPhotoBean carPicFrontend;
    private DriverAuthUploadPhotoBean carPicWithMan;
    private DriverAuthUploadPhotoBean vehicleLicense;
    private DriverAuthUploadPhotoBean driverLicense;
    private DriverAuthUploadPhotoBean liabilityInsurance;
    private DriverAuthUploadPhotoBean compulsoryInsurance;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    /**
     * Returns the live list, so adding or removing items through it changes this bean.
     */
    public List<CarTypeListBean> getCarTypeList() {
        return carTypeList;
    }

    public void setCarTypeList(List<CarTypeListBean> carTypeList) {
        this.carTypeList = carTypeList;
    }

    public DemoPicsBean getDemoPics() {
        return demoPics;
    }

    /**
     * Replacing demoPics replaces all six samples at once; there is no per-slot merge.
     */
    public void setDemoPics(DemoPicsBean demoPics) {
        this.demoPics = demoPics;
    }

    public DriverAuthUploadPhotoBean getCarPicFrontend() {
        return carPicFrontend;
    }

    public void setCarPicFrontend(DriverAuthUploadPhotoBean carPicFrontend) {
        this.carPicFrontend = carPicFrontend;
    }

    public DriverAuthUploadPhotoBean getCarPicWithMan() {
        return carPicWithMan;
    }

    public void setCarPicWithMan(DriverAuthUploadPhotoBean carPicWithMan) {
        this.carPicWithMan = carPicWithMan;
    }

    public DriverAuthUploadPhotoBean getVehicleLicense() {
        return vehicleLicense;
    }

    public void setVehicleLicense(DriverAuthUploadPhotoBean vehicleLicense) {
        this.vehicleLicense = vehicleLicense;
    }

    public DriverAuthUploadPhotoBean getDriverLicense() {
        return driverLicense;
    }

    public void setDriverLicense(DriverAuthUploadPhotoBean driverLicense) {
        this.driverLicense = driverLicense;
    }

    public DriverAuthUploadPhotoBean getLiabilityInsurance() {
        return liabilityInsurance;
    }

    public void setLiabilityInsurance(DriverAuthUploadPhotoBean liabilityInsurance) {
        this.liabilityInsurance = liabilityInsurance;
    }

    public DriverAuthUploadPhotoBean getCompulsoryInsurance() {
        return compulsoryInsurance;
    }

    public void setCompulsoryInsurance(DriverAuthUploadPhotoBean compulsoryInsurance) {
        this.compulsoryInsurance = compulsoryInsurance;
    }

    /**
     * 货车类型：type 为提交的类型编码，name/size/remark 为展示文字
     */
    public static class CarTypeListBean {

        /**
         * Kept as a String, so compare codes with equals rather than as numbers.
         */
        private String type;
        private String name;
        private String size;
        private String remark;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }

    /**
     * 各类照片的示例图
     */
    public static class DemoPicsBean {

        /**
         * Field names mirror the outer photo slots one to one; a missing sample for any slot is
         * null.
         */
        private DemoPicBean carPicFrontend;
        private DemoPicBean carPicWithMan;
        private DemoPicBean vehicleLicense;
        private DemoPicBean driverLicense;
        private DemoPicBean liabilityInsurance;
        private DemoPicBean compulsoryInsurance;

        public DemoPicBean getCarPicFrontend() {
            return carPicFrontend;
        }

        public void setCarPicFrontend(DemoPicBean carPicFrontend) {
            this.carPicFrontend = carPicFrontend;
        }

        public DemoPicBean getCarPicWithMan() {
            return carPicWithMan;
        }

        public void setCarPicWithMan(DemoPicBean carPicWithMan) {
            this.carPicWithMan = carPicWithMan;
        }

        public DemoPicBean getVehicleLicense() {
            return vehicleLicense;
        }

        public void setVehicleLicense(DemoPicBean vehicleLicense) {
            this.vehicleLicense = vehicleLicense;
        }

        public DemoPicBean getDriverLicense() {
            return driverLicense;
        }

        public void setDriverLicense(DemoPicBean driverLicense) {
            this.driverLicense = driverLicense;
        }

        public DemoPicBean getLiabilityInsurance() {
            return liabilityInsurance;
        }

        public void setLiabilityInsurance(DemoPicBean liabilityInsurance) {
            this.liabilityInsurance = liabilityInsurance;
        }

        public DemoPicBean getCompulsoryInsurance() {
            return compulsoryInsurance;
        }

        public void setCompulsoryInsurance(DemoPicBean compulsoryInsurance) {
            this.compulsoryInsurance = compulsoryInsurance;
        }
    }

    /**
     * 一张示例图：地址、标题、说明
     */
    public static class DemoPicBean {

        /**
         * All three strings are only stored; a null url means there is no sample picture to show.
         */
        private String url;
        private String title;
        private String desc;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
