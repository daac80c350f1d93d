/*
 * Plain data holder for one page of the quote-price list response. It carries the page numbers,
 * the count of entries still waiting for a quote, and the rows themselves. Each getter returns the
 * stored field and each setter replaces it, with no checks or conversion. Values are kept exactly
 * as received, so callers must handle zeros and unknown codes themselves.
 */
package com.wellevio.logistics.business.hotorder.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门货源列表（quotePrice/list 的 data）
 */
public class QuotePriceListBean {

    /**
     * nowPage : 1
     * nextPage : 2
     * waitQuoteNum : 3
     * list : [{"lid":"12","startProvince":"河北","startCity":"石家庄","destinationProvince":"广东","destinationCity":"广州","modelName":"一汽奔腾B70","carNum":"2","statusMsg":"待报价","buttonMsg":"去报价","status":4}]
     */

    private int nowPage;
    /**
     * 0 表示没有下一页
     */
    private int nextPage;
    /**
     * 待报价数量（角标）
     */
    private int waitQuoteNum;
    /**
     * Starts as an empty ArrayList, so a bean that never had setList called returns an empty list
     * rather than null. setList can still store null. getList hands out this same list object, so
     * a caller that changes it changes the bean.
     */
    private List<ListBean> list = new ArrayList<>();

    public int getNowPage() {
        return nowPage;
    }

    public void setNowPage(int nowPage) {
        this.nowPage = nowPage;
    }

    public int getNextPage() {
        return nextPage;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public int getWaitQuoteNum() {
        return waitQuoteNum;
    }

    public void setWaitQuoteNum(int waitQuoteNum) {
        this.waitQuoteNum = waitQuoteNum;
    }

    /**
     * Returns the live list and not a copy.
     */
    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One row of the list: the route, the car model and count, and the status texts that the
     * server supplies for the row label and its button.
     */
    public static class ListBean {
        private String lid;
        private String startProvince;
        private String startCity;
        private String destinationProvince;
        private String destinationCity;
        private String modelName;
        /**
         * Kept as a String, matching the quoted sample value "2", so nothing here parses or
         * validates it as a number.
         */
        private String carNum;
        /**
         * Display text comes ready-made in statusMsg and buttonMsg, separate from the numeric
         * status code below.
         */
        private String statusMsg;
        private String buttonMsg;
        /**
         * 1已报价 2报价成功 4待报价
         */
        private int status;

        public String getLid() {
            return lid;
        }

        public void setLid(String lid) {
            this.lid = lid;
        }

        public String getStartProvince() {
            return startProvince;
        }

        public void setStartProvince(String startProvince) {
            this.startProvince = startProvince;
        }

        public String getStartCity() {
            return startCity;
        }

        public void setStartCity(String startCity) {
            this.startCity = startCity;
        }

        public String getDestinationProvince() {
            return destinationProvince;
        }

        public void setDestinationProvince(String destinationProvince) {
            this.destinationProvince = destinationProvince;
        }

        public String getDestinationCity() {
            return destinationCity;
        }

        public void setDestinationCity(String destinationCity) {
            this.destinationCity = destinationCity;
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

        public String getStatusMsg() {
            return statusMsg;
        }

        public void setStatusMsg(String statusMsg) {
            this.statusMsg = statusMsg;
        }

        public String getButtonMsg() {
            return buttonMsg;
        }

        public void setButtonMsg(String buttonMsg) {
            this.buttonMsg = buttonMsg;
        }

        /**
         * Returns the raw code. A value other than the listed 1, 2 and 4 is stored and returned
         * unchanged.
         */
        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
