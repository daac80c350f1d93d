/*
 * One progress step of an order as parsed from JSON, plus two public int fields that display code
 * writes directly.
 */
package com.wellevio.driver.order.model;

/**
 * One step of the order progress; select 1 means reached. index and type are set by the screen
 * for drawing (type 0 not started, 1 current, 2 done).
 */
public class OrderDetailProcessBean {
    private String text;
    /**
     * 1 means the step is reached; any other value, including the default 0 for a missing key,
     * counts as not reached.
     */
    private int select;
    public int index;
    public int type;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }
}
