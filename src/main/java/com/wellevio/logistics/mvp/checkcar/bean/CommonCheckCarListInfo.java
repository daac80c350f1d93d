/*
 * Shared item for lists such as on-board documents and car labels. A code and intro identify the
 * entry, three URL strings hold its small, large and base images, and selected marks whether it
 * was picked. It extends LitePalSupport for local storage, and its setters return this for
 * chaining.
 */
package com.wellevio.logistics.mvp.checkcar.bean;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/**
 * 功能：随车文件、车辆标签等通用的bean
 */

public class CommonCheckCarListInfo extends LitePalSupport implements Serializable {
    private String code;
    private String intro;
    private String urlSmall;
    private String urlLarge;
    private String urlBase;
    /**
     * An int flag rather than a boolean; it starts at 0 and no value range is enforced here.
     */
    private int selected;

    /**
     * Needed explicitly because declaring the two-argument constructor removes Java's implicit
     * no-argument one, and code that creates instances without arguments would otherwise fail to
     * compile.
     */
    public CommonCheckCarListInfo() {
    }

    public CommonCheckCarListInfo(String code, String intro) {
        this.code = code;
        this.intro = intro;
    }

    public String getUrlBase() {
        return urlBase;
    }

    public CommonCheckCarListInfo setUrlBase(String urlBase) {
        this.urlBase = urlBase;
        return this;
    }

    public String getCode() {
        return code;
    }

    public CommonCheckCarListInfo setCode(String code) {
        this.code = code;
        return this;
    }

    public String getIntro() {
        return intro;
    }

    public CommonCheckCarListInfo setIntro(String intro) {
        this.intro = intro;
        return this;
    }

    public String getUrlSmall() {
        return urlSmall;
    }

    public CommonCheckCarListInfo setUrlSmall(String urlSmall) {
        this.urlSmall = urlSmall;
        return this;
    }

    public String getUrlLarge() {
        return urlLarge;
    }

    public CommonCheckCarListInfo setUrlLarge(String urlLarge) {
        this.urlLarge = urlLarge;
        return this;
    }

    public int getSelected() {
        return selected;
    }

    public CommonCheckCarListInfo setSelected(int selected) {
        this.selected = selected;
        return this;
    }
}
