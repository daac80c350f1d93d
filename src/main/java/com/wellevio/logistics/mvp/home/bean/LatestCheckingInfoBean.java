/*
 * Plain holder for the newest pending check task. It has the trip ends, model, time and price as
 * text, plus an optional list of models with counts for orders of several cars. Nothing is
 * validated, and every field stays null until set.
 */
package com.wellevio.logistics.mvp.home.bean;

import java.util.List;

/**
 * 最新待验车任务（order/latestChecking 的 data），orderSn 为空表示没有新任务
 */
public class LatestCheckingInfoBean {

    private String orderSn;
    private String from;
    private String to;
    private String model;
    private String time;
    /**
     * price and time are Strings and are not parsed or formatted here.
     */
    private String price;
    /**
     * 多车订单的车型及数量
     */
    private List<CarInfo> carList;

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public List<CarInfo> getCarList() {
        return carList;
    }

    public void setCarList(List<CarInfo> carList) {
        this.carList = carList;
    }

    /**
     * One model of a multi-car order. count is kept as a String, as received.
     */
    public static class CarInfo {
        private String model;
        private String count;

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }
    }
}
