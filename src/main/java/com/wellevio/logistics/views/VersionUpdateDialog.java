/*
 * A modal dialog, 300 dp wide, showing a message with a confirm button and a cancel icon. It can
 * only be made through the nested Builder, because the constructor is private. The Builder stores
 * the content, the confirm label and two click callbacks, and build() passes them to a new
 * instance. The constructor has already inflated and wired the views, so these setters work right
 * away. The cancel icon closes the dialog and then notifies its callback. The confirm button only
 * notifies its callback and leaves closing to the caller. showConfirmOnly hides the cancel icon
 * before showing.
 */
package com.wellevio.logistics.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellevio.logistics.R;
import com.wellevio.logistics.commlib.utils.LgtCommonUtils;

public class VersionUpdateDialog extends Dialog {

    private ImageView iv_dialog_cancle;
    private TextView tv_dialog_confirm;
    private TextView tv_dialog_content;

    private OnConfirmClickLisener onConfirmClickLisener;
    private OnNegativeClickLisener onNegativeClickLisener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs when the dialog is first shown, so the width set here replaces the
        // layout's width, converted from 300 dp to pixels.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = LgtCommonUtils.dp2px(getContext(),300);
        getWindow().setAttributes(params);
        // Back presses and outside touches do not close the dialog; only the cancel icon or a
        // listener's own dismiss() does.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public VersionUpdateDialog setOnConfirmClickLisener(OnConfirmClickLisener onConfirmClickLisener){
        this.onConfirmClickLisener = onConfirmClickLisener;
        return this;
    }

    public VersionUpdateDialog setOnNegativeClickLisener(OnNegativeClickLisener onNegativeClickLisener){
        this.onNegativeClickLisener = onNegativeClickLisener;
        return this;
    }

    /**
     * Views are found and listeners attached here, before onCreate, so build() can call setContent
     * and setPositiveStr at once without a null view.
     */
    private VersionUpdateDialog(@NonNull Context context) {
        super(context, R.style.hd_dialog_anim);
        initDialog();
    }

    private void initDialog() {
        View view = getLayoutInflater().inflate(R.layout.view_dialog_version_update, null);
        tv_dialog_content = (TextView) view.findViewById(R.id.tv_dialog_content);

        iv_dialog_cancle = (ImageView) view.findViewById(R.id.iv_dialog_cancle);
        tv_dialog_confirm = (TextView) view.findViewById(R.id.tv_dialog_confirm);

        // dismiss() is called before the callback, so the negative listener runs with the dialog
        // already closing.
        iv_dialog_cancle.setOnClickListener(v -> {
            dismiss();
            if(onNegativeClickLisener != null)onNegativeClickLisener.onNegativeClick(VersionUpdateDialog.this);
        });

        // The dialog stays open here; if no confirm listener is set, tapping the button does
        // nothing.
        tv_dialog_confirm.setOnClickListener(v -> {
            if(onConfirmClickLisener != null)onConfirmClickLisener.onConfirmClick(VersionUpdateDialog.this);
        });

        setContentView(view);
    }

    public VersionUpdateDialog setContent(String content){
        tv_dialog_content.setText(content);
        return this;
    }

    private void setPositiveStr(String positiveStr){
        // A null or empty label falls back to the fixed default text, so a Builder without
        // setPositiveStr still shows a labelled button.
        tv_dialog_confirm.setText(TextUtils.isEmpty(positiveStr) ? "立即更新" : positiveStr);
    }

    /**
     * With the icon gone and cancelling turned off, the confirm listener is the only way the
     * dialog can close.
     */
    public void showConfirmOnly(){
        iv_dialog_cancle.setVisibility(View.GONE);
        show();
    }

    public static class Builder{

        private String content;
        private String positiveStr;
        private OnConfirmClickLisener onConfirmClickLisener;
        private OnNegativeClickLisener onNegativeClickLisener;

        public Builder setOnConfirmClickLisener(OnConfirmClickLisener onConfirmClickLisener){
            this.onConfirmClickLisener = onConfirmClickLisener;
            return this;
        }

        public Builder setOnNegativeClickLisener(OnNegativeClickLisener onNegativeClickLisener){
            this.onNegativeClickLisener = onNegativeClickLisener;
            return this;
        }

        public Builder setContent(String content){
            this.content = content;
            return this;
        }

        public Builder setPositiveStr(String positiveStr){
            this.positiveStr = positiveStr;
            return this;
        }

        /**
         * Each call creates a new dialog from the stored values. Unset listeners stay null and are
         * skipped on click.
         */
        public VersionUpdateDialog build(Context context){
            VersionUpdateDialog dialog = new VersionUpdateDialog(context);
            dialog.setContent(content);
            dialog.setPositiveStr(positiveStr);
            dialog.setOnConfirmClickLisener(onConfirmClickLisener);
            dialog.setOnNegativeClickLisener(onNegativeClickLisener);
            return dialog;
        }
    }

    public interface OnConfirmClickLisener{
        void onConfirmClick(Dialog dialog);
    }

    public interface OnNegativeClickLisener{
        void onNegativeClick(Dialog dialog);
    }
}
