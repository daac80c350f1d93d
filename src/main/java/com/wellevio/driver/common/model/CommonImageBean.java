/*
 * Holds the identifiers of one stored photo. The class is Serializable, so it can be put into an
 * Intent extra or a Bundle.
 */
package com.wellevio.driver.common.model;

import java.io.Serializable;

/**
 * One stored photo: basename is the uploaded file name sent back on submit, img the large
 * image URL and img2 the thumbnail URL.
 */
public class CommonImageBean implements Serializable {
    /**
     * The class declares no serialVersionUID, so Java computes one from the class shape. Adding or
     * removing a field therefore breaks reading back a serialized copy of the old shape.
     */
    private String basename;
    private String img;
    private String img2;

    public String getBasename() {
        return basename;
    }

    public void setBasename(String basename) {
        this.basename = basename;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImg2() {
        return img2;
    }

    public void setImg2(String img2) {
        this.img2 = img2;
    }
}
