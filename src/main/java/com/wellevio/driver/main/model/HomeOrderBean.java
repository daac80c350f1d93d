/*
 * Holds one order of the order hall as text fields copied from the response, with no parsing or
 * formatting of its own. Times, distances and the price are all kept as String, so any arithmetic
 * or sorting on them needs an explicit conversion first.
 */
package com.wellevio.driver.main.model;

/**
 * One order of the order hall.
 */
public class HomeOrderBean {
    /**
     * The id is kept as a String, so compare ids with equals rather than ==.
     */
    private String id;
    /**
     * The loading time is kept unparsed, so ordering orders by time must parse it first.
     */
    private String load_time;
    /**
     * distance_from and distance are two separate text values that are never combined here.
     */
    private String distance_from;
    /**
     * Start and end are each split into a province and a city, so a full route needs all four of
     * these fields.
     */
    private String start_province;
    private String start_city;
    private String end_province;
    private String end_city;
    private String distance;
    /**
     * The price is kept as text, so no rounding or number formatting happens in this class.
     */
    private String money;
    /**
     * goods_type and goods are separate fields, and either one may be null on its own.
     */
    private String goods_type;
    private String goods;
    /**
     * A free-text remark that stays null when the response does not set it.
     */
    private String remark;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLoad_time() {
        return load_time;
    }

    public void setLoad_time(String load_time) {
        this.load_time = load_time;
    }

    public String getDistance_from() {
        return distance_from;
    }

    public void setDistance_from(String distance_from) {
        this.distance_from = distance_from;
    }

    public String getStart_province() {
        return start_province;
    }

    public void setStart_province(String start_province) {
        this.start_province = start_province;
    }

    public String getStart_city() {
        return start_city;
    }

    public void setStart_city(String start_city) {
        this.start_city = start_city;
    }

    public String getEnd_province() {
        return end_province;
    }

    public void setEnd_province(String end_province) {
        this.end_province = end_province;
    }

    public String getEnd_city() {
        return end_city;
    }

    public void setEnd_city(String end_city) {
        this.end_city = end_city;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public String getGoods() {
        return goods;
    }

    public void setGoods(String goods) {
        this.goods = goods;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
