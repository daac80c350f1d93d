/*
 * Holds one company search result: its id and name, both Strings and null when unset.
 */
package com.melrenia.wellevio.authsdk.company;

/**
 * 公司搜索结果（my/searchCompany）的一项：公司 id 与名称
 */
public class AuthCompanyInfoBean {

    private String id;
    private String company;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }
}
