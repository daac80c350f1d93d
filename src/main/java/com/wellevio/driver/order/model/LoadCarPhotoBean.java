/*
 * Holds the stored photos of an order's load or delivery step, together with the recipient's name,
 * the recipient's phone and a remark, all kept as text.
 */
package com.wellevio.driver.order.model;

import com.wellevio.driver.common.model.CommonImageBean;

import java.util.List;

/**
 * Load or delivery photos of an order, with the recipient and the remark.
 */
public class LoadCarPhotoBean {
    /**
     * The photos use CommonImageBean, so each one keeps its basename for resubmission next to its
     * display URLs.
     */
    private List<CommonImageBean> imgs;
    private String recipient;
    /**
     * The phone number is kept as text, so leading zeros and separators survive exactly as given.
     */
    private String recipient_phone;
    private String remark;

    public List<CommonImageBean> getImgs() {
        return imgs;
    }

    public void setImgs(List<CommonImageBean> imgs) {
        this.imgs = imgs;
    }

    public String getRecipient() {
        return recipient;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public String getRecipient_phone() {
        return recipient_phone;
    }

    public void setRecipient_phone(String recipient_phone) {
        this.recipient_phone = recipient_phone;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
