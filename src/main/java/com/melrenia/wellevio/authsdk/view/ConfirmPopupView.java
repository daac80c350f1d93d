/*
 * Shows a centered dialog with an optional title and message, a cancel button and a confirm
 * button. The setters only store values, and onCreate reads them once to fill the views, so they
 * must be called before the popup is created. Cancel always closes the dialog after its listener
 * runs, while confirm closes it only when autoDismiss is on or there is no popupInfo.
 */
package com.melrenia.wellevio.authsdk.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.melrenia.wellevio.authsdk.R;

/**
 * 居中确认弹窗：标题、内容、取消与确认按钮。
 * 取消：回调 OnCancelListener 后关闭；确认：回调 OnConfirmListener 后（autoDismiss 时）关闭。
 */
public class ConfirmPopupView extends CenterPopupView {

    private String title;
    private String content;
    private String cancelText;
    private String confirmText;
    private boolean hideCancel;
    private OnConfirmListener confirmListener;
    private OnCancelListener cancelListener;

    public ConfirmPopupView(@NonNull Context context) {
        super(context);
    }

    /**
     * hint 为输入提示，本弹窗没有输入框，不使用
     */
    public void setTitleContent(String title, String content, String hint) {
        this.title = title;
        this.content = content;
    }

    /**
     * An empty or null text keeps the label from the layout; setConfirmText follows the same rule.
     */
    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    /**
     * Either listener may be null, and the matching click then only closes the dialog or leaves it
     * open.
     */
    public void setListener(OnConfirmListener confirmListener, OnCancelListener cancelListener) {
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
    }

    /**
     * Also hides the divider next to the cancel button, so the confirm button stands alone.
     */
    public void hideCancelBtn() {
        hideCancel = true;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.auth_popup_confirm;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView titleView = (TextView) findViewById(R.id.auth_confirm_title);
        TextView contentView = (TextView) findViewById(R.id.auth_confirm_content);
        TextView cancelView = (TextView) findViewById(R.id.auth_confirm_cancel);
        TextView confirmView = (TextView) findViewById(R.id.auth_confirm_ok);

        // An empty title or content removes its view entirely instead of leaving a blank gap.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(GONE);
        } else {
            titleView.setText(title);
        }
        if (TextUtils.isEmpty(content)) {
            contentView.setVisibility(GONE);
        } else {
            contentView.setText(content);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancelView.setText(cancelText);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            confirmView.setText(confirmText);
        }
        if (hideCancel) {
            cancelView.setVisibility(GONE);
            findViewById(R.id.auth_confirm_divider).setVisibility(GONE);
        }

        // The cancel listener runs before dismiss, and closing here does not depend on
        // autoDismiss.
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
                dismiss();
            }
        });
        confirmView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                if (popupInfo == null || popupInfo.autoDismiss) {
                    dismiss();
                }
            }
        });
    }
}
