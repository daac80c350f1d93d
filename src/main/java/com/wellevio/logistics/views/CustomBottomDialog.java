/*
 * Builds a bottom sheet with a title, a close icon on the left, a text button on the right, and a
 * list whose empty state is a separate layout. The constructor and setters are private, so
 * instances come only from Builder.build, which copies the builder's values into a new dialog.
 * Either button dismisses the dialog and then passes it to its listener. Back presses and outside
 * touches do not cancel it. Callers fill the list through getListView.
 */
package com.wellevio.logistics.views;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellevio.logistics.R;

public class CustomBottomDialog extends BottomSheetDialog {

    private CustomBottomDialog(@NonNull Context context) {
        super(context);
        // Inflated with no parent; setContentView then places the view in the sheet container,
        // which getParent returns below.
        View dialogView = getLayoutInflater().inflate(R.layout.l_common_bottom_dialog, null);
        setContentView(dialogView);
        // The container's background is made transparent so only the inflated layout's background
        // shows. Any failure is printed and ignored, leaving the default background.
        try {
            ((ViewGroup) dialogView.getParent()).setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // initDialog looks up views in the content set above, so it must run after setContentView.
        initDialog();
    }


    private TextView mTitleTv;
    private TextView mRightTv;
    private ImageView mCloseIv;
    private ListView mListView;
    private LinearLayout mEmptyLayout;
    private OnRightClickListener mOnRightClickListener;
    private OnLeftClickListener mOnLeftClickListener;

    private void initDialog() {
        mTitleTv = findViewById(R.id.id_title);
        mRightTv = findViewById(R.id.id_right_tv);
        mCloseIv = findViewById(R.id.id_close_iv);
        mListView = findViewById(R.id.id_list);
        mEmptyLayout = findViewById(R.id.id_empty_layout);

        // With no adapter or an empty adapter, ListView hides itself and shows mEmptyLayout
        // instead.
        mListView.setEmptyView(mEmptyLayout);
        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing precedes the callback, so the listener receives a dialog that is
                // already closing.
                dismiss();
                if (mOnLeftClickListener != null) {
                    mOnLeftClickListener.onClick(CustomBottomDialog.this);
                }
            }
        });

        mRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnRightClickListener != null) {
                    mOnRightClickListener.onClick(CustomBottomDialog.this);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, after the superclass setup, so back presses and outside touches do not
        // close the sheet.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void setTitle(String title) {
        mTitleTv.setText(title);
    }

    private void setRightText(String rightString) {
        mRightTv.setText(rightString);
    }

    private void setOnRightClickListener(OnRightClickListener rightClickListener) {
        mOnRightClickListener = rightClickListener;
    }

    private void setOnLeftClickListener(OnLeftClickListener leftClickListener) {
        mOnLeftClickListener = leftClickListener;
    }

    /**
     * A null view leaves mEmptyLayout as inflated. Otherwise the view is added after its existing
     * children.
     */
    private void setEmptyView(View view) {
        if (view == null) {
            return;
        }
        mEmptyLayout.addView(view);
    }

    public TextView getTitleTv() {
        return mTitleTv;
    }

    public TextView getRightTv() {
        return mRightTv;
    }

    public OnRightClickListener getOnRightClickListener() {
        return mOnRightClickListener;
    }

    public OnLeftClickListener getOnLeftClickListener() {
        return mOnLeftClickListener;
    }

    public ListView getListView() {
        return mListView;
    }

    public void setShowLeftButton(boolean isShow) {
        // GONE rather than INVISIBLE, so a hidden button takes no space in the header.
        mCloseIv.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setShowRightButton(boolean isShow) {
        mRightTv.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }


    public interface OnRightClickListener {
        void onClick(CustomBottomDialog dialog);
    }

    public interface OnLeftClickListener {
        void onClick(CustomBottomDialog dialog);
    }

    /**
     * Both buttons are shown unless turned off. Title and right text default to null, which
     * TextView.setText shows as empty.
     */
    public static class Builder {
        private String title;
        private String rightStr;
        private View emptyView;
        private OnRightClickListener mOnRightClickListener;
        private OnLeftClickListener mOnLeftClickListener;
        private boolean showLeftButton = true;
        private boolean showRightButton = true;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setRightStr(String rightStr) {
            this.rightStr = rightStr;
            return this;
        }

        public Builder setOnRightClickListener(OnRightClickListener rightClickListener) {

            mOnRightClickListener = rightClickListener;
            return this;
        }

        public Builder setOnLeftClickListener(OnLeftClickListener leftClickListener) {
            mOnLeftClickListener = leftClickListener;
            return this;
        }

        public Builder setShowLeftButton(boolean showLeftButton) {
            this.showLeftButton = showLeftButton;
            return this;
        }

        public Builder setShowRightButton(boolean showRightButton) {
            this.showRightButton = showRightButton;
            return this;
        }

        public Builder setEmptyView(View view) {
            emptyView = view;
            return this;
        }

        /**
         * Each call makes a new dialog from the builder's current values. Setters called later
         * affect only dialogs built afterward.
         */
        public CustomBottomDialog build(Context context) {

            CustomBottomDialog dialog = new CustomBottomDialog(context);
            dialog.setTitle(title);
            dialog.setRightText(rightStr);
            dialog.setOnRightClickListener(mOnRightClickListener);
            dialog.setOnLeftClickListener(mOnLeftClickListener);
            dialog.setShowLeftButton(showLeftButton);
            dialog.setShowRightButton(showRightButton);
            dialog.setEmptyView(emptyView);
            return dialog;
        }
    }
}
