/*
 * Carries one page of messages together with the number of the page after it.
 */
package com.wellevio.driver.message.model;

import java.util.List;

/**
 * One page of driver/user/msgList; nextPage 0 means the last page.
 */
public class MyMessageListBean {
    private List<MyMessageBean> list;
    /**
     * The int default of 0 applies when the field is absent, so a missing value reads as the last
     * page.
     */
    private int nextPage;

    public List<MyMessageBean> getList() {
        return list;
    }

    public void setList(List<MyMessageBean> list) {
        this.list = list;
    }

    public int getNextPage() {
        return nextPage;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }
}
