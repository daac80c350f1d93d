/*
 * Shows a modal dialog with a text message and either one or two buttons, chosen by the styleType
 * constructor argument. onCreate compares that value with DIALOG_TYPE_ONEBUTTON (1) and
 * DIALOG_TYPE_TWOBUTTON (2) to pick a layout. initView repeats the same check to bind only the
 * views that layout holds, fill in the message, optional title and labels, and set the window
 * width to 80% of the screen. Setters are read only there, so call them before the first show.
 * Button taps go to OnCloseListener as index 1 or 2, and dismissing is left to the listener.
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
import android.widget.TextView;

import com.wellevio.paybag.R;

public class V40CommonDialog extends Dialog implements View.OnClickListener {
    /**
     * Matched against StyleType in onCreate and initView; a value equal to neither constant sets
     * no content view.
     */
    public static int DIALOG_TYPE_ONEBUTTON = 1;
    public static int DIALOG_TYPE_TWOBUTTON = 2;
    private Context mContext;
    private TextView contentTxt, titleTxt, btn1, btn2;
    private String content, title, btn1Name, btn2Name;
    private V40CommonDialog.OnCloseListener listener;
    private int StyleType;

    public V40CommonDialog(Context context, int themeResId, String content, V40CommonDialog.OnCloseListener listener, int styleType) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
        this.listener = listener;
        StyleType = styleType;
    }

    public V40CommonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public V40CommonDialog setButton1Text(String btn1Text) {
        this.btn1Name = btn1Text;
        return this;
    }


    public V40CommonDialog setButton2Text(String btn2Text) {
        this.btn2Name = btn2Text;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any other styleType falls through both branches, so no layout is set and initView never
        // runs.
        if (StyleType == DIALOG_TYPE_ONEBUTTON) {
            setContentView(R.layout.v40_common_dialog_onebtn_pay_bag);
            setCanceledOnTouchOutside(false);
            initView();
        } else if (StyleType == DIALOG_TYPE_TWOBUTTON) {
            setContentView(R.layout.v40_common_dialog_twobtn_pay_bag);
            setCanceledOnTouchOutside(false);
            initView();
        }
    }

    private void initView() {
        // The one-button layout is read only through the btn2 id, so its single button reports
        // index 2 to the listener.
        if (StyleType == DIALOG_TYPE_ONEBUTTON) {
            contentTxt =  findViewById(R.id.content);
            titleTxt =  findViewById(R.id.title);
            btn2 =  findViewById(R.id.btn2);
            btn2.setOnClickListener(this);

            // The constructor's content string is shown as plain text.
            contentTxt.setText(content);

            // A null or empty label or title keeps the text defined in the layout.
            if (!TextUtils.isEmpty(btn2Name)) {
                btn2.setText(btn2Name);
            }

            if (!TextUtils.isEmpty(title)) {
                titleTxt.setText(title);
            }
            Window dialogWindow = getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            DisplayMetrics d = mContext.getResources().getDisplayMetrics(); // 获取屏幕宽、高用
            // For example, a 720 px wide screen gives 576 px; the height is left as the window
            // attributes already had it.
            lp.width = (int) (d.widthPixels * 0.8); // 宽度为屏幕宽度80%
            dialogWindow.setAttributes(lp);
        } else if (StyleType == DIALOG_TYPE_TWOBUTTON) {
            contentTxt =  findViewById(R.id.content);
            titleTxt =  findViewById(R.id.title);
            btn1 =  findViewById(R.id.btn1);
            // Both buttons share this dialog as their click handler; onClick tells them apart by
            // view id.
            btn1.setOnClickListener(this);
            btn2 =  findViewById(R.id.btn2);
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
            lp.width = (int) (d.widthPixels * 0.8); // 宽度为屏幕宽度80%
            dialogWindow.setAttributes(lp);
        }
    }

    @Override
    public void onClick(View v) {
        // btn1 maps to index 1 and btn2 to index 2; a null listener makes taps do nothing.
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
     * The dialog is passed in so the handler can dismiss it.
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog, int index);
    }
}
