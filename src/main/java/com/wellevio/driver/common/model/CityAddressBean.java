/*
 * Holds one city for the indexed city picker and supplies the key that the index list groups it
 * under.
 */
package com.wellevio.driver.common.model;

import com.wellevio.driver.view.indexablelayout.IndexableEntity;

import java.io.Serializable;

/**
 * A city of the city picker. letter is copied from its group by the picker.
 */
public class CityAddressBean implements IndexableEntity, Serializable {
    private String cityid;
    private String name;
    /**
     * This is the group letter and also the index key, which setFieldIndexBy overwrites.
     */
    private String letter;

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    /**
     * Cities are indexed by the letter the server gave their group, or by their name when the
     * letter is missing.
     */
    @Override
    public String getFieldIndexBy() {
        // A null or empty letter falls back to name, so a city with letter "" is indexed by its
        // own name.
        if (letter != null && !letter.isEmpty()) {
            return letter;
        }
        return name;
    }

    @Override
    public void setFieldIndexBy(String indexField) {
        // Writes into letter, not name, so a later getFieldIndexBy returns this value whenever it
        // is non-empty.
        this.letter = indexField;
    }

    @Override
    public void setFieldPinyinIndexBy(String pinyin) {
        // The letter worked out by the index list is not kept.
    }
}
