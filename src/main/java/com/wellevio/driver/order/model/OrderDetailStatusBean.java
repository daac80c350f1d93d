/*
 * One timeline entry of an order as parsed from JSON, plus public index and type fields written
 * directly by display code.
 */
package com.wellevio.driver.order.model;

/**
 * One entry of the order timeline; a non-empty date means done. index and type are set by the
 * screen for drawing.
 */
public class OrderDetailStatusBean {
    private String text;
    /**
     * Kept as text; null or "" both mean the step is not done.
     */
    private String date;
    public int index;
    public int type;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
