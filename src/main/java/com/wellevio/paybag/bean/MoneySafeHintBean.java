/*
 * Holds the wallet security tip. It carries display text (title, sub_title, content), two status
 * flags kept as strings and the same user identity fields that MyMoneyBean.LBean has.
 */
package com.wellevio.paybag.bean;

/**
 * my/updateWalletTip 的 l：资金安全提示。bank_card / pwd_set 为 "1" 表示已绑卡 / 已设置支付密码。
 */
public class MoneySafeHintBean {

    private String title;
    private String sub_title;
    private String content;
    /**
     * String flag, so callers compare it to "1"; null or any other value means not bound.
     */
    private String bank_card;
    /**
     * Same rule as bank_card: only "1" means a payment password is set.
     */
    private String pwd_set;
    /**
     * userName, isMember and idCardNumber match the fields of MyMoneyBean.LBean by name and type.
     */
    private String userName;
    private String isMember;
    private String idCardNumber;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBank_card() {
        return bank_card;
    }

    public void setBank_card(String bank_card) {
        this.bank_card = bank_card;
    }

    public String getPwd_set() {
        return pwd_set;
    }

    public void setPwd_set(String pwd_set) {
        this.pwd_set = pwd_set;
    }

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
}
