/*
 * Shows a dialog anchored to the bottom and as wide as the display, with rows for viewing large,
 * deleting and uploading again, plus a cancel row. Each action row first dismisses the dialog and
 * then calls onViewBigPictureClick, onDelClick or onReUploadClick on the listener from
 * setOnListClickListener, if one is set. Cancel only dismisses, and back or a touch outside also
 * closes it.
 */
package com.wellevio.logistics.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.wellevio.logistics.R;

public class BottomListDialog extends Dialog {


    public BottomListDialog(@NonNull Context context) {
        // The style given here is the dialog theme. onCreate sets a separate window animation
        // style.
        super(context, R.style.hd_dialog_anim);
        initDialog();
    }

    private TextView tv_big_picture;
    private TextView tv_cancle;
    private TextView tv_del;
    private TextView tv_re_upload;

    private void initDialog() {

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // The layout is inflated with no parent, so size attributes on its root are ignored.
        // onCreate sets the window width instead.
        View view = getLayoutInflater().inflate(R.layout.view_dialog_bottom_list, null);
        tv_big_picture = view.findViewById(R.id.tv_big_picture);
        tv_cancle = view.findViewById(R.id.tv_cancle);
        tv_del = view.findViewById(R.id.tv_del);
        tv_re_upload = view.findViewById(R.id.tv_re_upload);

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomListDialog.this.dismiss();
            }
        });
        tv_big_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means the listener runs with the dialog already
                // closing, and it may open another one.
                BottomListDialog.this.dismiss();
                // With no listener set, each of the three actions only closes the dialog.
                if(onListClickListener != null){
                    onListClickListener.onViewBigPictureClick();
                }
            }
        });
        tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomListDialog.this.dismiss();
                if(onListClickListener != null){
                    onListClickListener.onDelClick();
                }
            }
        });
        tv_re_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomListDialog.this.dismiss();
                if(onListClickListener != null){
                    onListClickListener.onReUploadClick();
                }
            }
        });
        setContentView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //指定底部对齐
        getWindow().setGravity(Gravity.BOTTOM);
        Display mDisplay = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = mDisplay.getWidth();
        getWindow().setWindowAnimations(R.style.dialogstyle);
        getWindow().setAttributes(lp);
    }
    private OnListClickListener onListClickListener;

    /**
     * Returns this so it can be chained after the constructor. The click handlers read the field
     * at click time, so it may be set before or after show.
     */
    public BottomListDialog setOnListClickListener(OnListClickListener onListClickListener) {
        this.onListClickListener = onListClickListener;
        return this;
    }

    public interface OnListClickListener{
        void onViewBigPictureClick();

        void onDelClick();

        void onReUploadClick();

    }
}
