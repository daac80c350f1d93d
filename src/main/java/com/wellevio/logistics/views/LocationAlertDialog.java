/*
 * Shows a cancelable two-choice dialog from a fixed layout, sized to 80% of the screen width once
 * it is created. Instances come only from the nested Builder, which collects a left and a right
 * callback and passes them to the dialog's setters. The click handlers set up in the constructor
 * read those fields at click time, so setters called after build still take effect. Each choice
 * dismisses the dialog first and then notifies its callback, if one is set, passing the dialog
 * itself.
 */
package com.wellevio.logistics.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.wellevio.logistics.R;

public class LocationAlertDialog extends Dialog {

    private TextView mLeftTv;
    private TextView mRightTv;

    private OnLeftClickListener mOnLeftClickListener;
    private OnRightClickListener mOnRightClickListener;

    public interface OnLeftClickListener {
        void onLeftClick(LocationAlertDialog dialog);
    }

    public interface OnRightClickListener {
        void onRightClick(LocationAlertDialog dialog);
    }

    public static class Builder {

        private OnLeftClickListener mOnLeftClickListener;
        private OnRightClickListener mOnRightClickListener;

        public Builder setOnLeftClickListener(OnLeftClickListener onLeftClickListener) {
            this.mOnLeftClickListener = onLeftClickListener;
            return this;
        }

        public Builder setOnRightClickListener(OnRightClickListener onRightClickListener) {
            this.mOnRightClickListener = onRightClickListener;
            return this;
        }

        /**
         * Creates a new dialog on each call and copies whichever listeners were set; an unset side
         * stays null, so clicking it only dismisses.
         */
        public LocationAlertDialog build(Context context) {
            LocationAlertDialog dialog = new LocationAlertDialog(context);
            dialog.setOnLeftClickListener(this.mOnLeftClickListener);
            dialog.setOnRightClickListener(mOnRightClickListener);
            return dialog;
        }
    }

    public LocationAlertDialog setOnLeftClickListener(OnLeftClickListener onLeftClickListener) {
        this.mOnLeftClickListener = onLeftClickListener;
        return this;
    }

    public LocationAlertDialog setOnRightClickListener(OnRightClickListener onRightClickListener) {
        this.mOnRightClickListener = onRightClickListener;
        return this;
    }

    /**
     * Private, so outside code must go through Builder; the view tree is inflated here, before
     * onCreate, so the views exist as soon as the object does.
     */
    private LocationAlertDialog(@NonNull Context context) {
        super(context, R.style.hd_dialog_anim);
        initDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Width becomes 80% of the display width in pixels, truncated by the int cast: a
        // 1081-pixel display gives 864.8, stored as 864. Height keeps whatever the window
        // attributes already held.
        Display defaultDisplay = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = (int) (defaultDisplay.getWidth() * 0.8);
        getWindow().setAttributes(layoutParams);
    }

    private void initDialog() {
        // Cancelling with the back key closes the dialog without calling either callback, because
        // those are only invoked from the two text views' click handlers.
        setCancelable(true);
        View rootView = getLayoutInflater().inflate(R.layout.view_dialog_location_alert, null);
        mLeftTv = rootView.findViewById(R.id.id_left_tv);
        mRightTv = rootView.findViewById(R.id.id_right_tv);

        mLeftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means a callback that shows this dialog again is
                // not closed right afterwards.
                LocationAlertDialog.this.dismiss();
                if (mOnLeftClickListener != null) {
                    mOnLeftClickListener.onLeftClick(LocationAlertDialog.this);
                }
            }
        });
        mRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocationAlertDialog.this.dismiss();
                if (mOnRightClickListener != null) {
                    mOnRightClickListener.onRightClick(LocationAlertDialog.this);
                }
            }
        });
        setContentView(rootView);
    }
}
