/*
 * Carries everything returned for one order's check-car photos in a single object: the goods it
 * concerns, the photo slots with sample images, the stored photos, the check items and the chosen
 * result. Slots and stored photos share ImgTypeBean, so one type stands for both an empty slot and
 * a filled one. Photos outside the slots use CommonImageBean, the same type that LoadCarPhotoBean
 * uses.
 */
package com.wellevio.driver.order.model;

import com.wellevio.driver.common.model.CommonImageBean;

import java.util.List;

/**
 * Check-car photos of an order (driver/transList/viewCheckImg): the slots to fill (imgType),
 * the stored photos (imgs, other), the check items (tag, tagInfo) and the result (check_car:
 * 0 not chosen, 1 normal, 2 abnormal).
 */
public class CheckCarPhotoBean {
    private String goods_type;
    private String goods;
    /**
     * These are the slots to fill, kept in the order given. Each one carries a sample image in
     * examples rather than a photo.
     */
    private List<ImgTypeBean> imgType;
    /**
     * Stored photos are typed as ImgTypeBean and carry the key of the slot they belong to.
     */
    private List<ImgTypeBean> imgs;
    /**
     * These are extra photos that belong to no slot, so their type has no key field at all.
     */
    private List<CommonImageBean> other;
    /**
     * tag holds plain texts, while tagInfo pairs each text with its select state.
     */
    private List<String> tag;
    private List<TagInfoBean> tagInfo;
    /**
     * This is an int, so a missing value reads as 0, which means no result has been chosen.
     */
    private int check_car;
    /**
     * A free-text remark that stays null when it is not set.
     */
    private String remark;

    public String getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public String getGoods() {
        return goods;
    }

    public void setGoods(String goods) {
        this.goods = goods;
    }

    public List<ImgTypeBean> getImgType() {
        return imgType;
    }

    public void setImgType(List<ImgTypeBean> imgType) {
        this.imgType = imgType;
    }

    public List<ImgTypeBean> getImgs() {
        return imgs;
    }

    public void setImgs(List<ImgTypeBean> imgs) {
        this.imgs = imgs;
    }

    public List<CommonImageBean> getOther() {
        return other;
    }

    public void setOther(List<CommonImageBean> other) {
        this.other = other;
    }

    public List<String> getTag() {
        return tag;
    }

    public void setTag(List<String> tag) {
        this.tag = tag;
    }

    public List<TagInfoBean> getTagInfo() {
        return tagInfo;
    }

    public void setTagInfo(List<TagInfoBean> tagInfo) {
        this.tagInfo = tagInfo;
    }

    public int getCheck_car() {
        return check_car;
    }

    public void setCheck_car(int check_car) {
        this.check_car = check_car;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * A photo slot (key, text, examples = sample image URL) or a stored photo of a slot
     * (key, text, basename, img = large URL, img2 = thumbnail URL).
     */
    public static class ImgTypeBean {
        /**
         * key is the field that both uses share, and it is what ties a stored photo to its slot.
         */
        private String key;
        private String text;
        private String examples;
        /**
         * These are the same three photo fields as CommonImageBean, but the two types are
         * unrelated. A stored slot photo must be copied field by field to become a
         * CommonImageBean.
         */
        private String basename;
        private String img;
        private String img2;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getExamples() {
            return examples;
        }

        public void setExamples(String examples) {
            this.examples = examples;
        }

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

    /**
     * A check item the driver can tick; select 1 means ticked.
     */
    public static class TagInfoBean {
        private String text;
        /**
         * An int rather than a boolean, so any value other than 1, including the default 0, counts
         * as not ticked.
         */
        private int select;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getSelect() {
            return select;
        }

        public void setSelect(int select) {
            this.select = select;
        }
    }
}
