/*
 * Request parameters for fetching the car list: a type, a name and a page number. The setters
 * return this, so they chain.
 */
package com.wellevio.logistics.mvp.home.bean;

public class ReqCarListbean {
    private String type;
    private String name;
    /**
     * Defaults to 1, so a new request carries page 1 unless setPage is called.
     */
    private int page = 1;

    public String getType() {
        return type;
    }

    public ReqCarListbean setType(String type) {
        this.type = type;
        return this;
    }

    public int getPage() {
        return page;
    }

    public ReqCarListbean setPage(int page) {
        this.page = page;
        return this;
    }

    public String getName() {
        return name;
    }

    public ReqCarListbean setName(String name) {
        this.name = name;
        return this;
    }
}
