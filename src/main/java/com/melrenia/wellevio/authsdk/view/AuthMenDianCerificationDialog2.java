/*
 * Shows a two-button prompt with two text lines and an optional HTML block, sized to 80% of the
 * screen width. The constructor only stores the texts and listener; onCreate applies them when the
 * dialog is first shown. Because back and outside taps are disabled, closing depends on
 * OnBtnListener receiving the dialog and dismissing it.
 */
package com.melrenia.wellevio.authsdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrenia.wellevio.authsdk.R;

/**
 * 两个按钮的门店认证提示框（左：线下联系，右：立即申请）。不能用返回键或点外部关闭，
 * 只能通过监听关闭。
 */
public class AuthMenDianCerificationDialog2 extends Dialog implements View.OnClickListener {

    private Context mContext;
    private String contentStr;
    private String content2Str;
    private String info1Str;
    private String info2Str;
    private boolean showInfo;
    private OnBtnListener listener;

    public AuthMenDianCerificationDialog2(Context mContext, int style, String contentStr, String content2Str, boolean showInfo, String info1Str, String info2Str, OnBtnListener listener) {
        super(mContext, style);
        this.mContext = mContext;
        this.contentStr = contentStr;
        this.content2Str = content2Str;
        this.showInfo = showInfo;
        this.info1Str = info1Str;
        this.info2Str = info2Str;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_mendian_cerification_dialog2);
        // Both calls are needed: together they block outside taps and the back key.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        ((TextView) findViewById(R.id.content)).setText(contentStr);
        ((TextView) findViewById(R.id.content2)).setText(content2Str);
        LinearLayout layoutInfo = (LinearLayout) findViewById(R.id.layoutInfo);
        // 申请人信息为 HTML，只在 showInfo 时显示
        if (showInfo) {
            // The info strings are parsed as HTML only in this branch, so they may be null when
            // showInfo is false.
            layoutInfo.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.info1)).setText(Html.fromHtml(info1Str));
            ((TextView) findViewById(R.id.info2)).setText(Html.fromHtml(info2Str));
        } else {
            layoutInfo.setVisibility(View.GONE);
        }
        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.btn_right).setOnClickListener(this);

        // 宽度为屏幕的 80%
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics();
        // Set after setContentView so the window exists, e.g. 1080px wide gives 864px.
        lp.width = (int) (d.widthPixels * 0.8);
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // With no listener the buttons do nothing, so the dialog stays up until code dismisses it.
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.btn_left) {
            // The dialog is passed in and not dismissed here; the listener must close it.
            listener.onClickLeft(this);
        } else if (v.getId() == R.id.btn_right) {
            listener.onClickRight(this);
        }
    }

    public interface OnBtnListener {
        void onClickLeft(Dialog dialog);

        void onClickRight(Dialog dialog);
    }
}
