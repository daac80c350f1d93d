/*
 * Shows a bottom-anchored menu of option buttons with a separate cancel button beneath them, built
 * entirely in code. Builder gathers titles, optional text colours, the outside-touch flag and a
 * listener, and show() copies them into a new fragment's fields before showing it under a fixed
 * tag. onCreateDialog turns those fields into views. A tap on an option dismisses the sheet and
 * reports its index. Every dismissal then reaches onDismiss, which tells the listener whether it
 * was a cancel.
 */
package com.wellevio.paybag.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部弹出的选项菜单：一组选项按钮和一个取消按钮。
 * ActionSheet.createBuilder(context, fragmentManager).setCancelButtonTitle(..)
 * .setOtherButtonTitles(..).setListener(..).show()
 */
public class ActionSheet extends DialogFragment {

    /**
     * Fixed tag passed to show(), used for every sheet this class creates.
     */
    private static final String TAG = "pay_bag_action_sheet";

    private String cancelButtonTitle = "取消";
    private String[] otherButtonTitles = new String[0];
    private int[] otherButtonColorRes;
    private boolean cancelableOnTouchOutside = true;
    private ActionSheetListener mListener;
    /**
     * Starts true, so dismissals that do not come from an option button (the cancel button, the
     * back key, a touch outside) report isCancel true; only an option tap sets it false.
     */
    private boolean isCancel = true;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A sheet that the system restores has lost its options and listener, so it closes.
        if (savedInstanceState != null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        float density = context.getResources().getDisplayMetrics().density;
        // Converts 10dp to pixels, e.g. 20px at density 2.0; the same value pads the root and
        // separates the cancel button from the group.
        int padding = (int) (10 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        LinearLayout group = new LinearLayout(context);
        group.setOrientation(LinearLayout.VERTICAL);
        group.setBackgroundColor(Color.WHITE);
        // One button per title; with an empty array the white group has no children and only the
        // cancel button is visible.
        for (int i = 0; i < otherButtonTitles.length; i++) {
            // Copied into a final local so the anonymous listener can hand the zero-based title
            // position to onOtherButtonClick.
            final int index = i;
            TextView button = createButton(context, otherButtonTitles[i]);
            // A colour is applied only when the array reaches index i and the entry is nonzero;
            // e.g. a one-entry array with three titles colours only the first, and the others keep
            // #333333.
            if (otherButtonColorRes != null && otherButtonColorRes.length > i && otherButtonColorRes[i] != 0) {
                button.setTextColor(ContextCompat.getColor(context, otherButtonColorRes[i]));
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cleared before dismiss() so the later onDismiss callback reports a choice
                    // rather than a cancel.
                    isCancel = false;
                    dismiss();
                    if (mListener != null) {
                        mListener.onOtherButtonClick(ActionSheet.this, index);
                    }
                }
            });
            group.addView(button);
            // Separators go only between buttons: three titles give two 1px lines, and none
            // follows the last.
            if (i < otherButtonTitles.length - 1) {
                View line = new View(context);
                line.setBackgroundColor(Color.parseColor("#EDEDF0"));
                group.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
        }
        root.addView(group);

        TextView cancel = createButton(context, cancelButtonTitle);
        cancel.setBackgroundColor(Color.WHITE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCancel = true;
                dismiss();
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelParams.topMargin = padding;
        root.addView(cancel, cancelParams);

        // The transparent window background lets the root padding show as gaps around the white
        // blocks, while bottom gravity and a match-parent width pin the sheet across the foot of
        // the screen.
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        return dialog;
    }

    private TextView createButton(Context context, String title) {
        TextView button = new TextView(context);
        // 14dp padding on each side, e.g. 28px at density 2.0, with 16sp centred text, shared by
        // option and cancel buttons.
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(Color.parseColor("#333333"));
        button.setText(title);
        return button;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // All dismissal paths end here, so the listener learns of a cancel only through the
        // isCancel flag, not a separate callback.
        if (mListener != null) {
            mListener.onDismiss(this, isCancel);
        }
    }

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    public static class Builder {
        private final FragmentManager mFragmentManager;
        private String mCancelButtonTitle = "取消";
        private String[] mOtherButtonTitles = new String[0];
        private int[] mOtherButtonColorRes;
        private boolean mCancelableOnTouchOutside = true;
        private ActionSheetListener mListener;

        public Builder(Context context, FragmentManager fragmentManager) {
            mFragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(String title) {
            mCancelButtonTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            // A null varargs array becomes empty so the loop in onCreateDialog can read its
            // length.
            mOtherButtonTitles = titles == null ? new String[0] : titles;
            return this;
        }

        /**
         * 各选项文字颜色（颜色资源 id，0 为默认）
         */
        public Builder setOtherButtonColorRes(int[] colorRes) {
            mOtherButtonColorRes = colorRes;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            mCancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Values live in plain fields rather than fragment arguments, which is why a restored
         * sheet closes itself in onCreate; a null cancel title keeps the default.
         */
        public ActionSheet show() {
            ActionSheet actionSheet = new ActionSheet();
            if (mCancelButtonTitle != null) {
                actionSheet.cancelButtonTitle = mCancelButtonTitle;
            }
            actionSheet.otherButtonTitles = mOtherButtonTitles;
            actionSheet.otherButtonColorRes = mOtherButtonColorRes;
            actionSheet.cancelableOnTouchOutside = mCancelableOnTouchOutside;
            actionSheet.mListener = mListener;
            actionSheet.show(mFragmentManager, TAG);
            return actionSheet;
        }
    }
}
