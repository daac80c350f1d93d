/*
 * Holds one arrival address choice, an id and address text with chaining setters, plus a checked
 * flag.
 */
package com.wellevio.logistics.mvp.orderdetail.bean;

public class CarArrivedAddressBean {

    private String id;
    private String addr;

    public String getId() {
        return id;
    }

    public CarArrivedAddressBean setId(String id) {
        this.id = id;
        return this;
    }

    public String getAddr() {
        return addr;
    }

    public CarArrivedAddressBean setAddr(String addr) {
        this.addr = addr;
        return this;
    }

    /**
     * Starts false on every new instance, and its setter returns void, unlike the id and addr
     * setters.
     */
    private boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
