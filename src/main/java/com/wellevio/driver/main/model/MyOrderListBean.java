/*
 * Pairs one page of the driver's orders with the paging info that says whether another page
 * follows.
 */
package com.wellevio.driver.main.model;

import com.wellevio.driver.common.model.NextPageBean;

import java.util.List;

/**
 * One page of driver/transList/myOrder.
 */
public class MyOrderListBean {
    private List<MyOrderBean> list;
    /**
     * Paging lives in a nested NextPageBean here, unlike MyMessageListBean, which keeps nextPage
     * directly.
     */
    private NextPageBean pageInfo;

    public List<MyOrderBean> getList() {
        return list;
    }

    public void setList(List<MyOrderBean> list) {
        this.list = list;
    }

    public NextPageBean getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(NextPageBean pageInfo) {
        this.pageInfo = pageInfo;
    }
}
