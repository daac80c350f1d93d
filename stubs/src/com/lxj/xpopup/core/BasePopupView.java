// Stand-in for the XPopup library class of the same name: a popup shown over the current activity.
// show() builds the content once (initPopupContent inflates getImplLayoutId(), then onCreate), adds
// the popup over the activity's window (shadow background filling the screen, the content placed by
// getPopupGravity() and capped at maxHeight) and calls the callback; a tap outside the content or the
// back key dismisses it unless the settings say otherwise.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupType;

public abstract class BasePopupView extends FrameLayout {

    public PopupInfo popupInfo;
    private final FrameLayout mContentContainer;
    private boolean mCreated;
    private boolean mShowing;

    public BasePopupView(@NonNull Context context) {
        super(context);
        mContentContainer = new FrameLayout(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int max = getMaxHeight();
                if (max > 0) {
                    int size = MeasureSpec.getSize(heightMeasureSpec);
                    int mode = MeasureSpec.getMode(heightMeasureSpec);
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                            mode == MeasureSpec.UNSPECIFIED ? max : Math.min(size, max),
                            mode == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
                }
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        };
        mContentContainer.setClickable(true);
        addView(mContentContainer, createContentLayoutParams());
    }

    /** Layout of the popup's own content; 0 for none. */
    protected int getImplLayoutId() {
        return 0;
    }

    protected int getMaxHeight() {
        return info().maxHeight;
    }

    /** Where the content sits on the screen. */
    protected int getPopupGravity() {
        // Only Bottom changes placement here, and every other type is centred. atView,
        // autoDismiss, moveUpToKeyboard and autoOpenSoftInput are never read by this stub, whereas
        // the library places attach popups next to atView and moves content above the keyboard.
        return info().popupType == PopupType.Bottom ? Gravity.BOTTOM : Gravity.CENTER;
    }

    protected LayoutParams createContentLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }

    /** Builds the content: inflates getImplLayoutId() into the popup. Subclasses call super first. */
    protected void initPopupContent() {
        LayoutParams lp = (LayoutParams) mContentContainer.getLayoutParams();
        lp.gravity = getPopupGravity();
        mContentContainer.setLayoutParams(lp);
        if (getImplLayoutId() != 0) {
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), mContentContainer, true);
        }
    }

    /** Runs once, after the content is built. */
    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    private PopupInfo info() {
        if (popupInfo == null) {
            popupInfo = new PopupInfo();
        }
        return popupInfo;
    }

    public boolean isShow() {
        return mShowing;
    }

    public BasePopupView show() {
        if (mShowing) {
            return this;
        }
        Activity activity = findActivity(getContext());
        if (activity == null || activity.isFinishing()) {
            return this;
        }
        PopupInfo info = info();
        if (!mCreated) {
            mCreated = true;
            initPopupContent();
            onCreate();
            if (info.xPopupCallback != null) {
                info.xPopupCallback.onCreated();
            }
        }
        setBackgroundColor(info.hasShadowBg ? XPopup.getShadowBgColor() : Color.TRANSPARENT);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // The popup is added and shown at once, with no animation. The library animates it in and
        // animates it out before removal on dismiss, so its onShow and onDismiss callbacks arrive
        // later than they do here.
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mShowing = true;
        setFocusableInTouchMode(true);
        requestFocus();
        if (info.xPopupCallback != null) {
            info.xPopupCallback.beforeShow();
        }
        onShow();
        if (info.xPopupCallback != null) {
            info.xPopupCallback.onShow();
        }
        return this;
    }

    public void dismiss() {
        if (!mShowing) {
            return;
        }
        mShowing = false;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        onDismiss();
        if (info().xPopupCallback != null) {
            info().xPopupCallback.onDismiss();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && info().dismissOnTouchOutside) {
            Rect rect = new Rect();
            mContentContainer.getHitRect(rect);
            if (!rect.contains((int) event.getX(), (int) event.getY())) {
                dismiss();
            }
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && mShowing) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                PopupInfo info = info();
                boolean handled = info.xPopupCallback != null && info.xPopupCallback.onBackPressed();
                if (!handled && info.dismissOnBackPressed) {
                    dismiss();
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
