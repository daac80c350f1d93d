/*
 * Carries a search string; setSearch returns the same instance so creating and setting chain.
 */
package com.wellevio.logistics.business.order.event;

public class SearchEvent {

    private String search;

    public String getSearch() {
        return search;
    }

    public SearchEvent setSearch(String search) {
        this.search = search;
        return this;
    }
}
