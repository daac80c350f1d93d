/*
 * Carries an update result as an int code, an intro text and a url. Values are stored as given
 * with no checks, and each setter returns this for chaining.
 */
package com.wellevio.logistics.mvp.home.bean;

public class UpdateBean {

    private int code;
    private String intro;
    private String url;

    public int getCode() {
        return code;
    }

    public UpdateBean setCode(int code) {
        this.code = code;
        return this;
    }

    public String getIntro() {
        return intro;
    }

    public UpdateBean setIntro(String intro) {
        this.intro = intro;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public UpdateBean setUrl(String url) {
        this.url = url;
        return this;
    }
}
