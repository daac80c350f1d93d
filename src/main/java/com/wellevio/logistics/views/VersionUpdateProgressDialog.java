/*
 * A 300 dp wide dialog showing download progress, made only through its Builder. The caller pushes
 * the bar value through setProgress and the status text through setContent while a download runs.
 * downloadSuccess then retitles the dialog, relabels the single button as install, and makes the
 * button area visible. That button only calls the negative listener and never dismisses. The same
 * callback therefore handles both cancel and install, and the caller must know which stage it is
 * in.
 */
package com.wellevio.logistics.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellevio.logistics.R;
import com.wellevio.logistics.commlib.utils.LgtCommonUtils;

public class VersionUpdateProgressDialog extends Dialog {

    private TextView tv_dialog_title;
    private View v_dialog_button;
    private TextView tv_dialog_cancle;
    private TextView tv_dialog_progress_text;
    private ProgressBar v_dialog_progress_bar;

    private OnNegativeClickLisener onNegativeClickLisener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The returned display is discarded; the width comes only from the dp value below.
        getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();

        params.width = LgtCommonUtils.dp2px(getContext(),300);
        getWindow().setAttributes(params);
        // onCreate runs after the constructor, so this setCancelable(false) overrides the true set
        // in initDialog, and the back key cannot close the shown dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public VersionUpdateProgressDialog setOnNegativeClickLisener(OnNegativeClickLisener onNegativeClickLisener){
        this.onNegativeClickLisener = onNegativeClickLisener;
        return this;
    }

    private VersionUpdateProgressDialog(@NonNull Context context) {
        super(context, R.style.hd_dialog_anim);
        initDialog();
    }

    private void initDialog() {
        // This value does not last, because onCreate turns cancelling off again once the dialog is
        // shown.
        setCancelable(true);
        View view = getLayoutInflater().inflate(R.layout.view_dialog_update_with_progress, null);

        tv_dialog_title = (TextView)view.findViewById(R.id.tv_dialog_title);
        v_dialog_button = view.findViewById(R.id.v_dialog_button);
        tv_dialog_cancle = (TextView) view.findViewById(R.id.tv_dialog_cancle);
        // setContent writes into this text view, not into the title.
        tv_dialog_progress_text = (TextView) view.findViewById(R.id.v_dialog_progress_text);
        v_dialog_progress_bar = (ProgressBar) view.findViewById(R.id.v_dialog_progress_bar);

        // There is no dismiss here: before downloadSuccess the tap means cancel, and after it the
        // tap means install, so the listener must close the dialog itself.
        tv_dialog_cancle.setOnClickListener(v -> {
            if(onNegativeClickLisener != null)onNegativeClickLisener.onNegativeClick(VersionUpdateProgressDialog.this);
        });

        setContentView(view);
    }

    public VersionUpdateProgressDialog setContent(String content){
        tv_dialog_progress_text.setText(content);
        return this;
    }

    /**
     * The bar measures the value against its max, which comes from the layout or defaults to 100.
     * With that default, 45 fills 45% of the bar.
     */
    public VersionUpdateProgressDialog setProgress(int progress){
        v_dialog_progress_bar.setProgress(progress);
        return this;
    }

    /**
     * The button area is made visible again even if showCanNotCancle hid it, so the user can tap
     * install once the download ends.
     */
    public void downloadSuccess() {
        v_dialog_button.setVisibility(View.VISIBLE);
        tv_dialog_title.setText("下载完成");
        tv_dialog_cancle.setText("安装");
        tv_dialog_cancle.setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_black));
    }

    /**
     * Hiding the button while cancelling is off leaves the user no way to close the dialog until
     * the caller acts.
     */
    public void showCanNotCancle() {
        v_dialog_button.setVisibility(View.GONE);
        show();
    }

    public static class Builder{

        private String content;
        private OnNegativeClickLisener onNegativeClickLisener;

        public Builder setOnNegativeClickLisener(OnNegativeClickLisener onNegativeClickLisener){
            this.onNegativeClickLisener = onNegativeClickLisener;
            return this;
        }

        public Builder setContent(String content){
            this.content = content;
            return this;
        }

        /**
         * No progress value is set, so the bar starts at whatever the layout defines until
         * setProgress is called.
         */
        public VersionUpdateProgressDialog build(Context context){
            VersionUpdateProgressDialog dialog = new VersionUpdateProgressDialog(context);
            dialog.setContent(content);
            dialog.setOnNegativeClickLisener(onNegativeClickLisener);
            return dialog;
        }
    }

    public interface OnNegativeClickLisener{
        void onNegativeClick(Dialog dialog);
    }
}
