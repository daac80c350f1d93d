/*
 * A single-button notice dialog with a main text, a second text and an optional info block of two
 * HTML-formatted lines. The constructor arguments and the chainable setTitle are stored, then
 * applied once in initView when onCreate runs. After filling the views, initView sets the window
 * to 80% of the screen width and makes the dialog non-cancelable, so neither Back nor an outside
 * touch closes it. The button only notifies the OnCloseListener, which is left to close the
 * dialog.
 */
package com.melrenia.wellevio.authsdk.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrenia.wellevio.authsdk.R;

public class AuthMenDianCerificationDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private String title;
    private String contentStr;
    private String content2Str;
    private String info1Str;
    private String info2Str;
    private OnCloseListener listener;
    private boolean showInfo;

    /**
     * showInfo is a boxed Boolean unboxed into the primitive field, so passing null throws
     * NullPointerException here.
     */
    public AuthMenDianCerificationDialog(Context mContext, int style, String contentStr, String content2Str, Boolean showInfo, String info1Str, String info2Str, OnCloseListener listener) {
        super(mContext, style);
        this.mContext = mContext;
        this.contentStr = contentStr;
        this.content2Str = content2Str;
        this.showInfo = showInfo;
        this.info1Str = info1Str;
        this.info2Str = info2Str;
        this.listener = listener;
    }


    /**
     * Only stores the text. It must be called before the first show, because the title is applied
     * in initView.
     */
    public AuthMenDianCerificationDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_mendian_cerification_dialog);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        TextView titleTxt = (TextView) findViewById(R.id.title);
        TextView contentTxt = (TextView) findViewById(R.id.content);
        LinearLayout layoutInfo = (LinearLayout) findViewById(R.id.layoutInfo);
        TextView content2Txt = (TextView) findViewById(R.id.content2);
        TextView btn1 = (TextView) findViewById(R.id.btn);
        btn1.setOnClickListener(this);

        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
        }

        contentTxt.setText(contentStr);

        // The info strings are parsed with Html.fromHtml only when the block is shown. When
        // showInfo is false they are never read, and the block is removed from the layout with
        // GONE.
        if (showInfo) {
            layoutInfo.setVisibility(View.VISIBLE);
            TextView info1Txt = (TextView) findViewById(R.id.info1);
            TextView info2Txt = (TextView) findViewById(R.id.info2);

            info1Txt.setText(Html.fromHtml(info1Str));
            info2Txt.setText(Html.fromHtml(info2Str));
        } else {
            layoutInfo.setVisibility(View.GONE);
        }

        content2Txt.setText(content2Str);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics(); // 获取屏幕宽、高用
        lp.width = (int) (d.widthPixels * 0.8); // 宽度为屏幕80%
        dialogWindow.setAttributes(lp);
        // Together with setCanceledOnTouchOutside(false), this leaves the button's listener, or
        // code calling dismiss, as the only ways out of the dialog.
        setCancelable(false);
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog);
    }

    @Override
    public void onClick(View v) {
        // Only the one button is wired to this handler. With a null listener a click has no
        // effect.
        if (v.getId() == R.id.btn){
            if (listener != null) {
                listener.onClick(this);
            }
        }

    }
}
