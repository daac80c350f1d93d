/*
 * Shows a subclass's layout centred in a full-screen focusable PopupWindow over a background
 * frame, and animates it in and out. The constructor inflates the frame and inflates
 * getShowViewRes() into its content area. It then builds the window and finally calls the
 * subclass's initView(), so subclass hooks run before the subclass constructor body. Callers then
 * set a DialogCallBackListener and call show(), and close() plays the exit animation before
 * dismissing. Callback type -1 means the background was tapped, and -2 means the window was
 * dismissed while isClear() is true.
 */
package com.wellevio.driver.view.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.wellevio.driver.util.ViewUtils;
import com.wellevio.logistics.R;

public abstract class CenterPopupWindow implements BasePopupWindow, View.OnClickListener {

    protected DialogCallBackListener listener;
    protected Context context;

    private PopupWindow popupWindow;
    private RelativeLayout totalLayout;
    private RelativeLayout contentLayout;
    private View centerView;

    public CenterPopupWindow(Context context) {
        this.context = context;
        View dlgView = LayoutInflater.from(context).inflate(R.layout.dialog_bg_center, null);
        totalLayout = dlgView.findViewById(R.id.totalLayout);
        // findViewById reads from totalLayout, so totalLayout must be assigned first.
        contentLayout = findViewById(R.id.contentLayout);
        try {
            // With attachToRoot true, inflate returns contentLayout itself, not the inflated
            // child. If inflation throws, centerView stays null and construction stops before the
            // window exists or initView() runs.
            centerView = LayoutInflater.from(context).inflate(getShowViewRes(), contentLayout, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (centerView == null) {
            return;
        }
        // The final true makes the window focusable, so it receives the back key and touch focus.
        popupWindow = new PopupWindow(totalLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setClippingEnabled(false); //允许超出屏幕范围
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.popupwindow_translate_bg));
        popupWindow.setOnDismissListener(() -> {
            // By default the window reference is dropped on dismiss, which makes later close()
            // calls no-ops. A subclass returning false keeps the window for reuse and gets no -2
            // callback.
            if (isClear()) {
                popupWindow = null;
                if (listener != null) {
                    listener.callBack(null, -2);
                }
            }
        });

        // Content clicks reach onClick but match no case here, so they do nothing at this level.
        contentLayout.setOnClickListener(this);
        findViewById(R.id.fl_dialog_bg_center).setOnClickListener(this);

        initView();
    }

    @Override
    public void onClick(View v) {

        if (!ViewUtils.checkClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.fl_dialog_bg_center:
                if (listener != null) {
                    listener.callBack(null, -1);
                }
                // -1 is reported even when onKeyBackDismiss() returns false and the dialog stays
                // open.
                if (onKeyBackDismiss()) {
                    close();
                }
                break;
        }
    }

    public <T> void setOnCallBackListener(DialogCallBackListener<T> listener) {
        this.listener = listener;
    }

    public ViewGroup getBackground() {
        return totalLayout;
    }

    /**
     * The entry animation starts before showAtLocation, and its start listener makes the frame
     * visible again.
     */
    public void show(View view) {
        showWithAnim();
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    public <T extends View> T findViewById(int id) {
        return totalLayout.findViewById(id);
    }


    public void close() {
        if (popupWindow == null) {
            return;
        }
        // Dismissal waits for the 300 ms exit animation. The null check in onAnimationEnd covers a
        // window already cleared by an earlier dismiss.
        closeWithAnim(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    private void showWithAnim() {

        // Scale overshoots to 1.1 and then settles at 1.0 while the content fades in, all over 500
        // ms.
        ObjectAnimator o1 = ObjectAnimator.ofFloat(contentLayout, "scaleX", 0, 1.1F, 1.0F);// 缩放动画
        ObjectAnimator o2 = ObjectAnimator.ofFloat(contentLayout, "scaleY", 0, 1.1F, 1.0F);
        ObjectAnimator o3 = ObjectAnimator.ofFloat(contentLayout, "alpha", 0, 1.0F);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(o1).with(o2).with(o3);
        animatorSet.setDuration(500);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Resets the frame alpha to 1 because closeWithAnim fades totalLayout to 0, which
                // would otherwise leave a reused window invisible.
                if (totalLayout != null) {
                    totalLayout.setVisibility(View.VISIBLE);
                    totalLayout.setAlpha(1.0F);
                    totalLayout.requestFocus();
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();
    }

    private void closeWithAnim(Animator.AnimatorListener listener) {
        ObjectAnimator o1 = ObjectAnimator.ofFloat(contentLayout, "scaleX", 1.0F, 0);// 缩放动画
        ObjectAnimator o2 = ObjectAnimator.ofFloat(contentLayout, "scaleY", 1.0F, 0);
        // The fade targets the whole frame, while the scale only shrinks the content.
        ObjectAnimator o3 = ObjectAnimator.ofFloat(totalLayout, "alpha", 1.0F, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(o1).with(o2).with(o3);
        animatorSet.setDuration(300);
        if (listener != null) {
            animatorSet.addListener(listener);
        }
        animatorSet.start();
    }

    @Override
    public boolean isClear() {
        return true;
    }

    @Override
    public boolean onKeyBackDismiss() {
        return true;
    }
}
