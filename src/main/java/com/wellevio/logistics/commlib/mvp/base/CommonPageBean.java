/*
 * Serializable plain holder for the paging block. Its setters store values without checks, so
 * callers decide when to stop paging. For example, current 3, total 3 and nextPage 0 mean the last
 * page has been reached.
 */
package com.wellevio.logistics.commlib.mvp.base;

import java.io.Serializable;

/**
 * Paging block of a list response: {"current":1,"total":3,"nextPage":2}. current is the page
 * just returned (from 1), total the page count (0 when the list is empty), nextPage the page to
 * ask for next (0 on the last page).
 */
public class CommonPageBean implements Serializable {

    private int current;
    private int total;
    private int nextPage;

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getNextPage() {
        return nextPage;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }
}
