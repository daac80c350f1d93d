/*
 * Static helper that shows one shared loading dialog and later dismisses it. Each showLoading call
 * first dismisses any dialog still showing. It then inflates the loading layout with an optional
 * message and stores the new dialog in a static field, which disDialog later clears. Because the
 * field is shared, only the most recently shown dialog is tracked.
 */
package com.melrenia.wellevio.authsdk.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrenia.wellevio.authsdk.R;

public class AuthLoadingDialog {
    private static final String TAG = AuthLoadingDialog.class.getSimpleName();
    /**
     * Holds the latest dialog and, through it, the context it was created with. disDialog nulls it
     * only while it is showing; otherwise the next showLoading overwrites it.
     */
    private static Dialog mLoadingDialog;

    private static AnimationDrawable animationDrawable;

    public static Dialog showLoading(Context mContext, final String msg, boolean cancelable) {
        disDialog();
        View v = LayoutInflater.from(mContext).inflate(R.layout.auth_loading, null);
        TextView secondR = (TextView) v.findViewById(R.id.secondR);

        // A null or empty message hides the text line, leaving only the indicator.
        if (TextUtils.isEmpty(msg)) {
            secondR.setText("");
            secondR.setVisibility(View.GONE);
        } else {
            secondR.setText(msg);
            secondR.setVisibility(View.VISIBLE);
        }

        mLoadingDialog = new Dialog(mContext, R.style.CustomDialog);
        // setWH changes the size only when an owner activity is set on the dialog. Otherwise the
        // dialog keeps the size from its style and layout.
        mLoadingDialog = setWH(mLoadingDialog);
        mLoadingDialog.setCancelable(cancelable);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.setContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // A dim amount of zero leaves the screen behind fully visible.
        mLoadingDialog.getWindow().setDimAmount(0.0f);

        // 后退键消失dialog
        mLoadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back dismisses the dialog here even when cancelable is false. Returning false
                // still lets the dialog's default key handling run afterwards.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    mLoadingDialog.dismiss();
                }
                return false;
            }
        });
        mLoadingDialog.show();
        return mLoadingDialog;
    }

    /**
     * Shortcut with no message and cancelable set to true.
     */
    public static Dialog showLoading(Activity activity) {
        return showLoading(activity, null, true);
    }

    public static void disDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    /**
     * 按屏幕宽度比例设置对话框宽高
     *
     * @param dialog
     * @return dialog
     */
    private static Dialog setWH(Dialog dialog) {
        if (dialog.getOwnerActivity() == null) {
            return dialog;
        }
        Display d = dialog.getOwnerActivity().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // Example: on a 1080 px wide display both sides become 270 px. The height is also taken
        // from the width, so the box is square.
        p.width = (int) (d.getWidth() * 0.25); // 宽度为屏幕宽度25%
        p.height = (int) (d.getWidth() * 0.25); // 高度为屏幕宽度25%
        return dialog;
    }

}
