/*
 * Holds the page number and keyword for a worker-list query. The page starts at 1, and each setter
 * returns the same object so calls can be chained.
 */
package com.wellevio.logistics.mvp.workermanage.bean;

public class RequestWorkerListBean {

    private int page = 1;
    private String keyword;

    public int getPage() {
        return page;
    }

    public RequestWorkerListBean setPage(int page) {
        this.page = page;
        return this;
    }

    public String getKeyword() {
        return keyword;
    }

    public RequestWorkerListBean setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }
}
