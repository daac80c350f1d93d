/*
 * Holds the administrator-certification detail as plain data: a status, several text blocks, the
 * administrator's name and avatar, and a list of detail rows. Values are only stored and returned;
 * nothing is checked or derived, so any reference field is null when it was never set.
 */
package com.melrenia.wellevio.authsdk.admin;

import java.util.List;

/**
 * 管理员认证详情：my/MyAdmin、my/myAdminInfo 返回的 l
 */
public class ApplyManagerDetailBean {

    /**
     * A primitive, so it reads 0 when never set and cannot tell "absent" from 0.
     */
    private int status;
    private String serviceTel;
    private String header;
    private String reject;
    private String footer;
    private String footer_tips;
    private String alter;
    /**
     * Null when never set; callers must check before reading name or avatar.
     */
    private AdminBean admin;
    /**
     * Returned and stored by reference, not copied, so changes through getDetail or to a list
     * passed to setDetail show in this bean.
     */
    private List<DetailBean> detail;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getServiceTel() {
        return serviceTel;
    }

    public void setServiceTel(String serviceTel) {
        this.serviceTel = serviceTel;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getReject() {
        return reject;
    }

    public void setReject(String reject) {
        this.reject = reject;
    }

    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public String getFooter_tips() {
        return footer_tips;
    }

    public void setFooter_tips(String footer_tips) {
        this.footer_tips = footer_tips;
    }

    public String getAlter() {
        return alter;
    }

    public void setAlter(String alter) {
        this.alter = alter;
    }

    public AdminBean getAdmin() {
        return admin;
    }

    public void setAdmin(AdminBean admin) {
        this.admin = admin;
    }

    public List<DetailBean> getDetail() {
        return detail;
    }

    public void setDetail(List<DetailBean> detail) {
        this.detail = detail;
    }

    /**
     * 公司管理员：姓名与头像
     */
    public static class AdminBean {

        private String name;
        private String avatar;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }

    /**
     * 一行详情：k 类型键，t 标题，v 内容（图片行为小图地址），v_big 大图地址，path 服务端路径
     */
    public static class DetailBean {

        /**
         * Each row's strings are independent; nothing here ties v, v1, v_big and path together or
         * requires any of them.
         */
        private String k;
        private String t;
        private String v;
        private String v1;
        /**
         * Only image rows are described as carrying v_big; for other rows it may be null.
         */
        private String v_big;
        private String path;

        public String getK() {
            return k;
        }

        public void setK(String k) {
            this.k = k;
        }

        public String getT() {
            return t;
        }

        public void setT(String t) {
            this.t = t;
        }

        public String getV() {
            return v;
        }

        public void setV(String v) {
            this.v = v;
        }

        public String getV1() {
            return v1;
        }

        public void setV1(String v1) {
            this.v1 = v1;
        }

        public String getV_big() {
            return v_big;
        }

        public void setV_big(String v_big) {
            this.v_big = v_big;
        }

        /**
         * Unlike the display fields, path is described as a server-side path rather than a shown
         * address.
         */
        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
