/*
 * Generic base screen for the MVP activities: onCreate inflates a shared frame holding an optional
 * title bar, the subclass's content layout and an error view, injects @ViewFind fields, builds the
 * presenter and model from the subclass's type arguments, and then calls initView and load, in
 * that order. It implements the IBaseView callbacks that presenters use to report loading, errors
 * and logout, sharing one loading dialog, the isLoading flag and one CompositeDisposable that is
 * cleared on destroy. It also keeps the service phone and auth value across recreation and copies
 * a stored user value into the network helpers.
 */
package com.wellevio.logistics.base;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellevio.driver.DriverApp;
import com.wellevio.driver.login.LoginActivity;
import com.wellevio.driver.login.model.LoginBean;
import com.wellevio.driver.net.HRetrofitNetUtils;
import com.wellevio.driver.view.dialog.PromptDialog;
import com.wellevio.driver.view.dialog.model.PromptVM;
import com.wellevio.logistics.R;
import com.wellevio.logistics.base.hdtitle.HdBaseTitleConfig;
import com.wellevio.logistics.base.hdtitle.HdTitle;
import com.wellevio.logistics.base.hdtitle.HdTitleImpl;
import com.wellevio.logistics.commlib.annotation.AnnotationUtils;
import com.wellevio.logistics.commlib.mvp.base.IBaseModel;
import com.wellevio.logistics.commlib.mvp.base.IBaseView;
import com.wellevio.logistics.commlib.mvp.base.ICommonBasePresenter;
import com.wellevio.logistics.commlib.mvp.base.baselist.IBaseListView;
import com.wellevio.logistics.commlib.utils.LgtCommonUtils;
import com.wellevio.logistics.commlib.utils.LgtToast;
import com.wellevio.logistics.commlib.utils.StatusBarUtil;
import com.wellevio.logistics.mvp.login.LoginContarct;
import com.wellevio.paybag.utils.GlobalUtils;
import com.umeng.analytics.MobclickAgent;
import com.melrenia.wellevio.authsdk.utils.AuthUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import org.litepal.LitePal;

public abstract class BaseActivity<T extends ICommonBasePresenter, M extends IBaseModel>
        extends AppCompatActivity implements IBaseView, LoginContarct.ILogoutView {

    /**
     * mModel and mPresenter are built in onCreate by getT from type arguments 1 and 0; either
     * stays null if the class has no public no-argument constructor or the subclass is not a
     * direct parameterized subclass.
     */
    public M mModel;
    public T mPresenter;


    protected HdTitle hdTitle;
    public ViewGroup parent;
    private View contentView;
    private TextView tv_err_reason;
    /**
     * Set by list fragments so that no loading dialog is shown
     */
    private boolean isList;
    protected boolean isLoading;
    /**
     * One loading dialog is shared by showLoading and showNoCancelLoading; it is created on first
     * use and reused afterwards, so its cancel settings come from whichever method created it.
     */
    public Dialog mDialog;
    /**
     * Text placed in the loading dialog the next time it is shown; showStart(String) replaces it.
     */
    private String loadMsg = "加载中...";
    private View ll_err_view;
    private CompositeDisposable mCompositeDisposable;

    /**
     * Returning -1 keeps the manifest theme; subclasses return a style resource, which is then
     * applied before the layout is set.
     */
    public int getActTheme() {
        return -1;
    }

    public abstract void clickView(View v);

    public abstract void initView();

    public abstract HdBaseTitleConfig getTitleConfig();

    public abstract void load();

    public abstract int getContentViewId();

    public void setList(boolean list) {
        isList = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Puts the values written by onSaveInstanceState back into the application object when the
        // activity is recreated from saved state.
        if (null != savedInstanceState) {
            if (savedInstanceState.containsKey("phone")) {
                DriverApp.getAppContext().setServicePhone(savedInstanceState.getString("phone"));
            }
            if (savedInstanceState.containsKey("auth")) {
                DriverApp.getAppContext().setAuth(savedInstanceState.getInt("auth"));
            }
        }
        // setTheme has to run before setContentView for the theme to reach the inflated views.
        if (getActTheme() != -1) {
            setTheme(getActTheme());
        }
        setContentView(R.layout.activity_base);
        try {
            StatusBarUtil.fullScreenAndWhileStatusBar(this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        parent = (ViewGroup) findViewById(R.id.id_layout_main_parent);
        FrameLayout titleLayout = (FrameLayout) findViewById(R.id.title);
        hdTitle = new HdTitleImpl(this, titleLayout);
        if (getTitleConfig() != null) {
            titleLayout.addView(hdTitle.initTitle(getTitleConfig()));
        }
        contentView = getLayoutInflater().inflate(getContentViewId(), parent, false);
        parent.addView(contentView);
        // Injection scans only contentView, so @ViewFind ids must live in the subclass layout, not
        // in activity_base.
        AnnotationUtils.injectView(this, contentView);

        mPresenter = getT(this, 0);
        mModel = getT(this, 1);
        // Attaching before initView lets initView and load use mPresenter; when instantiation
        // failed, mPresenter is null for those calls.
        if (mPresenter != null) {
            mPresenter.attachModelView(mModel, this);
        }
        mCompositeDisposable = new CompositeDisposable();
        initUid();
        // initErrView and load run even if initView has already called finish.
        initView();
        initErrView();
        load();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("phone", DriverApp.getAppContext().getServicePhone());
        outState.putInt("auth", DriverApp.getAppContext().getAuth());
    }

    /**
     * Only when the network helper has no user value yet, copies u from the first stored LoginBean
     * into the network helper, AuthUtils and GlobalUtils; an empty table or an empty u changes
     * nothing, and any exception is swallowed.
     */
    private void initUid() {
        try {
            if (TextUtils.isEmpty(HRetrofitNetUtils.getInstance().getU())) {
                List<LoginBean> loginBeans = LitePal.findAll(LoginBean.class);
                if (null != loginBeans && !loginBeans.isEmpty()) {
                    LoginBean loginBean = loginBeans.get(0);
                    if (!TextUtils.isEmpty(loginBean.getU())) {
                        HRetrofitNetUtils.getInstance().setU(loginBean.getU());
                        AuthUtils.setCookie_u(loginBean.getU());
                        GlobalUtils.getInstance().setCookie_u(loginBean.getU());
                    }
                }
            }

        } catch (Exception e) {
        }
    }

    private void initErrView() {
        ll_err_view = (View) findViewById(R.id.ll_err_view);
        tv_err_reason = (TextView) findViewById(R.id.tv_err_reason);
        ll_err_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });
    }

    public void notifyTitleChange() {
        if (hdTitle != null) {
            hdTitle.notifyConfigChange();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With exactly one fragment on the back stack, Back closes the activity instead of popping
        // that last fragment.
        if (KeyEvent.KEYCODE_BACK == keyCode && getSupportFragmentManager().getBackStackEntryCount() == 1) {
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void hideLoading() {
        if (null != mDialog) {
            if (mDialog.isShowing()) {
                try {
                    mDialog.dismiss();
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * @param msg
     */
    @Override
    public void showInfo(String msg) {
        try {
            LgtToast.showNormalToast(this, msg, Toast.LENGTH_SHORT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param msg
     */
    public void showErrInfo(String msg) {
        try {
            LgtToast.showNormalToast(this, msg, Toast.LENGTH_SHORT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * @param msgId
     */
    public void showInfoRes(int msgId) {
        showInfo(getResources().getString(msgId));
    }

    public void photoDo(int type, int requestCode) {

    }

    /**
     * Reads the actual type arguments of the runtime class's direct superclass and instantiates
     * argument i with its no-argument constructor; for class A extends BaseActivity<P, M>, i=0
     * yields a new P and i=1 a new M. Any failure, such as an intermediate superclass that is not
     * parameterized, is printed and returns null.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    <T> T getT(Object o, int i) {
        try {
            Type[] types = ((ParameterizedType) o.getClass().getGenericSuperclass())
                    .getActualTypeArguments();
            return (T) ((Class) types[i]).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending Rx work is disposed before the presenter is detached.
        clearDisposable();
        if (mPresenter != null) {
            mPresenter.onDettach();
        }
        if (loginPresenter != null) {
            loginPresenter.onDettach();
        }
    }

    @Override
    public void loadSuccess() {

    }

    PromptDialog dialog;

    @Override
    public void showError(int code, String Info) {
        // Codes above 500 open a modal prompt, while others only toast: 501 opens the dialog, 500
        // shows a toast. While dialog is non-null, later errors above 500 are dropped, so only one
        // prompt is up at a time.
        if (code > 500) {
            if (dialog == null) {
                dialog = new PromptDialog(this);
                dialog.bind(new PromptVM()
                        .setTitle("提示")
                        .setContent(Info)
                        .setLeft("")
                        .setRight("确认")
                );
                dialog.setOnCallBackListener((dialog, which) -> {
                    // The field is reset only when the callback reports -2, which lets the next
                    // error above 500 open a new prompt.
                    if (which == -2) {
                        BaseActivity.this.dialog = null;
                    }
                });
                dialog.show(getWindow().getDecorView());
            }

        } else {
            showErrInfo(Info);
        }


    }

    @Override
    public void showErrorRes(int msgId) {
        showErrInfo(getResources().getString(msgId));
    }

    @Override
    public void showStart() {
        // No dialog is shown for list activities or after a list fragment has called
        // setList(true), since showEnd finishes their refresh layout instead; isLoading is set
        // either way.
        if (!(this instanceof IBaseListView) && !isList) {
            showLoading();
        }
        isLoading = true;
    }

    @Override
    public void showEnd() {
        // The error view is hidden and the content shown on every end of loading.
        ll_err_view.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        if (this instanceof IBaseListView) {
            IBaseListView refView = (IBaseListView) this;
            refView.getRefreshLayout().finishLoadMore();
            refView.getRefreshLayout().finishRefresh();
        } else {
            hideLoading();
        }
        isLoading = false;
    }

    @Override
    public void logout() {
        DriverApp.getAppContext().appLogoutClear();
        logoutSuc();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // Checked on ACTION_DOWN only, so each tap outside the focused EditText hides the
            // keyboard once.
            if (isHideInput(v, ev)) {
                LgtCommonUtils.hideSoftInput(BaseActivity.this, v);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Compares the touch with the EditText's window bounds using strict inequalities: for an
     * EditText at (100, 200) sized 300×80, a touch at (50, 250) or exactly on x=100 counts as
     * outside and returns true, while (150, 240) returns false. A null or non-EditText focus
     * returns false.
     */
    private boolean isHideInput(View v, MotionEvent ev) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom);
        }
        return false;
    }

    public void addDisposable(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    protected void clearDisposable() {
        if (mCompositeDisposable != null) {
            // clear disposes the added items but, unlike dispose, leaves the container usable for
            // later adds.
            mCompositeDisposable.clear();
        }
    }

    @Override
    public void showStart(String msg) {
        // Only stores the message, so the dialog text changes the next time showLoading or
        // showNoCancelLoading shows it; null or empty restores the default text.
        loadMsg = TextUtils.isEmpty(msg) ? "加载中..." : msg;
    }

    /**
     * loading
     */
    public void showLoading() {
        // Calls from any thread other than the main one return without showing anything, because
        // dialogs must be shown on the UI thread.
        if (Looper.getMainLooper() == null || Looper.getMainLooper() != Looper.myLooper()) {
            return;
        }

        if (mDialog == null) {
            mDialog = new Dialog(this, R.style.progress_dialog);
            mDialog.setContentView(R.layout.layout_dialog);
            // Back can still cancel this dialog; only taps outside it are ignored.
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            TextView msg = (TextView) mDialog.findViewById(R.id.id_tv_loadingmsg);
            msg.setText(loadMsg);
            try {
                mDialog.show();
            } catch (Exception e) {

            }

        } else if (!mDialog.isShowing()) {
            // A hidden existing dialog gets the current loadMsg before being shown again, while
            // one already showing keeps its text.
            TextView msg = (TextView) mDialog.findViewById(R.id.id_tv_loadingmsg);
            msg.setText(loadMsg);
            try {
                mDialog.show();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Loading dialog that cannot be cancelled
     */
    public void showNoCancelLoading() {
        if (Looper.getMainLooper() == null || Looper.getMainLooper() != Looper.myLooper()) {
            return;
        }

        if (mDialog == null) {
            mDialog = new Dialog(this, R.style.progress_dialog);
            mDialog.setContentView(R.layout.layout_dialog);
            // Non-cancelable is applied only when this method creates the dialog; reusing one made
            // by showLoading keeps that dialog's settings.
            mDialog.setCancelable(false);
            mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            TextView msg = (TextView) mDialog.findViewById(R.id.id_tv_loadingmsg);
            msg.setText(loadMsg);
            try {
                mDialog.show();
            } catch (Exception e) {

            }

        } else if (!mDialog.isShowing()) {
            TextView msg = (TextView) mDialog.findViewById(R.id.id_tv_loadingmsg);
            msg.setText(loadMsg);
            try {
                mDialog.show();
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void logoutSuc() {
        // Finishes first, then cancels all of this app's notifications and opens the login screen.
        this.finish();
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }


    private LoginContarct.ILogoutPresenter loginPresenter;

}
