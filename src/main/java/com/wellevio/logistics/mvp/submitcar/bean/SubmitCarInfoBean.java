/*
 * Bean that fastjson fills from the "data" object of the handover details response: three contact
 * strings and a list of image entries.
 */
package com.wellevio.logistics.mvp.submitcar.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SubmitCarInfoBean implements Serializable {

    private String toContacts;
    private String toContactCell;
    private String toContactIDCard;
    private List<ImgsBean> imgs;

    public String getToContacts() {
        return toContacts;
    }

    public void setToContacts(String toContacts) {
        this.toContacts = toContacts;
    }

    public String getToContactCell() {
        return toContactCell;
    }

    public void setToContactCell(String toContactCell) {
        this.toContactCell = toContactCell;
    }

    public String getToContactIDCard() {
        return toContactIDCard;
    }

    public void setToContactIDCard(String toContactIDCard) {
        this.toContactIDCard = toContactIDCard;
    }

    public List<ImgsBean> getImgs() {
        // Never returns null: a missing list is replaced by an empty ArrayList that is stored in
        // the field, so items added to the returned list are kept.
        if (imgs==null)imgs=new ArrayList<>();
        return imgs;
    }

    public void setImgs(List<ImgsBean> imgs) {
        this.imgs = imgs;
    }

    /**
     * Each image entry holds three string variants: base, small and large. It is Serializable so
     * that a serialized SubmitCarInfoBean can carry its image list.
     */
    public static class ImgsBean implements Serializable {

        private String base;
        private String small;
        private String large;

        public String getBase() {
            return base;
        }

        public void setBase(String base) {
            this.base = base;
        }

        public String getSmall() {
            return small;
        }

        public void setSmall(String small) {
            this.small = small;
        }

        public String getLarge() {
            return large;
        }

        public void setLarge(String large) {
            this.large = large;
        }
    }
}
