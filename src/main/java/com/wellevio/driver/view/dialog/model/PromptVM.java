/*
 * Fluent holder of a prompt dialog's texts and content gravity. Every setter returns this, so
 * calls can be chained.
 */
package com.wellevio.driver.view.dialog.model;

import android.view.Gravity;

/**
 * Texts of a PromptDialog. PromptDialog hides the view of every empty text, so setLeft("") shows
 * a dialog with the right button only. Left defaults to "取消", right to "确定"; the content is
 * left-aligned unless setGravity says otherwise. No caller sets a description, so that view stays
 * hidden.
 */
public class PromptVM {

    private String title;
    private String content;
    private String desc;
    /**
     * Defaults apply until replaced; passing "" rather than null is the documented way to hide a
     * button.
     */
    private String left = "取消";
    private String right = "确定";
    /**
     * START rather than LEFT, so the alignment follows layout direction in right-to-left locales.
     */
    private int gravity = Gravity.START | Gravity.CENTER_VERTICAL;

    public String getTitle() {
        return title;
    }

    public PromptVM setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getContent() {
        return content;
    }

    public PromptVM setContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * There is no setter for desc, so this always returns null.
     */
    public String getDesc() {
        return desc;
    }

    public String getLeft() {
        return left;
    }

    public PromptVM setLeft(String left) {
        this.left = left;
        return this;
    }

    public String getRight() {
        return right;
    }

    public PromptVM setRight(String right) {
        this.right = right;
        return this;
    }

    public int getGravity() {
        return gravity;
    }

    public PromptVM setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }
}
