/*
 * Holds one bank as a serializable bean that the indexable list can sort and group. The index
 * field is the bank name itself, so reading or writing the index reads or writes bankName.
 */
package com.wellevio.paybag.bean;

import com.wellevio.driver.view.indexablelayout.IndexableEntity;

import java.io.Serializable;

/**
 * 银行（my/getSupportBankList 的 hot 与 list 中的一项）：{bankId, bankNo, bankName, iconUrl}。
 * 索引列表按 bankName 排序分组。
 */
public class BankBean implements IndexableEntity, Serializable {

    private String bankId;
    private String bankNo;
    private String bankName;
    private String iconUrl;

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getBankNo() {
        return bankNo;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * The index key is bankName; entries whose names share a leading character end up in the same
     * group.
     */
    @Override
    public String getFieldIndexBy() {
        return bankName;
    }

    @Override
    public void setFieldIndexBy(String indexField) {
        // Setting the index field overwrites bankName, because no separate index copy is kept.
        this.bankName = indexField;
    }

    /**
     * The pinyin value is dropped, so nothing about it is stored on the bean.
     */
    @Override
    public void setFieldPinyinIndexBy(String pinyin) {
    }
}
