/*
 * Base for title bars built from a HdBaseTitleConfig: initTitle creates the view, getConfig
 * exposes the settings, and notifyConfigChange reapplies them after edits.
 */
package com.wellevio.logistics.base.hdtitle;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

public abstract class HdTitle {


    protected AppCompatActivity activity;
    protected View view;


    protected static final int MODE_NORMAL = 0b10010;

    /**
     * Only activity is set here; view stays null.
     */
    public HdTitle(AppCompatActivity activity) {
        this.activity = activity;
    }

    public HdTitle(View view) {
        this.view = view;
    }

    public abstract View initTitle(HdBaseTitleConfig config);

    public abstract void notifyConfigChange();

    /**
     * The caller picks the return type, so asking for the wrong config type fails with a
     * ClassCastException.
     */
    public abstract <T extends HdBaseTitleConfig> T getConfig();
}
