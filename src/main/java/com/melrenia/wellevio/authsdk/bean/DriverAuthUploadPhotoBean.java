/*
 * Describes one vehicle-certification photo: three server-supplied addresses plus two int markers
 * that the client sets. Both ints read 0 until they are set.
 */
package com.melrenia.wellevio.authsdk.bean;

/**
 * 车辆认证的一张照片：small 小图地址，big 大图地址，path 服务端路径（提交时使用）。type（0-5 照片类别）与 isAdd（1 为待添加）由客户端设置
 */
public class DriverAuthUploadPhotoBean {

    private String small;
    private String big;
    private String path;
    /**
     * Category 0-5 per the class notes; 0 is also the default, so an unset photo looks like
     * category 0.
     */
    private int type;
    /**
     * 1 marks a placeholder still to be added; the default 0 marks a real photo.
     */
    private int isAdd;

    public String getSmall() {
        return small;
    }

    public void setSmall(String small) {
        this.small = small;
    }

    public String getBig() {
        return big;
    }

    public void setBig(String big) {
        this.big = big;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsAdd() {
        return isAdd;
    }

    public void setIsAdd(int isAdd) {
        this.isAdd = isAdd;
    }
}
