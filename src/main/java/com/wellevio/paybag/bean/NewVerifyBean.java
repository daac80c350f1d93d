/*
 * Holds the response that decides whether sliding verification is needed. When t is 1, url,
 * appkey, scene and token together form the address of the verification page.
 */
package com.wellevio.paybag.bean;

/**
 * login/GetNewVerify 的 l：t 1 需要滑动验证（url?appkey=&scene=&token=），0 不需要。
 */
public class NewVerifyBean {

    /**
     * An int, so a missing key reads as 0, meaning no verification.
     */
    private int t;
    private String url;
    private String appkey;
    private String scene;
    private String token;

    public int getT() {
        return t;
    }

    public void setT(int t) {
        this.t = t;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
