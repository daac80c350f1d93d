/*
 * Carries five string values in public fields with plain getters and setters, so reads and writes
 * can go either way and none of them check, convert or copy the values.
 */
package com.melrenia.wellevio.authsdk.company;

public class AuthComanyCerificationBean {

    public String s;
    public String c;
    public String url;// 图片地址
    public String url_big;// 大图地址
    /**
     * No getter or setter here checks for null, and each field stays null until it is set.
     */
    public String path;

    public String getS() {
        return s;
    }

    public String getC() {
        return c;
    }

    public String getUrl() {
        return url;
    }

    public String getUrl_big() {
        return url_big;
    }

    public String getPath() {
        return path;
    }

    public void setS(String s) {
        this.s = s;
    }

    public void setC(String c) {
        this.c = c;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrl_big(String url_big) {
        this.url_big = url_big;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
