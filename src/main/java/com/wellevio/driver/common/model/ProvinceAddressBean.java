/*
 * Models the province list of the city picker in two nested types. ProvinceBean is one group of
 * the response, and AllBean is one province inside it that also serves as an indexable entry. The
 * outer class holds no data of its own and only namespaces the two.
 */
package com.wellevio.driver.common.model;

import com.wellevio.driver.view.indexablelayout.IndexableEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Province data of the city picker: the response is a list of ProvinceBean groups, each holding
 * AllBean provinces.
 */
public class ProvinceAddressBean {

    /**
     * One group of provinces from driver/transList/getProvince.
     */
    public static class ProvinceBean {
        /**
         * These are the provinces of this group, read from the key l.
         */
        private List<AllBean> l;

        public List<AllBean> getL() {
            return l;
        }

        public void setL(List<AllBean> l) {
            this.l = l;
        }
    }

    /**
     * A province; provinceid "0" stands for the whole country. checked marks the province
     * whose cities are shown.
     */
    public static class AllBean implements IndexableEntity, Serializable {
        private String provinceid;
        private String province;
        /**
         * Starts false on every new instance unless it is set, so no province is marked until code
         * marks one.
         */
        private boolean checked;

        public String getProvinceid() {
            return provinceid;
        }

        public void setProvinceid(String provinceid) {
            this.provinceid = provinceid;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        @Override
        public String getFieldIndexBy() {
            // Indexed by province name. Unlike CityAddressBean there is no fallback, so a null
            // province gives a null key.
            return province;
        }

        @Override
        public void setFieldIndexBy(String indexField) {
            // Overwrites the province name itself, because the name is also the index key and the
            // displayed text.
            this.province = indexField;
        }

        @Override
        public void setFieldPinyinIndexBy(String pinyin) {
            // The letter worked out by the index list is not kept.
        }
    }
}
