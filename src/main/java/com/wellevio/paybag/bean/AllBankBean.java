/*
 * Holds the supported-bank list response. Banks arrive twice: a flat hot list, and a list of
 * groups that each hold their own banks.
 */
package com.wellevio.paybag.bean;

import java.util.List;

/**
 * my/getSupportBankList 的 l：{hot:[BankBean], list:[{list:[BankBean]}]}。
 */
public class AllBankBean {

    private List<BankBean> hot;
    private List<BankListBean> list;

    public List<BankBean> getHot() {
        return hot;
    }

    public void setHot(List<BankBean> hot) {
        this.hot = hot;
    }

    public List<BankListBean> getList() {
        return list;
    }

    public void setList(List<BankListBean> list) {
        this.list = list;
    }

    /**
     * One group of banks; its only field is the list of BankBean entries.
     */
    public static class BankListBean {

        private List<BankBean> list;

        public List<BankBean> getList() {
            return list;
        }

        public void setList(List<BankBean> list) {
            this.list = list;
        }
    }
}
