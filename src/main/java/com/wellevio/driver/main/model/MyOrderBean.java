/*
 * Holds one order of the driver's own order lists. It adds a numeric status, display texts and
 * contact button data to the same route and goods fields that HomeOrderBean has. All values are
 * plain fields with no logic.
 */
package com.wellevio.driver.main.model;

/**
 * One order of the "my orders" lists. buttonText and buttonPhone describe the contact button.
 */
public class MyOrderBean {
    private String id;
    /**
     * Unlike statusText, this is an int that code can compare. An absent value reads as 0.
     */
    private int status;
    /**
     * timeText and statusText arrive ready to display, so no date or status formatting lives here.
     */
    private String timeText;
    private String statusText;
    /**
     * As in HomeOrderBean, start and end are each split into a province and a city, so a full
     * route takes four fields.
     */
    private String start_province;
    private String start_city;
    private String end_province;
    private String end_city;
    /**
     * The price is kept as text, as in HomeOrderBean, so nothing here rounds it.
     */
    private String money;
    private String goods_type;
    private String goods;
    private String remark;
    /**
     * This is the label of the contact button, shown as given.
     */
    private String buttonText;
    /**
     * This is the phone number behind the contact button. The bean does not check that it is
     * present, so a null means there is no number to call.
     */
    private String buttonPhone;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTimeText() {
        return timeText;
    }

    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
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

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getButtonPhone() {
        return buttonPhone;
    }

    public void setButtonPhone(String buttonPhone) {
        this.buttonPhone = buttonPhone;
    }
}
