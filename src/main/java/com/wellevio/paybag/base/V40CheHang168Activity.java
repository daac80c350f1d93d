/*
 * Base activity that gives subclasses ready-made title-bar controls, loading overlays, dialogs,
 * toasts and navigation helpers on top of AppCompatActivity. onCreate registers the activity with
 * ActivityStackManager, and onDestroy calls finishActivity on it, so the two must stay paired.
 * Several helpers share state through fields. showRightButton stores the right-hand view that the
 * text getter and setter use, and showLoading keeps the overlay and its parent for hideLoading.
 * mProgressBar is only driven once a subclass assigns it. The IBaseView callbacks showError and
 * showFailed first dismiss the SDK progress dialog, then report the message as a dialog or a
 * toast.
 */
package com.wellevio.paybag.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.wellevio.paybag.R;
import com.wellevio.logistics.business.selectphoto.MultiImageSelectorActivity;
import com.wellevio.paybag.common.ActivityStackManager;
import com.wellevio.paybag.permission.PermissionCheckUtil;
import com.melrenia.wellevio.authsdk.utils.SysUtils;
import com.wellevio.paybag.utils.ToastUtil;
import com.wellevio.paybag.view.ActionSheet;
import com.melrenia.wellevio.authsdk.common.AuthLoadingDialog;
import com.wellevio.paybag.view.V40CommonDialog;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.Map;

/**
 * InflateParams is suppressed because showLoading inflates its overlay with a null parent and sets
 * full-size layout params itself.
 */
@SuppressLint("InflateParams")
public class V40CheHang168Activity extends AppCompatActivity implements IBaseView {

    public static final int REQUEST_CODE_TO_SAFETY_CHECK_ONLY = 1001;

    AlertDialog mDialog_positive;

    private static final String TAG = "V40CheHang168Activity";
    private TextView mButton_right;
    /**
     * Set in onCreate, so subclasses may use it only after calling super.onCreate.
     */
    public Picasso mPicasso;


    /**
     * Filled by getCurrentDate; mMonth is zero-based like Calendar.MONTH, so March is stored as 2.
     */
    public int mYear;
    public int mMonth;
    public int mDay;

    /**
     * 标题栏进度条
     */
    protected ProgressBar mProgressBar;
    /**
     * 页面根VIEW
     */
    protected ViewGroup root;

    /**
     * loading布局
     */
    protected View view;

    /**
     * 加载中提示语
     */
    protected String msg;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPicasso = Picasso.with(this);
        //设置状态栏透明
        SysUtils.fullScreenAndWhileStatusBar(this, true);

        // This registration is matched by the finishActivity call in onDestroy; keep both when
        // changing the lifecycle.
        ActivityStackManager.getAppManager().addActivity(this);

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 统一处理异常响应
     */
    @Override
    public void logout() {
        // Only this activity is finished here; the SDK loading dialog is dismissed first.
        disProgressLoading();
        finish();
    }


    protected void showTitle(String titleName) {
        // A null or empty title leaves the view at its layout visibility; a layout without
        // R.id.title throws, and the catch ignores it.
        try {
            TextView textView = (TextView) this.findViewById(R.id.title);
            if (!TextUtils.isEmpty(titleName)) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(titleName);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 显示右侧按钮
     *
     * @param buttonText
     */

    public void showRightButton(String buttonText, View.OnClickListener listener) {
        // The view is cached in mButton_right so getRightButtonText and setRightButtonText can
        // reach it; before this call those two hit their catch, returning an empty string or doing
        // nothing.
        mButton_right = (TextView) findViewById(R.id.rightText);

        mButton_right.setText(buttonText);
        mButton_right.setVisibility(View.VISIBLE);

        // A null listener keeps whatever click listener the view already had.
        if (listener != null) {
            mButton_right.setOnClickListener(listener);
        }

    }

    /**
     * 获取右侧按钮的显示文本
     *
     * @return
     */

    public String getRightButtonText() {
        String rightButtonText = "";
        try {
            rightButtonText = mButton_right.getText().toString();
        } catch (Exception e) {

        }
        return rightButtonText;
    }

    /**
     * 设置右侧按钮的显示文本
     *
     * @param text
     */

    public void setRightButtonText(String text) {
        try {

            mButton_right.setText(text);
        } catch (Exception e) {

        }
    }

    /**
     * 隐藏右侧按钮
     */
    public void hiddenRightButton() {
        TextView textView = (TextView) findViewById(R.id.rightText);
        textView.setVisibility(View.GONE);
    }

    protected void showBackButton(int icon_res) {
        // Sets visibility and the finish-on-click handler first, then optionally swaps the
        // background.
        showBackButton(null);

        Button button = (Button) findViewById(R.id.leftButton);
        // Only ids above 100 replace the background, so passing 0 keeps the layout's default
        // drawable.
        if (icon_res > 100) {
            button.setBackgroundDrawable(getResources().getDrawable(icon_res));
        }
    }

    /**
     * 左侧返回按钮
     */
    protected void showBackButton(final OnButtonClickListener onButtonClickListener) {
        Button button = (Button) findViewById(R.id.leftButton);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener returning true consumes the click and the activity stays open; false,
                // or no listener, falls through to finish().
                if (onButtonClickListener != null) {
                    if (onButtonClickListener.onClick(v)) {
                        return;
                    }
                }
                finish();
            }
        });
    }

    public void clickDoneButton(View v, int keyCode, KeyEvent event) {

        // Acting only on ACTION_UP of ENTER runs the hook once per key press rather than on both
        // the down and up events.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

            //隐藏软键盘
            if (imm.isActive()) {

                imm.hideSoftInputFromWindow(
                        v.getApplicationWindowToken(),
                        0);

            }

            // clickDoneButtonDo is empty here; subclasses override it to act when the enter key is
            // released.
            clickDoneButtonDo();
        }

    }

    public void clickDoneButtonDo() {

    }

    /**
     * Empty hook for subclasses; nothing in this class calls it.
     */
    public void clickListItem(Map<String, String> map) {

    }

    public void hideKeyboard(MotionEvent ev, View v, Activity activity) {

        try {

            // Only EditText views are checked; any other view, or null, leaves the keyboard as it
            // is.
            if (v != null && v instanceof EditText) {

                // Builds the field's box from its window position and size: a field at (40, 300)
                // sized 200x50 spans x 40..240 and y 300..350, so a raw touch at y 400 counts as
                // outside.
                int[] leftTop = {0, 0};
                //获取输入框当前的location位置
                v.getLocationInWindow(leftTop);
                int left = leftTop[0];
                int top = leftTop[1];
                int bottom = top + v.getHeight();
                int right = left + v.getWidth();

                if (ev.getRawX() < left || ev.getRawX() > right || ev.getRawY() < top || ev.getRawY() > bottom) {
                    // 点击的是输入框以外的区域
                    IBinder token = v.getWindowToken();
                    InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    //强制隐藏键盘
                    inputMethodManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }

        } catch (Exception e) {

            // Failures are only printed; the touch event itself is never consumed here.
            e.printStackTrace();

        }


    }

    public interface OnButtonClickListener {
        /**
         * 左侧按钮响应时间
         *
         * @param v
         * @return true拦截 false不拦截
         */
        boolean onClick(View v);
    }

    /**
     * Back button with no interceptor, so every click finishes the activity.
     */
    protected void showBackButton() {
        showBackButton(null);

    }

    /**
     * The callback runs after dismiss with no null check, so callers must pass a listener. Any
     * exception while building or showing the dialog is swallowed and nothing appears.
     */
    protected void showDialog(final String msg, final OnCallBackListener onCallBackListener) {
        try {

            new V40CommonDialog(this, R.style.dialog, msg, new V40CommonDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, int confirm) {
                    dialog.dismiss();
                    onCallBackListener.onCallBack();

                }
            }, V40CommonDialog.DIALOG_TYPE_ONEBUTTON).setTitle("提示").setButton2Text("确定").show();


        } catch (Exception e) {

        }

    }

    /**
     * Same as the two-argument form, but the caller supplies the title.
     */
    protected void showDialog(String title, final String msg, final OnCallBackListener onCallBackListener) {
        try {

            new V40CommonDialog(this, R.style.dialog, msg, new V40CommonDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, int confirm) {
                    dialog.dismiss();
                    onCallBackListener.onCallBack();

                }
            }, V40CommonDialog.DIALOG_TYPE_ONEBUTTON).setTitle(title).setButton2Text("确定").show();


        } catch (Exception e) {

        }

    }

    /**
     * Two-button variant. The caller's listener receives the dialog and the pressed button and is
     * not wrapped with a dismiss call here, unlike the one-button forms.
     */
    protected void showDialog(String title, final String msg, String button1Text, String button2Text, V40CommonDialog.OnCloseListener onCloseListener) {
        try {

            new V40CommonDialog(this, R.style.dialog, msg,  onCloseListener, V40CommonDialog.DIALOG_TYPE_TWOBUTTON).setTitle(title)
                    .setButton1Text(button1Text).setButton2Text(button2Text).show();


        } catch (Exception e) {

        }

    }


    /**
     * Informational dialog with the default title; its button only closes it.
     */
    protected void showDialog(String msg) {
        try {

            new V40CommonDialog(this, R.style.dialog, msg, new V40CommonDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, int confirm) {
                    dialog.dismiss();
                }
            }, V40CommonDialog.DIALOG_TYPE_ONEBUTTON).setTitle("提示").setButton2Text("确定").show();


        } catch (Exception e) {

        }

    }

    protected void showDialog(String title, final String msg) {
        try {

            new V40CommonDialog(this, R.style.dialog, msg, new V40CommonDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, int confirm) {
                    dialog.dismiss();
                }
            }, V40CommonDialog.DIALOG_TYPE_ONEBUTTON).setTitle(title).setButton2Text("确定").show();


        } catch (Exception e) {

        }

    }


    /**
     * The button dismisses the dialog and then finishes the activity.
     */
    protected void showDialogFinish(String msg) {
        try {

            new V40CommonDialog(this, R.style.dialog, msg, new V40CommonDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, int confirm) {
                    dialog.dismiss();
                    finish();

                }
            }, V40CommonDialog.DIALOG_TYPE_ONEBUTTON).setTitle("提示").setButton2Text("确定").show();


        } catch (Exception e) {

        }

    }

    /**
     * Uses the platform AlertDialog. setCancelable(false) stops back presses and outside taps from
     * dismissing it, so the button is the only way out, and it always finishes the activity.
     */
    protected void showDialogFinish(String title, String msg) {
        try {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle(title);
            dialog.setMessage(msg);
            dialog.setCancelable(false);
            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            dialog.create().show();
        } catch (Exception e) {

        }

    }


    /**
     * Single no-argument callback used by the one-button showDialog forms.
     */
    public interface OnCallBackListener {
        void onCallBack();
    }


    /**
     * 显示加载中提示条
     */
    public void showProgressBar() {
        // mProgressBar is assigned by V40CheHang168ScrollViewActivity.setContentViewAndInitTitle;
        // until then, this method and hiddenProgressBar do nothing.
        try {
            if (mProgressBar != null && mProgressBar.getVisibility() != View.VISIBLE) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }

    }


    /**
     * 隐藏加载中提示条
     */
    public void hiddenProgressBar() {
        try {
            if (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE) {
                mProgressBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }


    }


    /**
     * Overlays a full-size loading view on the ViewGroup with the given id. root and view keep
     * only the latest overlay, so hideLoading removes just that one, and a second call before
     * hiding leaves the first attached.
     */
    public void showLoading(String msg, int layout_root) {
        try {
            root = (ViewGroup) this.findViewById(layout_root);
            view = LayoutInflater.from(this).inflate(R.layout.loading2_pay_bag, null);
            view.findViewById(R.id.recorder_ring).setVisibility(View.VISIBLE);
            TextView tv = (TextView) view.findViewById(R.id.secondR);
            tv.setText(msg);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(layoutParams);
            //只为了拦截页面点击事件
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // If the id is missing or isn't a ViewGroup, the cast or addView throws, and the stack
            // trace is printed instead of showing the overlay.
            root.addView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected void showLoading(String msg) {
        // The current layout must contain a ViewGroup with id layout_root for the overlay to
        // appear.
        showLoading(msg, R.id.layout_root);
    }

    protected void showProgressLoading(String msg) {
        // Dialog-style loading from the auth SDK, separate from the in-layout overlay; close it
        // with disProgressLoading, not hideLoading.
        AuthLoadingDialog.showLoading(this, msg, true);
    }


    protected void disProgressLoading() {
        try {
            AuthLoadingDialog.disDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    protected void hideLoading() {
        // Does nothing if showLoading never attached an overlay.
        if (root != null && view != null) {
            try {
                root.removeView(view);
            } catch (Exception e) {
            }
        }

    }

    public void showToast(String message) {
        // Null or empty messages produce no toast.
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToastCenter(String message) {
        // Uses the application context, a long duration and centred placement; unlike showToast,
        // there is no empty-message check.
        Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    protected void showToastFinish(String message) {
        showToast(message);

        // finish() runs 400 ms after the toast is shown. new Handler() binds to the calling
        // thread's Looper, so this must be called from a thread that has one, normally the main
        // thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                finish();
            }
        }, 400);
    }


    public int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: density 1.5
        // and 3 dip give 4.5 + 0.5 = 5.0, so 5 px; density 2 and 10.2 dip give 20.9, so 20 px.
        return (int) (dipValue * scale + 0.5f);
    }

    public void startActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        // A null bundle starts the activity without extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }


    public void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        // The result comes back to onActivityResult under this requestCode.
        startActivityForResult(intent, requestCode);
    }

    /**
     * 拍照处理
     *
     * @param pRequestCode
     * @param Plength      最多选取几张图片
     */
    public void photoDo(final int pRequestCode, final int Plength) {

        // The selector is started only from onSuccess, after the storage permission check passes;
        // its result comes back to onActivityResult under pRequestCode.
        PermissionCheckUtil.checkStoragePermission(this, new PermissionCheckUtil.PermissionCheckCallback() {
            @Override
            public void onSuccess() {
                Intent intent = new Intent(V40CheHang168Activity.this, MultiImageSelectorActivity.class);
                // 是否显示拍摄图片
                intent.putExtra("show_camera", true);
                // 最大可选择图片数量
                intent.putExtra("max_select_count", Plength);
                // 选择模式
                intent.putExtra("select_count_mode", 1);
                startActivityForResult(intent, pRequestCode);

            }
        });
    }


    /**
     * 显示底部弹窗
     *
     * @param cancelButtonTitle
     * @param otherButtonTitles
     * @param otherButtonColorRes
     */
    public void showSheetDialog(String cancelButtonTitle, String[] otherButtonTitles, int[] otherButtonColorRes, ActionSheet.ActionSheetListener listener) {

        // Shown through the support fragment manager; tapping outside the sheet cancels it.
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle(cancelButtonTitle)
                .setOtherButtonTitles(otherButtonTitles)
                .setOtherButtonColorRes(otherButtonColorRes)
                .setCancelableOnTouchOutside(true)
                .setListener(listener).show();
    }


    public void showPositiveDialog(String title, String message, String positiveText, String negativeText, DialogInterface.OnClickListener positiveListener,
                                   DialogInterface.OnClickListener negativeListener) {

        if (mDialog_positive != null) {
        }

        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(title);
            builder.setMessage(message);
            // Null or empty button texts fall back to the default labels; a null listener still
            // lets the button close the dialog.
            builder.setPositiveButton(TextUtils.isEmpty(positiveText)?"确定":positiveText, positiveListener);
            builder.setNegativeButton(TextUtils.isEmpty(negativeText)?"取消":negativeText, negativeListener);
            builder.create().show();


        } catch (Exception e) {

        }

    }

    /**
     * Same as showPositiveDialog, with a fixed title and button labels; exceptions are swallowed.
     */
    public void showDefaultPositiveDialog(String message, DialogInterface.OnClickListener positiveListener,
                                          DialogInterface.OnClickListener negativeListener) {

        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage(message);
            builder.setPositiveButton("确定", positiveListener);
            builder.setNegativeButton("取消", negativeListener);
            builder.create().show();


        } catch (Exception e) {

        }

    }


    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    public void getCurrentDate() {

        // Reads today's date in the default time zone; call this before using mYear, mMonth or
        // mDay, which stay 0 otherwise.
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR); //获取当前年份
        mMonth = c.get(Calendar.MONTH);//获取当前月份
        mDay = c.get(Calendar.DAY_OF_MONTH);//获取当前月份的日期号码

    }

    @Override
    public void showError(String error) {
        // Closes any SDK loading dialog, then shows the message in the one-button dialog with the
        // default title.
        disProgressLoading();
        showDialog(error);
    }

    @Override
    public void showFailed(String msg) {
        // Closes any SDK loading dialog, then shows the message through ToastUtil instead of a
        // dialog.
        disProgressLoading();
        ToastUtil.show(this, msg);
    }


    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showStart() {

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStackManager.getAppManager().finishActivity(this);
    }
}
