/*
 * Plain data holder for a quote detail, with only getters and setters and no logic, so values come
 * back exactly as set. Amounts, counts and IDs are all strings. The nested MyBean holds the user's
 * own quote and is null when there is none. Both classes implement Serializable because Java
 * serialization of the outer object also writes the nested one, and a non-serializable field would
 * make it fail.
 */
package com.wellevio.logistics.business.hotorder.bean;

import java.io.Serializable;

/**
 * 热门货源详情（quotePrice/detail 的 data），经 Intent 传给报价编辑页，所以可序列化
 */
public class QuotePriceDetailBean implements Serializable {

    private String lid;
    /**
     * 4待报价 1已报价 2报价成功
     */
    private int status;
    private String statusMsg;
    private String modelName;
    /**
     * 车辆台数（数字字符串）
     */
    private String carNum;
    /**
     * Held as raw text; no format is checked.
     */
    private String putCarTime;
    private String departureAddress;
    private String destinationAddress;
    private String remark;
    private String phone;
    private String orderSn;
    /**
     * Defaults to 0 when never set.
     */
    private int opCode;
    /**
     * The city IDs are strings and are only stored here; comparing or parsing them is left to
     * callers.
     */
    private String startCityId;
    private String destinationCityId;
    /**
     * 我的报价，没有报价时为 null
     */
    private MyBean my;

    public String getLid() {
        return lid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getPutCarTime() {
        return putCarTime;
    }

    public void setPutCarTime(String putCarTime) {
        this.putCarTime = putCarTime;
    }

    public String getDepartureAddress() {
        return departureAddress;
    }

    public void setDepartureAddress(String departureAddress) {
        this.departureAddress = departureAddress;
    }

    public String getDestinationAddress() {
        return destinationAddress;
    }

    public void setDestinationAddress(String destinationAddress) {
        this.destinationAddress = destinationAddress;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public int getOpCode() {
        return opCode;
    }

    public void setOpCode(int opCode) {
        this.opCode = opCode;
    }

    public String getStartCityId() {
        return startCityId;
    }

    public void setStartCityId(String startCityId) {
        this.startCityId = startCityId;
    }

    public String getDestinationCityId() {
        return destinationCityId;
    }

    public void setDestinationCityId(String destinationCityId) {
        this.destinationCityId = destinationCityId;
    }

    public MyBean getMy() {
        return my;
    }

    public void setMy(MyBean my) {
        this.my = my;
    }

    /**
     * The user's own quote. Its fields use underscore names, so the getters and setters carry the
     * underscores too. All amounts are strings, and no parsing or checking happens here.
     */
    public static class MyBean implements Serializable {
        private String id;
        private String per_price;
        private String total_price;
        private String penny;
        private String price_remark;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPer_price() {
            return per_price;
        }

        public void setPer_price(String per_price) {
            this.per_price = per_price;
        }

        public String getTotal_price() {
            return total_price;
        }

        public void setTotal_price(String total_price) {
            this.total_price = total_price;
        }

        public String getPenny() {
            return penny;
        }

        public void setPenny(String penny) {
            this.penny = penny;
        }

        public String getPrice_remark() {
            return price_remark;
        }

        public void setPrice_remark(String price_remark) {
            this.price_remark = price_remark;
        }
    }
}
