/*
 * Holds the result of a company-certification submit, wrapping a single LBean under l. All flags
 * in LBean are Strings, so callers must compare text such as "1".equals(getNeed_confirm()) rather
 * than numbers, and must treat null as absent.
 */
package com.melrenia.wellevio.authsdk.company;

/**
 * 公司认证提交结果（my/myCompanySearchOpt、my/myCompanyEdit）
 */
public class AuthCompanyLegalBean {

    /**
     * Null when never set; callers must check it before reading any flag.
     */
    private LBean l;

    public LBean getL() {
        return l;
    }

    public void setL(LBean l) {
        this.l = l;
    }

    /**
     * state：0 成功，1 失败（msg 与客服电话 phone）；need_confirm 为 1 时需确认变更公司（header、text1-3 为说明）；isAdmin 为 1 表示是管理员
     */
    public static class LBean {

        /**
         * "0" means success and "1" failure; any other text or null matches neither branch.
         */
        private String state;
        /**
         * When "1", header and text1-text3 carry the explanation to show before changing company.
         */
        private String need_confirm;
        private String isAdmin;
        /**
         * msg and phone matter only on failure, where they give the message and the support
         * number.
         */
        private String msg;
        private String phone;
        private String header;
        private String text1;
        private String text2;
        private String text3;

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getNeed_confirm() {
            return need_confirm;
        }

        public void setNeed_confirm(String need_confirm) {
            this.need_confirm = need_confirm;
        }

        public String getIsAdmin() {
            return isAdmin;
        }

        public void setIsAdmin(String isAdmin) {
            this.isAdmin = isAdmin;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getHeader() {
            return header;
        }

        public void setHeader(String header) {
            this.header = header;
        }

        public String getText1() {
            return text1;
        }

        public void setText1(String text1) {
            this.text1 = text1;
        }

        public String getText2() {
            return text2;
        }

        public void setText2(String text2) {
            this.text2 = text2;
        }

        public String getText3() {
            return text3;
        }

        public void setText3(String text3) {
            this.text3 = text3;
        }
    }
}
