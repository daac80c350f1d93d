/*
 * Carries one order number as an event payload; the setter returns this so creation chains.
 */
package com.wellevio.logistics.eventbusbean;

public class NewCheckCarTaskPushEventBean {
    private String orderSn;


    public String getOrderSn() {
        return orderSn;
    }

    public NewCheckCarTaskPushEventBean setOrderSn(String orderSn) {
        this.orderSn = orderSn;
        return this;
    }
}
