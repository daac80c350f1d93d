/*
 * One on-board document entry with a code, an intro and an int selected flag that defaults to 0.
 * It extends LitePalSupport for local storage, is the element type of CheckPrepareInfoBean's
 * profiles list, and its setters return this for chaining.
 */
package com.wellevio.logistics.mvp.checkcar.bean;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/**
 * 功能：随车文件
 */

public class Profiles extends LitePalSupport implements Serializable {
    private String code;
    private String intro;
    private int selected;

    public String getCode() {
        return code;
    }

    public Profiles setCode(String code) {
        this.code = code;
        return this;
    }

    public String getIntro() {
        return intro;
    }

    public Profiles setIntro(String intro) {
        this.intro = intro;
        return this;
    }

    public int getSelected() {
        return selected;
    }

    public Profiles setSelected(int selected) {
        this.selected = selected;
        return this;
    }
}
