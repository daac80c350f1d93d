/*
 * Holds a name, a valid code and a tourist value, each set through a chainable setter that returns
 * this; unset fields stay null.
 */
package com.wellevio.logistics.mvp.login.bean;

public class ReqLoginBean {

    private String name;
    private String validCode;
    private String tourist;//是否为游客模式
    public String getName() {
        return name;
    }

    public ReqLoginBean setName(String name) {
        this.name = name;
        return this;
    }

    public String getValidCode() {
        return validCode;
    }

    public ReqLoginBean setValidCode(String validCode) {
        this.validCode = validCode;
        return this;
    }

    public String getTourist() {
        return tourist;
    }

    /**
     * tourist is a String, not a boolean, and nothing here converts or checks the text.
     */
    public ReqLoginBean setTourist(String tourist) {
        this.tourist = tourist;
        return this;
    }
}
