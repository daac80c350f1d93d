/*
 * Shows a fixed-size modal dialog that loads an agreement web page and reports button taps to a
 * callback. The constructor stores the context, content and listener, and the chained setters
 * store the title and button labels. onCreate sets the layout and runs initView once, which reads
 * those fields, binds the views and sizes the window. Labels therefore have to be set before the
 * dialog is first shown. A tap on a bound button goes to OnCloseListener with its index, and the
 * dialog does not dismiss itself.
 */
package com.wellevio.paybag.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.wellevio.paybag.R;
import com.wellevio.paybag.utils.NetWorkUtils;

public class SharingEconomyPartnershipAgreementDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private WebView contentTxt;
    private TextView titleTxt, btn1, btn2;
    private String content, title, btn1Name, btn2Name;
    private OnCloseListener listener;
    private int StyleType;

    public SharingEconomyPartnershipAgreementDialog(Context context, int themeResId, String content, OnCloseListener listener, int styleType) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
        this.listener = listener;
        StyleType = styleType;
    }

    /**
     * Returns this so setters can be chained; the value is only read in initView, so setting it
     * after the first show has no visible effect.
     */
    public SharingEconomyPartnershipAgreementDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public SharingEconomyPartnershipAgreementDialog setButton1Text(String btn1Text) {
        this.btn1Name = btn1Text;
        return this;
    }


    public SharingEconomyPartnershipAgreementDialog setButton2Text(String btn2Text) {
        this.btn2Name = btn2Text;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
                setContentView(R.layout.sharing_economy_partnership_agreement_pay_bag);
                // A tap outside the window does not dismiss it, so closing depends on the button
                // handler or other cancel paths.
                setCanceledOnTouchOutside(false);
                initView();

    }
    private void initView() {
        contentTxt = findViewById(R.id.content);
        titleTxt = findViewById(R.id.title);
        // The title view is hidden here, so text applied to it below stays invisible.
        titleTxt.setVisibility(View.GONE);
        btn2 =  findViewById(R.id.btn2);
        btn2.setOnClickListener(this);

        // The page address is the shared base URL with a fixed relative path appended; nothing set
        // on this dialog changes it.
        contentTxt.loadUrl(NetWorkUtils.BASE_HTML_URL + "argeement/index.html");


        // A null or empty label keeps the text defined in the layout.
        if (!TextUtils.isEmpty(btn2Name)) {
            btn2.setText(btn2Name);
        }


        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
        }
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics(); // 获取屏幕宽、高用
        // For example, a 1080 x 2400 px screen gives a window of 864 x 1200 px; the int cast
        // truncates any fraction.
        lp.width = (int) (d.widthPixels * 0.8); // 宽度为屏幕宽度80%
        lp.height = (int) (d.heightPixels * 0.5); // 高度为屏幕高度50%
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // The ids are told apart so the listener gets 1 or 2; with no listener the tap is ignored.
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

    /**
     * The dialog is passed back so the handler can dismiss it itself.
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog, int index);
    }
}
