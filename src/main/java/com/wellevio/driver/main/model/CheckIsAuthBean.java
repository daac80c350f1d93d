/*
 * Carries the certification prompt returned to the driver.
 */
package com.wellevio.driver.main.model;

/**
 * Answer of driver/transList/isAuth. is_show 1 asks the driver to get certified, with text as
 * the message.
 */
public class CheckIsAuthBean {
    /**
     * The int default of 0 applies when the field is absent, so only an explicit 1 asks for
     * certification.
     */
    private int is_show;
    private String text;

    public int getIs_show() {
        return is_show;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
