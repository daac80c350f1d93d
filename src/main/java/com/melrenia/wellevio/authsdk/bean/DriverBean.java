/*
 * Holds the driver-certification home data as two items, personal and vehicle, each with display
 * text, a status, a failure reason and two client-set fields. Nothing is validated; unset
 * references are null and unset ints are 0.
 */
package com.melrenia.wellevio.authsdk.bean;

/**
 * 司机认证首页数据：my/driverAuthInfo 返回的 l，含个人认证与车辆认证两项
 */
public class DriverBean {

    /**
     * Either item may be null when absent, so check each before reading it.
     */
    private AuthListItem person;
    private AuthListItem car;

    public AuthListItem getPerson() {
        return person;
    }

    public void setPerson(AuthListItem person) {
        this.person = person;
    }

    public AuthListItem getCar() {
        return car;
    }

    public void setCar(AuthListItem car) {
        this.car = car;
    }

    /**
     * 认证项。status：0 未认证，1 审核中，2 已认证，3 认证失败（reason 为原因）。
     * type 与 headerRes 由客户端设置，不来自服务端。
     */
    public static class AuthListItem {
        private String title;
        private String desc;
        /**
         * A String, not a boolean; compare its text rather than testing truth.
         */
        private String enable;
        /**
         * Defaults to 0, read as not certified; reason is only meaningful when this is 3.
         */
        private int status;
        private String reason;
        private int type;
        /**
         * Set by the client rather than the server, it reads 0 until set, which is not a valid
         * resource id.
         */
        private int headerRes;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getEnable() {
            return enable;
        }

        public void setEnable(String enable) {
            this.enable = enable;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getHeaderRes() {
            return headerRes;
        }

        public void setHeaderRes(int headerRes) {
            this.headerRes = headerRes;
        }
    }
}
