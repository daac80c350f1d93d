/*
 * A list entry whose item type is fixed by the constructor and returned unchanged to the
 * multi-item adapter.
 */
package com.wellevio.driver.order.model;

public class OrderDetailVM implements IOrderDetail {
    private int type;

    public OrderDetailVM(int type) {
        this.type = type;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
