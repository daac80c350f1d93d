/*
 * Carries one letter group of the city list, pairing the group letter with its cities.
 */
package com.wellevio.driver.common.model;

import java.util.List;

/**
 * One letter group of cities from driver/transList/getCity.
 */
public class CityAllBean {
    private String letter;
    /**
     * These are the cities under letter, read from the key l. Nothing here fills each city's own
     * letter field.
     */
    private List<CityAddressBean> l;

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public List<CityAddressBean> getL() {
        return l;
    }

    public void setL(List<CityAddressBean> l) {
        this.l = l;
    }
}
