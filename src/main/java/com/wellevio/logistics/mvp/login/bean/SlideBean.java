/*
 * Carries the values for the slider check as four Strings and one int flag, with plain getters and
 * setters.
 */
package com.wellevio.logistics.mvp.login.bean;

/**
 * 滑块验证信息（verify/slideUrl 的 data），页面地址为 slideUrl?appkey=&scene=&token=
 */
public class SlideBean {

    private String slideUrl;
    private String appkey;
    private String scene;
    private String token;
    /**
     * 1 需要显示滑块验证
     */
    private int isShow;

    public String getSlideUrl() {
        return slideUrl;
    }

    public void setSlideUrl(String slideUrl) {
        this.slideUrl = slideUrl;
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

    /**
     * isShow reads 0 when it was never set, so an absent value does not show the slider, because
     * only 1 does.
     */
    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }
}
