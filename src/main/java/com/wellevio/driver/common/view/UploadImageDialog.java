/*
 * Shows a bottom popup for one image slot: an optional example picture and description, then
 * action buttons chosen by the slot's view type. bind stores the slot and a callback, and
 * initPopupContent reads them once to build the layout. Each button click reports the slot with
 * one of the CHECK, DELETE, UPLOAD or CANCEL codes. The dialog does not close itself on those
 * buttons; only a tap on totalLayout dismisses it, so the callback decides what happens next.
 */
package com.wellevio.driver.common.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.wellevio.driver.common.model.UploadImageBean;
import com.wellevio.driver.view.dialog.DialogCallBackListener;
import com.wellevio.logistics.R;
import com.lxj.xpopup.core.BottomPopupView;

public class UploadImageDialog extends BottomPopupView implements View.OnClickListener {

    ImageView ivExample;
    TextView tvExample;
    TextView tvCheck;
    ImageView line1;
    TextView tvDelete;
    ImageView line2;
    TextView tvUpload;
    UploadImageBean data;
    DialogCallBackListener<UploadImageBean> listener;
    TextView tvCancel;
    /**
     * These action codes are separate from the UploadImageBean view types: UPLOAD here is 3, which
     * equals UploadImageBean.IMAGE, not UploadImageBean.UPLOAD.
     */
    public static final int CHECK = 1;
    public static final int DELETE = 2;
    public static final int UPLOAD = 3;
    public static final int CANCEL = 4;

    public UploadImageDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.order_dialog_upload_image_driver;
    }


    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        ivExample = (ImageView) findViewById(R.id.iv_upload_image_example);
        tvExample = (TextView) findViewById(R.id.tv_upload_image_example);
        tvCheck = (TextView) findViewById(R.id.tv_upload_image_check);
        tvDelete = (TextView) findViewById(R.id.tv_upload_image_delete);
        tvUpload = (TextView) findViewById(R.id.tv_upload_image_upload);
        tvCancel = (TextView) findViewById(R.id.tv_upload_image_cancel);
        line1 = (ImageView) findViewById(R.id.line1);
        line2 = (ImageView) findViewById(R.id.line2);

        // Listeners are attached before the data check, so the buttons still respond when no slot
        // was bound.
        tvCheck.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvUpload.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        findViewById(R.id.totalLayout).setOnClickListener(this);

        // Without bound data, the layout keeps its default visibility and text.
        if (data == null) {
            return;
        }
        // The example image is loaded from the examples string with Glide and hidden when that
        // string is null or empty.
        if (!TextUtils.isEmpty(data.getExamples())) {
            ivExample.setVisibility(VISIBLE);
            Glide.with(getContext()).load(data.getExamples()).into(ivExample);
        } else {
            ivExample.setVisibility(GONE);

        }

        if (!TextUtils.isEmpty(data.getDesc())) {
            tvExample.setVisibility(VISIBLE);
            tvExample.setText(data.getDesc());
        } else {
            tvExample.setVisibility(GONE);
        }

        // IMAGE, a slot that already holds an image, shows the check, delete and re-upload buttons
        // with both dividers.
        if (data.getViewType() == UploadImageBean.IMAGE) {//放大看，重新上传，删除
            tvCheck.setVisibility(VISIBLE);
            tvDelete.setVisibility(VISIBLE);
            tvUpload.setVisibility(VISIBLE);
            tvUpload.setText("重新上传");
            line1.setVisibility(VISIBLE);
            line2.setVisibility(VISIBLE);
        } else if (data.getViewType() == UploadImageBean.FAIL) {
            tvCheck.setVisibility(GONE);
            tvDelete.setVisibility(VISIBLE);
            tvUpload.setVisibility(VISIBLE);
            tvUpload.setText("重新上传");
            line1.setVisibility(GONE);
            line2.setVisibility(VISIBLE);
        } else {
            tvCheck.setVisibility(GONE);
            tvDelete.setVisibility(GONE);
            tvUpload.setVisibility(VISIBLE);
            tvUpload.setText("上传图片");
            line1.setVisibility(GONE);
            line2.setVisibility(GONE);
        }

    }


    /**
     * Must be called before the popup content is initialised, because initPopupContent reads data
     * only once; a later bind still changes what clicks report.
     */
    public void bind(UploadImageBean data, DialogCallBackListener<UploadImageBean> listener) {
        this.data = data;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Each button forwards the same data object; with no listener bound, a click on them does
        // nothing.
        switch (v.getId()) {
            case R.id.tv_upload_image_check:
                if (listener != null) {
                    listener.callBack(data, CHECK);
                }
                break;
            case R.id.tv_upload_image_delete:
                if (listener != null) {
                    listener.callBack(data, DELETE);
                }
                break;
            case R.id.tv_upload_image_upload:
                if (listener != null) {
                    listener.callBack(data, UPLOAD);
                }
                break;
            case R.id.tv_upload_image_cancel:
                if (listener != null) {
                    listener.callBack(data, CANCEL);
                }
                break;
            case R.id.totalLayout:
                dismiss();
                break;
        }

    }
}
