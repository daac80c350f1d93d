/*
 * Wraps the authorization-letter images as a list of rows, each with a title, small-image address
 * and large-image address. The list is stored and returned by reference and is null when never
 * set.
 */
package com.melrenia.wellevio.authsdk.admin;

import java.util.List;

/**
 * 授权书：my/AdminAuthBook 返回的 l
 */
public class ApplyManagerDownloadBean {

    /**
     * The field is named l, matching getL and setL; a null list and an empty one are both possible
     * and must be handled separately.
     */
    private List<LBean> l;

    public List<LBean> getL() {
        return l;
    }

    public void setL(List<LBean> l) {
        this.l = l;
    }

    /**
     * 一张授权书图片：t 标题，v 小图地址，v_big 大图地址
     */
    public static class LBean {

        private String t;
        private String v;
        private String v_big;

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

        public String getV_big() {
            return v_big;
        }

        public void setV_big(String v_big) {
            this.v_big = v_big;
        }
    }
}
