/*
 * Shows a cancelable message dialog with a title, a message, confirm and cancel buttons and an
 * optional close icon in the top right. The nested Builder stores texts, a flag and callbacks, and
 * build then creates the dialog and pushes each value into its views through private setters. That
 * order matters, because the setters write straight into views that exist only after the
 * constructor has inflated the layout. Confirm and cancel dismiss and then notify their callback
 * if one is set, while the close icon only dismisses. showConfirmOnly replaces show when the
 * cancel side should be hidden first.
 */
package com.wellevio.logistics.views;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellevio.logistics.R;

public class MsgDialog extends Dialog {

    private TextView tv_dialog_title;
    private TextView et_dialog_input;
    private TextView tv_dialog_cancle;
    private TextView tv_dialog_confirm;
    private View line_middle;
    private ImageView iv_dialog_close;

    private OnConfirmClickLisener onConfirmClickLisener;
    private OnNegativeClickLisener onNegativeClickLisener;

    public interface OnConfirmClickLisener {
        void onConfirmClick(Dialog dialog);
    }

    public interface OnNegativeClickLisener {
        void onNegativeClick(Dialog dialog);
    }

    public static class Builder {

        private String title;
        private String message;
        private String positiveStr;
        private String negativeStr;
        /**
         * Defaults to false, so a built dialog hides the close icon unless this is set to true.
         */
        private boolean rightTopCloseVisible;

        private OnConfirmClickLisener onConfirmClickLisener;
        private OnNegativeClickLisener onNegativeClickLisener;

        public Builder setOnConfirmClickLisener(OnConfirmClickLisener onConfirmClickLisener) {
            this.onConfirmClickLisener = onConfirmClickLisener;
            return this;
        }

        public Builder setOnNegativeClickLisener(OnNegativeClickLisener onNegativeClickLisener) {
            this.onNegativeClickLisener = onNegativeClickLisener;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMsg(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveStr(String positiveStr) {
            this.positiveStr = positiveStr;
            return this;
        }

        public Builder setNegativeStr(String negativeStr) {
            this.negativeStr = negativeStr;
            return this;
        }

        public Builder setRightTopCloseVisible(boolean rightTopCloseVisible) {
            this.rightTopCloseVisible = rightTopCloseVisible;
            return this;
        }

        /**
         * Null or empty button texts fall back to the built-in labels in setPositiveStr and
         * setNegativeStr; a null title or message is passed to the text views as is.
         */
        public MsgDialog build(Context context) {
            MsgDialog dialog = new MsgDialog(context);
            dialog.setTitle(this.title);
            dialog.setMsg(this.message);
            dialog.setPositiveStr(this.positiveStr);
            dialog.setNegativeStr(this.negativeStr);
            dialog.setOnConfirmClickLisener(this.onConfirmClickLisener);
            dialog.setOnNegativeClickLisener(this.onNegativeClickLisener);
            dialog.setRightTopCloseVisible(rightTopCloseVisible);
            return dialog;
        }

    }

    public MsgDialog setOnConfirmClickLisener(OnConfirmClickLisener onConfirmClickLisener) {
        this.onConfirmClickLisener = onConfirmClickLisener;
        return this;
    }

    public MsgDialog setOnNegativeClickLisener(OnNegativeClickLisener onNegativeClickLisener) {
        this.onNegativeClickLisener = onNegativeClickLisener;
        return this;
    }

    /**
     * Private, so Builder.build is the only way in; because inflation happens here, the private
     * setters can be called right after construction.
     */
    private MsgDialog(@NonNull Context context) {
        super(context, R.style.hd_dialog_anim);
        initDialog();
    }

    private void initDialog() {
        // Cancelling with the back key closes the dialog the way the close icon does, without
        // calling either callback.
        setCancelable(true);
        View rootView = getLayoutInflater().inflate(R.layout.view_dialog_msg, null);
        iv_dialog_close = rootView.findViewById(R.id.iv_dialog_close);
        tv_dialog_title = rootView.findViewById(R.id.tv_dialog_title);
        et_dialog_input = rootView.findViewById(R.id.et_dialog_input);
        tv_dialog_cancle = rootView.findViewById(R.id.tv_dialog_cancle);
        tv_dialog_confirm = rootView.findViewById(R.id.tv_dialog_confirm);
        line_middle = rootView.findViewById(R.id.line_middle);

        iv_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsgDialog.this.dismiss();
            }
        });
        tv_dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsgDialog.this.dismiss();
                if (onNegativeClickLisener != null) {
                    onNegativeClickLisener.onNegativeClick(MsgDialog.this);
                }
            }
        });
        tv_dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsgDialog.this.dismiss();
                if (onConfirmClickLisener != null) {
                    onConfirmClickLisener.onConfirmClick(MsgDialog.this);
                }
            }
        });

        setContentView(rootView);
    }

    /**
     * Overloads Dialog.setTitle(CharSequence); a String argument selects this method, which fills
     * the layout's title view rather than the window title.
     */
    private void setTitle(String title) {
        tv_dialog_title.setText(title);
    }

    private void setMsg(String msg) {
        et_dialog_input.setText(msg);
    }

    private void setPositiveStr(String positiveStr) {
        // Null or empty input keeps the built-in confirm label: setPositiveStr("") still shows it,
        // while "OK" replaces it.
        tv_dialog_confirm.setText(TextUtils.isEmpty(positiveStr) ? "确定" : positiveStr);
    }

    private void setNegativeStr(String negativeStr) {
        tv_dialog_cancle.setText(TextUtils.isEmpty(negativeStr) ? "取消" : negativeStr);
    }

    /**
     * Public, so the close icon's visibility can also be changed after build.
     */
    public void setRightTopCloseVisible(boolean show) {
        iv_dialog_close.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 只显示一个确认按钮，无取消按钮
     */
    public void showConfirmOnly() {
        // Hiding the divider along with the cancel button leaves confirm as the only action;
        // nothing here restores either view, so a later plain show() on this instance still shows
        // confirm only.
        tv_dialog_cancle.setVisibility(View.GONE);
        line_middle.setVisibility(View.GONE);
        show();
    }

}
