/*
 * Pairs an order number with an int status and, by extending LitePalSupport, can be saved to and
 * queried from LitePal's local SQLite store; both setters return this for chaining.
 */
package com.wellevio.logistics.mvp.orderdetail.bean;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

public class OrderLocationDialogStatusBean extends LitePalSupport implements Serializable {

    private String orderSn;
    private int status;

    public String getOrderSn() {
        return orderSn;
    }

    public OrderLocationDialogStatusBean setOrderSn(String orderSn) {
        this.orderSn = orderSn;
        return this;
    }

    public int getStatus() {
        return status;
    }

    public OrderLocationDialogStatusBean setStatus(int status) {
        this.status = status;
        return this;
    }
}
