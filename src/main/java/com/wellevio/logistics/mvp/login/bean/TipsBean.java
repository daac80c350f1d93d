/*
 * Pairs an integer type with a text string through chainable setters; no meaning for the type
 * values is defined here.
 */
package com.wellevio.logistics.mvp.login.bean;

public class TipsBean {

    private int type;
    private String text;

    public int getType() {
        return type;
    }

    public TipsBean setType(int type) {
        this.type = type;
        return this;
    }

    public String getText() {
        return text;
    }

    public TipsBean setText(String text) {
        this.text = text;
        return this;
    }
}
