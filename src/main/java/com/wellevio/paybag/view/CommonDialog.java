/*
 * Shows a layout-based confirm dialog at 80% of the screen width. The setters only store values,
 * and onCreate applies them, so they must be called before the dialog is first shown. Touching
 * outside does not close it.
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

/**
 * 两个按钮的提示框：左“取消”关闭对话框并回调 confirm=false，右侧确认按钮回调 confirm=true
 * （由调用方关闭对话框）。
 */
public class CommonDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private TextView contentTxt, titleTxt, cancelTxt, submitTxt;
    private String content, title, positiveName, negativeName;
    private OnCloseListener listener;

    /**
     * listener may be null; then only the cancel button does anything, by dismissing.
     */
    public CommonDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
        this.listener = listener;
    }

    public CommonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonDialog setPositiveButton(String name) {
        this.positiveName = name;
        return this;
    }

    public CommonDialog setNegativeButton(String name) {
        this.negativeName = name;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v40_common_dialog_twobtn_pay_bag);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        contentTxt = findViewById(R.id.content);
        titleTxt = findViewById(R.id.title);
        cancelTxt = findViewById(R.id.btn1);
        submitTxt = findViewById(R.id.btn2);
        cancelTxt.setOnClickListener(this);
        submitTxt.setOnClickListener(this);

        contentTxt.setText(content);
        // An unset or empty label keeps the text the layout defines for that view.
        if (!TextUtils.isEmpty(positiveName)) {
            submitTxt.setText(positiveName);
        }
        if (!TextUtils.isEmpty(negativeName)) {
            cancelTxt.setText(negativeName);
        }
        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
        }

        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            DisplayMetrics d = mContext.getResources().getDisplayMetrics();
            // 80% of the screen width in pixels; for example, 1080 px gives 864.
            lp.width = (int) (d.widthPixels * 0.8);
            dialogWindow.setAttributes(lp);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn1) {
            dismiss();
            if (listener != null) {
                listener.onClick(this, false);
            }
        } else if (v.getId() == R.id.btn2) {
            // The dialog is still showing when the listener runs and is passed in, so the listener
            // can dismiss it directly.
            if (listener != null) {
                listener.onClick(this, true);
            }
        }
    }

    public interface OnCloseListener {
        /**
         * Not called when the back key closes the dialog.
         */
        void onClick(Dialog dialog, boolean confirm);
    }
}
