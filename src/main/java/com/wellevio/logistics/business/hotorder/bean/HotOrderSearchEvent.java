/*
 * Carries a search string; the setter returns this, so creating and assigning can be chained.
 */
package com.wellevio.logistics.business.hotorder.bean;

public class HotOrderSearchEvent {
    private String search;

    public String getSearch() {
        return search;
    }

    public HotOrderSearchEvent setSearch(String search) {
        this.search = search;
        return this;
    }
}
