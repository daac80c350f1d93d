/*
 * A centered message dialog with one or two buttons, chosen by the style type given to the
 * constructor. Callers construct it, optionally chain the title and button-text setters, then show
 * it. onCreate inflates the matching layout, and initView copies the stored strings into the views
 * and sizes the window to 80% of the screen width. Button clicks are passed to the OnCloseListener
 * with 1 or 2 identifying the button. The dialog never dismisses itself, so closing it is left to
 * the listener.
 */
package com.melrenia.wellevio.authsdk.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melrenia.wellevio.authsdk.R;

public class AuthCommonDialog extends Dialog implements View.OnClickListener {

    /**
     * Compared against StyleType in onCreate and initView. Any other value sets no content view
     * and skips initView entirely.
     */
    public static int DIALOG_TYPE_ONEBUTTON = 1;
    public static int DIALOG_TYPE_TWOBUTTON = 2;

    private Context mContext;
    private TextView titleTxt;
    private String title;
    private TextView contentTxt;
    private String content;
    private TextView btn1;
    private String btn1Name;
    private TextView btn2;
    private String btn2Name;
    private int StyleType;
    private OnCloseListener listener;

    public AuthCommonDialog(Context context, int theme, String content, OnCloseListener listener, int StyleType) {
        super(context, theme);
        this.mContext = context;
        this.content = content;
        this.listener = listener;
        this.StyleType = StyleType;
    }

    /**
     * This overload takes a String, so a String argument binds here rather than to Dialog's
     * CharSequence setTitle. It only stores the text for the layout's title view. Call it and the
     * button setters before the first show, because initView applies them once from onCreate.
     */
    public AuthCommonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public AuthCommonDialog setButton1Text(String str) {
        this.btn1Name = str;
        return this;
    }

    public AuthCommonDialog setButton2Text(String str) {
        this.btn2Name = str;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (StyleType == DIALOG_TYPE_ONEBUTTON) {
            setContentView(R.layout.auth_common_dialog_onebtn);
            setCanceledOnTouchOutside(false);
            initView();
        } else if (StyleType == DIALOG_TYPE_TWOBUTTON) {
            setContentView(R.layout.auth_common_dialog_twobtn);
            setCanceledOnTouchOutside(false);
            initView();
        }
    }

    private void initView() {
        if (StyleType == DIALOG_TYPE_ONEBUTTON) {
            contentTxt = (TextView) findViewById(R.id.content);
            titleTxt = (TextView) findViewById(R.id.title);
            // The one-button layout uses the id btn2 for its single button, so a click on it
            // reports 2 to the listener.
            btn2 = (TextView) findViewById(R.id.btn2);
            btn2.setOnClickListener(this);
            contentTxt.setText(content);
            // A null or empty name keeps whatever text the layout defines for the button. The same
            // applies to the title below.
            if (!TextUtils.isEmpty(btn2Name)) {
                btn2.setText(btn2Name);
            }
            if (!TextUtils.isEmpty(title)) {
                titleTxt.setText(title);
            }

            // Example: on a 1080 px wide screen the width becomes 864 px. Only the width is
            // changed; the height stays as the window's own.
            Window dialogWindow = getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            DisplayMetrics d = mContext.getResources().getDisplayMetrics(); // 获取屏幕宽、高用
            lp.width = (int) (d.widthPixels * 0.8); // 宽度为屏幕80%
            dialogWindow.setAttributes(lp);
        } else if (StyleType == DIALOG_TYPE_TWOBUTTON) {
            contentTxt = (TextView) findViewById(R.id.content);
            titleTxt = (TextView) findViewById(R.id.title);
            btn1 = (TextView) findViewById(R.id.btn1);
            btn1.setOnClickListener(this);
            btn2 = (TextView) findViewById(R.id.btn2);
            btn2.setOnClickListener(this);
            contentTxt.setText(content);
            if (!TextUtils.isEmpty(btn1Name)) {
                btn1.setText(btn1Name);
            }
            if (!TextUtils.isEmpty(btn2Name)) {
                btn2.setText(btn2Name);
            }
            if (!TextUtils.isEmpty(title)) {
                titleTxt.setText(title);
            }

            Window dialogWindow = getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            DisplayMetrics d = mContext.getResources().getDisplayMetrics(); // 获取屏幕宽、高用
            lp.width = (int) (d.widthPixels * 0.8); // 宽度为屏幕80%
            dialogWindow.setAttributes(lp);
        }

    }

    public interface OnCloseListener {
        /**
         * warnNum is 1 for btn1 and 2 for btn2.
         */
        void onClick(Dialog dialog, int warnNum);
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this handler, and the view id decides which number is reported. With
        // a null listener a click does nothing and the dialog stays open.
        if (v.getId() == R.id.btn1) {
            if (listener != null) {
                listener.onClick(this, 1);
            }
        } else if (v.getId() == R.id.btn2) {
            if (listener != null) {
                listener.onClick(this, 2);
            }
        }

    }

}
