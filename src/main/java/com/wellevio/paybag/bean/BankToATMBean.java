/*
 * Holds the bank-to-ATM transfer response. The outer object holds only l, which carries three tip
 * strings, the single receiving account and the list of cards that can send money. The two account
 * types carry the same three fields, userName, bankCard and bankName, but are kept as separate
 * classes, so code that handles both must treat them as different types.
 */
package com.wellevio.paybag.bean;

import java.util.List;

/**
 * my/bankToATM 的返回：l:{topTip, topMsg, tip, inBank:{userName,bankCard,bankName}, outBank:[同上]}。
 */
public class BankToATMBean {

    /**
     * All payload data sits under l, so a response without it leaves every getter chain starting
     * with null.
     */
    private LBean l;

    public LBean getL() {
        return l;
    }

    public void setL(LBean l) {
        this.l = l;
    }

    /**
     * The body of the response: display strings plus the accounts on both sides of the transfer.
     */
    public static class LBean {

        /**
         * topTip, topMsg and tip are plain strings passed through for display.
         */
        private String topTip;
        private String topMsg;
        private String tip;
        /**
         * Exactly one receiving account, unlike outBank, which is a list.
         */
        private InBankBean inBank;
        /**
         * Zero or more source cards; when the key is absent this stays null rather than empty.
         */
        private List<OutBankBean> outBank;

        public String getTopTip() {
            return topTip;
        }

        public void setTopTip(String topTip) {
            this.topTip = topTip;
        }

        public String getTopMsg() {
            return topMsg;
        }

        public void setTopMsg(String topMsg) {
            this.topMsg = topMsg;
        }

        public String getTip() {
            return tip;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }

        public InBankBean getInBank() {
            return inBank;
        }

        public void setInBank(InBankBean inBank) {
            this.inBank = inBank;
        }

        public List<OutBankBean> getOutBank() {
            return outBank;
        }

        public void setOutBank(List<OutBankBean> outBank) {
            this.outBank = outBank;
        }

        /**
         * 收款账户（充值转入）
         */
        public static class InBankBean {
            /**
             * bankCard is held as a String, so any leading zeros or masking characters are kept as
             * sent.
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

        /**
         * 可用于转出的银行卡
         */
        public static class OutBankBean {
            /**
             * Same fields as InBankBean, so a value can be copied field by field between the two.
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
}
