/*
 * Holds one corporate bank account entry. Two int flags control the card style and whether it can
 * be unbound. The class is Serializable so a whole entry can be put into an Intent or Bundle.
 */
package com.wellevio.paybag.bean;

import java.io.Serializable;

/**
 * my/pubBankCardList 的 l.list 中的一项：对公账户。isDeep 1 深色卡面；isDel 1 可解绑。
 */
public class ToOrganizationInfoListBean implements Serializable {

    private String id;
    /**
     * 1 selects the dark card face; 0, also the default, the light one.
     */
    private int isDeep;
    /**
     * 1 allows unbinding; 0, also the default when the key is missing, hides that option.
     */
    private int isDel;
    private String iconUrl;
    private String bankName;
    /**
     * bankCard is held as a String, so its digits and any masking are kept as sent.
     */
    private String bankCard;
    private String userName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsDeep() {
        return isDeep;
    }

    public void setIsDeep(int isDeep) {
        this.isDeep = isDeep;
    }

    public int getIsDel() {
        return isDel;
    }

    public void setIsDel(int isDel) {
        this.isDel = isDel;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankCard() {
        return bankCard;
    }

    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
