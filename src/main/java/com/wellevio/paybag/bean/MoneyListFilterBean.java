/*
 * Holds bill filter options as two levels of the same short keys. An outer list of groups is named
 * by t, and each group holds options that carry a name t, a type value v and a checked flag.
 */
package com.wellevio.paybag.bean;

import java.util.List;

/**
 * my/myMoneyListParams 的 l：{l:[{t, l:[{t, v, checked}]}]}，账单筛选项。
 */
public class MoneyListFilterBean {

    /**
     * The outer l holds groups; each group's own l holds options, so the same key name means a
     * different level at each depth.
     */
    private List<LBeanX> l;

    public List<LBeanX> getL() {
        return l;
    }

    public void setL(List<LBeanX> l) {
        this.l = l;
    }

    /**
     * 一组筛选项：t 为组名
     */
    public static class LBeanX {
        private String t;
        private List<LBean> l;

        public String getT() {
            return t;
        }

        public void setT(String t) {
            this.t = t;
        }

        public List<LBean> getL() {
            return l;
        }

        public void setL(List<LBean> l) {
            this.l = l;
        }

        /**
         * 一个筛选项：t 名称，v 类型值，checked 1 为选中
         */
        public static class LBean {
            /**
             * Within an option, t is the display name; within the enclosing group, t is the group
             * name.
             */
            private String t;
            /**
             * The type value is an int, so a missing key reads as 0.
             */
            private int v;
            /**
             * Default 0 means unchecked; only 1 marks an option selected.
             */
            private int checked;

            public String getT() {
                return t;
            }

            public void setT(String t) {
                this.t = t;
            }

            public int getV() {
                return v;
            }

            public void setV(int v) {
                this.v = v;
            }

            public int getChecked() {
                return checked;
            }

            public void setChecked(int checked) {
                this.checked = checked;
            }
        }
    }
}
