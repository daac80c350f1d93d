/*
 * Holds one image slot of an upload form: a view type from the four constants, the image's url and
 * bigUrl, and labels such as desc, key and examples. Setters return this, so a slot can be built
 * in one chained expression.
 */
package com.wellevio.driver.common.model;

import java.io.Serializable;

public class UploadImageBean implements Serializable {

    /**
     * UploadImageDialog picks its buttons from IMAGE and FAIL, and it treats any other value, ADD
     * and UPLOAD included, as an empty slot.
     */
    public static final int ADD = 0;

    public static final int UPLOAD = 1;

    public static final int FAIL = 2;

    public static final int IMAGE = 3;

    private int viewType;

    private String basename;
    private String url;
    private String bigUrl;
    private String desc;
    private String key;
    private String examples;

    /**
     * Only viewType is set here; all string fields start null until their setters run.
     */
    public UploadImageBean(int viewType) {
        this.viewType = viewType;
        this.url = url;
    }

    public UploadImageBean setViewType(int viewType) {
        this.viewType = viewType;
        return this;
    }

    public String getBasename() {
        return basename;
    }

    public UploadImageBean setBasename(String basename) {
        this.basename = basename;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public UploadImageBean setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getBigUrl() {
        return bigUrl;
    }

    public UploadImageBean setBigUrl(String bigUrl) {
        this.bigUrl = bigUrl;
        return this;
    }

    public String getDesc() {
        return desc;
    }

    public UploadImageBean setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public String getKey() {
        return key;
    }

    public UploadImageBean setKey(String key) {
        this.key = key;
        return this;
    }

    public int getViewType() {
        return viewType;
    }

    public String getExamples() {
        return examples;
    }

    public UploadImageBean setExamples(String examples) {
        this.examples = examples;
        return this;
    }

    /**
     * Keeps basename, desc, key and examples, so a cleared slot still shows its label; url and
     * bigUrl become empty strings, not null.
     */
    public void clearData() {
        this.url = "";
        this.bigUrl = "";
        this.viewType = ADD;
    }
}
