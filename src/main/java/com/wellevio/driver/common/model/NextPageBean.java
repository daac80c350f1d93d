/*
 * Carries the next page number of a paged list response.
 */
package com.wellevio.driver.common.model;

/**
 * Paging info of a list response. nextPage is the page to request next; 0 means there is none.
 */
public class NextPageBean {
    /**
     * An int defaults to 0 when unset, and 0 also reads as no further page.
     */
    private int nextPage;

    public int getNextPage() {
        return nextPage;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }
}
