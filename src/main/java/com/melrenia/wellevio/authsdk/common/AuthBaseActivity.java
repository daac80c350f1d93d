/*
 * Base activity for the auth screens. It provides title-bar helpers, one-button dialogs, toasts,
 * an inline loading overlay, a separate loading dialog, a permission-gated photo picker, and small
 * unit and date helpers. It implements IBaseView so presenters can report errors, failures and
 * logout. The title-bar helpers look up views by id in the subclass layout, so they must be called
 * after setContentView. The loading dialog opened by showProgressLoading is closed by
 * disProgressLoading, which showError, showFailed, logout and onStop each call.
 */
package com.melrenia.wellevio.authsdk.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.wellevio.android.sdk.libpermission.PermissionRequestResult;
import com.wellevio.android.sdk.libpermission.presenter.ReqPermissionPresenterImpl;
import com.wellevio.logistics.business.selectphoto.MultiImageSelectorActivity;
import com.melrenia.wellevio.authsdk.R;
import com.melrenia.wellevio.authsdk.mvp.base.IBaseView;
import com.wellevio.paybag.utils.ToastUtil;
import com.melrenia.wellevio.authsdk.utils.PresenterViewImpl;
import com.melrenia.wellevio.authsdk.utils.SysUtils;

import java.util.Calendar;
import java.util.Map;

@SuppressLint({"InflateParams"})
public class AuthBaseActivity extends AppCompatActivity implements IBaseView {

    private static final String TAG = "AuthBaseActivity";

    protected ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs the created screen's class name, then applies the SysUtils full-screen and
        // status-bar setup before the subclass sets its content.
        Log.i("Act", this.getClass().getSimpleName());

        SysUtils.fullScreenAndWhileStatusBar(this, true);
    }

    public interface OnCallBackListener {
        void onCallBack();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    // IBaseView callbacks: errors get a dialog, failures get a toast, and logout only finishes
    // this screen; each one first closes the loading dialog.
    @Override
    public void showError(final String msg) {
        disProgressLoading();
        showDialog(msg);
    }

    @Override
    public void showFailed(final String msg) {
        disProgressLoading();
        ToastUtil.show(this, msg);
    }

    @Override
    public void logout() {
        disProgressLoading();
        finish();
    }

    // Any failure, such as a layout without a title view, is swallowed; an empty title leaves the
    // view as it was.
    protected void showTitle(String title) {
        try {
            TextView titleText = (TextView) findViewById(R.id.title);
            if (!TextUtils.isEmpty(title)) {
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(title);
            }
        } catch (Exception e) {
        }

    }

    // Installs the default finish-on-click back button, then replaces its background only when
    // resId is above 100.
    protected void showBackButton(int resId) {
        showBackButton(null);
        Button leftButton = (Button) findViewById(R.id.leftButton);
        if (resId > 100) {
            leftButton.setBackgroundDrawable(getResources().getDrawable(resId));
        }
    }


    protected void showBackButton(final OnButtonClickListener l) {
        Button leftButton = (Button) findViewById(R.id.leftButton);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener that returns true consumes the click and keeps the screen open; a
                // null listener or a false result falls through to finish.
                if (l != null && l.onClick(v)) {
                    return;
                }
                finish();
            }
        });

    }


    public interface OnButtonClickListener {
        boolean onClick(View view);
    }

    protected void showBackButton() {
        // The cast selects the listener overload, which gives a plain finish-on-click back button.
        showBackButton((OnButtonClickListener) null);
    }

    protected void showRightTv(String text, View.OnClickListener listener) {
        TextView tvRight = (TextView) findViewById(R.id.tv_right);
        tvRight.setText(text);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(listener);
    }

    public void clickListItem(Map<String, String> map) {

    }


    // Each dialog helper builds a one-button AuthCommonDialog with a 确定 button and swallows any
    // error while building it. The variants that take a callback dismiss the dialog first and then
    // call the callback, which must not be null.
    protected void showDialog(String message, final OnCallBackListener onCallBackListener) {
        try {
            new AuthCommonDialog(AuthBaseActivity.this, R.style.dialog,
                    message,
                    new AuthCommonDialog.OnCloseListener() {

                        @Override
                        public void onClick(Dialog dialog, int which) {
                            dialog.dismiss();
                            onCallBackListener.onCallBack();
                        }
                    }, AuthCommonDialog.DIALOG_TYPE_ONEBUTTON).setTitle("提示")
                    .setButton2Text("确定").show();
        } catch (Exception e) {
        }
    }

    protected void showDialog(final String title, String message, final OnCallBackListener onCallBackListener) {
        try {
            new AuthCommonDialog(AuthBaseActivity.this, R.style.dialog,
                    message,
                    new AuthCommonDialog.OnCloseListener() {

                        @Override
                        public void onClick(Dialog dialog, int which) {
                            dialog.dismiss();
                            onCallBackListener.onCallBack();
                        }
                    }, AuthCommonDialog.DIALOG_TYPE_ONEBUTTON).setTitle(title)
                    .setButton2Text("确定").show();
        } catch (Exception e) {
        }
    }

    protected void showDialog(String message) {
        try {
            new AuthCommonDialog(AuthBaseActivity.this, R.style.dialog,
                    message,
                    new AuthCommonDialog.OnCloseListener() {

                        @Override
                        public void onClick(Dialog dialog, int which) {
                            dialog.dismiss();
                        }
                    }, AuthCommonDialog.DIALOG_TYPE_ONEBUTTON).setTitle("提示")
                    .setButton2Text("确定").show();
        } catch (Exception e) {
        }

    }

    protected void showDialog(String title, String message) {
        try {
            new AuthCommonDialog(AuthBaseActivity.this, R.style.dialog,
                    message,
                    new AuthCommonDialog.OnCloseListener() {

                        @Override
                        public void onClick(Dialog dialog, int which) {
                            dialog.dismiss();
                        }
                    }, AuthCommonDialog.DIALOG_TYPE_ONEBUTTON).setTitle(title)
                    .setButton2Text("确定").show();
        } catch (Exception e) {
        }
    }

    // Like showDialog, but closes the screen once the button is pressed.
    protected void showDialogFinish(String message) {
        try {
            new AuthCommonDialog(AuthBaseActivity.this, R.style.dialog,
                    message,
                    new AuthCommonDialog.OnCloseListener() {

                        @Override
                        public void onClick(Dialog dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    }, AuthCommonDialog.DIALOG_TYPE_ONEBUTTON).setTitle("提示")
                    .setButton2Text("确定").show();
        } catch (Exception e) {
        }
    }

    public static final int REQUEST_CODE_TO_SAFETY_CHECK_ONLY = 1001;

    protected ViewGroup root;
    protected View view;
    protected String msg;

    // Inflates auth_loading as a full-size overlay inside the view group with the given id and
    // keeps it in root and view for hideLoading. The empty click listener absorbs taps, so views
    // underneath cannot be used. A second call overwrites both fields, so hideLoading then removes
    // only the latest overlay.
    public void showLoading(String msg, int layout) {
        try {
            root = (ViewGroup) findViewById(layout);
            LayoutInflater inflater = LayoutInflater.from(AuthBaseActivity.this);
            view = inflater.inflate(
                    R.layout.auth_loading, null);
            view.findViewById(R.id.recorder_ring).setVisibility(
                    View.VISIBLE);
            TextView tv = (TextView) view.findViewById(R.id.secondR);
            tv.setText(msg);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT);
            view.setLayoutParams(params);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
            root.addView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Asks for external storage read and write permission; once it is granted, opens the
    // multi-image selector under the given request code, and the chosen images come back in the
    // subclass's onActivityResult.
    public void photoDo(final int requestCode, final int maxCount) {
        String[] permission = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };

        ReqPermissionPresenterImpl impl = new ReqPermissionPresenterImpl(new PresenterViewImpl() {
            @Override
            public void onPermissionGranded(PermissionRequestResult result) {

                // 选择图片
                Intent intent = new Intent(AuthBaseActivity.this,
                        MultiImageSelectorActivity.class);
                // 是否显示调用相机拍照
                intent.putExtra("show_camera", true);
                // 最大图片选择数量
                intent.putExtra("max_select_count", maxCount);
                // 选择模式
                intent.putExtra("select_count_mode", 1);
                startActivityForResult(intent, requestCode);
            }

            @Override
            public Activity getReqActivity() {
                return AuthBaseActivity.this;
            }

        });
        impl.requestPermission(permission);
    }

    protected void showLoading(String msg) {
        // Uses the layout_root container, so the subclass layout must contain a view with that id.
        showLoading(msg, R.id.layout_root);
    }

    protected void showProgressLoading(String tips) {
        AuthLoadingDialog.showLoading(this, tips, true);
    }

    // Errors while closing are printed and ignored, which lets several paths call this without
    // checking whether a dialog is shown.
    protected void disProgressLoading() {
        try {
            AuthLoadingDialog.disDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void hideLoading() {
        try {
            // Does nothing unless showLoading has stored both the container and the overlay.
            if (this.root != null && view != null) {
                root.removeView(view);
            }
        } catch (Exception e) {

        }
    }

    public void showToast(String text) {
        // Empty or null text shows nothing; showToastCenter has no such check and shows a long
        // toast centred on screen.
        if (!TextUtils.isEmpty(text))
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showToastCenter(String text) {
        Toast toast = Toast.makeText(getApplicationContext(), text,
                Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    protected void showToastFinish(String text) {
        showToast(text);
        // Finishes 400 ms after showing the toast; the Handler binds to the calling thread's
        // looper, so this needs a thread that has one, normally the UI thread.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                finish();
            }
        }, 400);
    }

    /**
     * dip转换px
     */
    public int dip2px(Context context, float dip) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dip at density 2.75 gives
        // 27.5 + 0.5 = 28.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }


    protected void finalize() throws Throwable {
        super.finalize();
    }

    public int mYear;
    public int mMonth;
    public int mDay;

    // Stores today's date in the public fields; mMonth follows Calendar and is zero-based, so
    // March is stored as 2.
    public void getCurrentDate() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the loading dialog when the screen leaves the foreground.
        disProgressLoading();
    }


    @Override
    public void showStart() {

    }

    @Override
    public void end() {

    }

    @Override
    public Context getContext() {
        return this;
    }

}
