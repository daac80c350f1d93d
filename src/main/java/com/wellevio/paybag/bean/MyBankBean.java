/*
 * Holds the list of a user's bank card entries. The outer object wraps l, which carries an info
 * URL and the rows. Each row has a title, a subtitle, a string type code and a string status.
 */
package com.wellevio.paybag.bean;

import java.util.List;

/**
 * my/GetAllBankCardInfo 的返回：l:{info_url, list:[{title, subTitle, type, status}]}。
 * type "1" 企业银行卡，"2" 个人银行卡，"3" 资金自动到卡。
 */
public class MyBankBean {

    private LBean l;

    public LBean getL() {
        return l;
    }

    public void setL(LBean l) {
        this.l = l;
    }

    public static class LBean {
        /**
         * A URL string passed through unchanged.
         */
        private String info_url;
        private List<ListBean> list;

        public String getInfo_url() {
            return info_url;
        }

        public void setInfo_url(String info_url) {
            this.info_url = info_url;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One row; type tells which kind of card the row stands for, so branch on it rather than
         * on the title.
         */
        public static class ListBean {
            private String title;
            private String subTitle;
            /**
             * Kept as a string, so compare against "1", "2" or "3" rather than integers.
             */
            private String type;
            /**
             * A string status passed through as sent.
             */
            private String status;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getSubTitle() {
                return subTitle;
            }

            public void setSubTitle(String subTitle) {
                this.subTitle = subTitle;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }
    }
}
