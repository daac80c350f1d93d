/*
 * Holds one additional picture as three strings named base, large and small. Extending
 * LitePalSupport lets LitePal store it, and each setter returns this so calls can be chained when
 * building an instance.
 */
package com.wellevio.logistics.mvp.checkcar.bean;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/**
 * 功能：附加图片
 */

public class Additon extends LitePalSupport implements Serializable {
    private String base;
    private String large;
    private String small;

    public String getBase() {
        return base;
    }

    public Additon setBase(String base) {
        this.base = base;
        return this;
    }

    public String getSmall() {
        return small;
    }

    public Additon setSmall(String small) {
        this.small = small;
        return this;
    }

    public String getLarge() {
        return large;
    }

    public Additon setLarge(String large) {
        this.large = large;
        return this;
    }
}
