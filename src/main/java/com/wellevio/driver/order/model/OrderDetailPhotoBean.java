/*
 * Pairs an integer photo type with a display name in two public, mutable fields.
 */
package com.wellevio.driver.order.model;

public class OrderDetailPhotoBean {
    public int type;
    public String name;

    public OrderDetailPhotoBean(int type, String name) {
        this.type = type;
        this.name = name;
    }
}
