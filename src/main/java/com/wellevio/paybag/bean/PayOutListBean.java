/*
 * Holds one page of pending outgoing transfers. page is the next page number and list holds the
 * rows. Each row carries display strings, a detail URL and a list of action buttons keyed by code.
 */
package com.wellevio.paybag.bean;

import java.util.List;

/**
 * my/payOutList 的 l：{page, list:[...]}，待付款（转账）列表。page 为下一页，≤1 表示没有更多。
 */
public class PayOutListBean {

    /**
     * Example: after page 1 the server may send 2 to load next; a value of 1 or 0 stops paging.
     */
    private int page;
    /**
     * Rows for this page only; the caller appends them to what it already shows.
     */
    private List<ListBean> list;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One pending transfer row; every scalar is a string passed through for display.
     */
    public static class ListBean {
        private String id;
        private String avatar;
        private String name;
        /**
         * Amount as text, shown exactly as sent.
         */
        private String money;
        private String pdate;
        private String remark;
        private String statusDesc;
        /**
         * A string sent for display; it is not parsed into a duration here.
         */
        private String timeOut;
        private String typeDesc;
        private String typeTagIcon;
        /**
         * A string URL passed through for the row.
         */
        private String url;
        /**
         * Buttons a row offers; the list may be empty or null, so check before showing actions.
         */
        private List<ButtonBean> button;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getPdate() {
            return pdate;
        }

        public void setPdate(String pdate) {
            this.pdate = pdate;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getStatusDesc() {
            return statusDesc;
        }

        public void setStatusDesc(String statusDesc) {
            this.statusDesc = statusDesc;
        }

        public String getTimeOut() {
            return timeOut;
        }

        public void setTimeOut(String timeOut) {
            this.timeOut = timeOut;
        }

        public String getTypeDesc() {
            return typeDesc;
        }

        public void setTypeDesc(String typeDesc) {
            this.typeDesc = typeDesc;
        }

        public String getTypeTagIcon() {
            return typeTagIcon;
        }

        public void setTypeTagIcon(String typeTagIcon) {
            this.typeTagIcon = typeTagIcon;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public List<ButtonBean> getButton() {
            return button;
        }

        public void setButton(List<ButtonBean> button) {
            this.button = button;
        }

        /**
         * 行内按钮：code "pay" 为付款
         */
        public static class ButtonBean {
            private String name;
            /**
             * The action key to branch on; name is only the label.
             */
            private String code;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }
        }
    }
}
