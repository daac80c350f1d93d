/*
 * Holds the data for the corporate-account payment verification page. It carries a tip picture,
 * two text blocks, the account being verified, a remaining time and a phone tip.
 */
package com.wellevio.paybag.bean;

/**
 * my/getCheckPubCardPage 的 l：对公账户打款验证页。
 * {tip_pic, content1, content2, list:{userName, bankCard, bankName}, rest_time, phone_tip}
 */
public class ToOrganizationInputInfoMakeMoneyCheckBean {

    /**
     * tip_pic is a string passed through for the page's picture.
     */
    private String tip_pic;
    private String content1;
    private String content2;
    /**
     * Despite its name, list is a single account object, not a collection.
     */
    private ListBean list;
    /**
     * A long, so a missing key reads as 0; the value is passed on unchanged, with no unit
     * conversion here.
     */
    private long rest_time;
    /**
     * phone_tip is a plain string for display.
     */
    private String phone_tip;

    public String getTip_pic() {
        return tip_pic;
    }

    public void setTip_pic(String tip_pic) {
        this.tip_pic = tip_pic;
    }

    public String getContent1() {
        return content1;
    }

    public void setContent1(String content1) {
        this.content1 = content1;
    }

    public String getContent2() {
        return content2;
    }

    public void setContent2(String content2) {
        this.content2 = content2;
    }

    public ListBean getList() {
        return list;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    public long getRest_time() {
        return rest_time;
    }

    public void setRest_time(long rest_time) {
        this.rest_time = rest_time;
    }

    public String getPhone_tip() {
        return phone_tip;
    }

    public void setPhone_tip(String phone_tip) {
        this.phone_tip = phone_tip;
    }

    /**
     * 待验证的对公账户
     */
    public static class ListBean {
        /**
         * Same three account fields as the other bank beans, but a distinct type.
         */
        private String userName;
        private String bankCard;
        private String bankName;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getBankCard() {
            return bankCard;
        }

        public void setBankCard(String bankCard) {
            this.bankCard = bankCard;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }
    }
}
