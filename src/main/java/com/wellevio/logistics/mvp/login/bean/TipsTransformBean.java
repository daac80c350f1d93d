/*
 * Plain holder of two strings and one boolean, each with a setter that returns this for chaining.
 * The boolean starts as false, so visitor login counts as unavailable until
 * setCanVisitorLogin(true) is called; the strings start as null.
 */
package com.wellevio.logistics.mvp.login.bean;

public class TipsTransformBean {

    private String customLine;//客服电话内容
    private String safeCodeTips;//安全码提示
    private boolean canVisitorLogin;//true-具备游客模式；false-不具备游客模式

    public String getCustomLine() {
        return customLine;
    }

    public TipsTransformBean setCustomLine(String customLine) {
        this.customLine = customLine;
        return this;
    }

    public String getSafeCodeTips() {
        return safeCodeTips;
    }

    public TipsTransformBean setSafeCodeTips(String safeCodeTips) {
        this.safeCodeTips = safeCodeTips;
        return this;
    }

    public boolean isCanVisitorLogin() {
        return canVisitorLogin;
    }

    public TipsTransformBean setCanVisitorLogin(boolean canVisitorLogin) {
        this.canVisitorLogin = canVisitorLogin;
        return this;
    }

}
