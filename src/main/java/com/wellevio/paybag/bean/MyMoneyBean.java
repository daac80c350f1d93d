/*
 * Holds the asset-management home response. Besides the balance and flags, list is a list of
 * groups of rows, and a row's itemType is set locally before display. The numeric flags isCArd,
 * click, type, isBindBankCard and itemType are ints and read 0 when absent. The text flags
 * showBailWarn, walletTip and the user's isSetSafePwd are strings and read null when absent. The
 * balance money is kept as text.
 */
package com.wellevio.paybag.bean;

import java.util.List;

/**
 * my/myMoney 的 l：资产管理首页。
 * isCArd 0 未实名认证、1 已认证；walletTip "1" 显示资金安全提示；
 * list 为分组的行，type 1 提现、2 分销、3 车源保证金、4 冻结金额、5 银行卡、6 安全设置；
 * l 为用户信息，isSetSafePwd "0" 表示未设置支付密码。
 */
public class MyMoneyBean {

    private String transferTip;
    /**
     * An int, so a missing key reads as 0, the unverified value.
     */
    private int isCArd;
    /**
     * A string flag passed through for the page to read.
     */
    private String showBailWarn;
    /**
     * The balance is text, so it is shown as sent with no number formatting or rounding here.
     */
    private String money;
    /**
     * Compared as a string; only "1" turns the tip on.
     */
    private String walletTip;
    /**
     * Outer list = groups, inner list = rows in a group; the group boundary is what lets a row be
     * marked as the first of its group.
     */
    private List<List<ListBean>> list;
    /**
     * Holds the user's name, membership, id card number and password flag.
     */
    private LBean l;

    public String getTransferTip() {
        return transferTip;
    }

    public void setTransferTip(String transferTip) {
        this.transferTip = transferTip;
    }

    public int getIsCArd() {
        return isCArd;
    }

    public void setIsCArd(int isCArd) {
        this.isCArd = isCArd;
    }

    public String getShowBailWarn() {
        return showBailWarn;
    }

    public void setShowBailWarn(String showBailWarn) {
        this.showBailWarn = showBailWarn;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getWalletTip() {
        return walletTip;
    }

    public void setWalletTip(String walletTip) {
        this.walletTip = walletTip;
    }

    public List<List<ListBean>> getList() {
        return list;
    }

    public void setList(List<List<ListBean>> list) {
        this.list = list;
    }

    public LBean getL() {
        return l;
    }

    public void setL(LBean l) {
        this.l = l;
    }

    /**
     * 用户信息。转回 JSON 后按字段名读取 isSetSafePwd。
     */
    public static class LBean {
        private String userName;
        private String isMember;
        private String idCardNumber;
        /**
         * A string, so a null from a missing key is not equal to "0".
         */
        private String isSetSafePwd;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getIsMember() {
            return isMember;
        }

        public void setIsMember(String isMember) {
            this.isMember = isMember;
        }

        public String getIdCardNumber() {
            return idCardNumber;
        }

        public void setIdCardNumber(String idCardNumber) {
            this.idCardNumber = idCardNumber;
        }

        public String getIsSetSafePwd() {
            return isSetSafePwd;
        }

        public void setIsSetSafePwd(String isSetSafePwd) {
            this.isSetSafePwd = isSetSafePwd;
        }
    }

    /**
     * 一行。itemType 由 presenter 按分组写入：1 为组首行（显示分隔标题）。
     * click 1 可点击；isBindBankCard 0 未绑卡。
     */
    public static class ListBean {
        /**
         * Not part of the server payload; it stays 0 until set, so every row counts as a non-first
         * row until then.
         */
        private int itemType;
        private String icon;
        private String title;
        private String money;
        /**
         * Default 0 means not clickable.
         */
        private int click;
        /**
         * An int code matching the row kinds listed on the class; 0 is none of them.
         */
        private int type;
        /**
         * Default 0 reads as not bound, so a missing key counts as unbound.
         */
        private int isBindBankCard;

        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public int getClick() {
            return click;
        }

        public void setClick(int click) {
            this.click = click;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getIsBindBankCard() {
            return isBindBankCard;
        }

        public void setIsBindBankCard(int isBindBankCard) {
            this.isBindBankCard = isBindBankCard;
        }
    }
}
