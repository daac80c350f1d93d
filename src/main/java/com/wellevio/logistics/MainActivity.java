/*
 * Hosts the bottom-tab home screen and manages three pop-ups over it: a new check-car task notice,
 * a version update prompt and a download progress dialog. Account roles fetched on each resume
 * decide, once, which tabs the navigation helper builds, and launch intents can then select a tab.
 * New-task pushes arriving through EventBus are debounced before the presenter is asked for the
 * latest task, and its reply opens the task dialog unless an update dialog is showing. The update
 * flow runs from the presenter's check result, through the install-source permission on Android
 * 8.0 and later, the storage permissions and the XUpdate download, to installation.
 */
package com.wellevio.logistics;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.IntDef;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.wellevio.logistics.base.BaseActivity;
import com.wellevio.logistics.base.hdtitle.HdBaseTitleConfig;
import com.wellevio.logistics.business.order.detail.OrderDetialActivity;
import com.wellevio.logistics.commlib.annotation.view.ViewFind;
import com.wellevio.logistics.commlib.utils.LgtCommonUtils;
import com.wellevio.logistics.commlib.utils.LgtLogUtils;
import com.wellevio.logistics.commlib.utils.LgtToast;
import com.wellevio.logistics.commlib.utils.StatusBarHelper;
import com.wellevio.logistics.commlib.utils.permission.LgtPermissionUtil;
import com.wellevio.logistics.eventbusbean.NewCheckCarTaskPushEventBean;
import com.wellevio.logistics.mvp.home.bean.LatestCheckingInfoBean;
import com.wellevio.logistics.mvp.home.bean.UpdateBean;
import com.wellevio.logistics.mvp.login.bean.LoginBean;
import com.wellevio.logistics.mvp.main.IMainModelImpl;
import com.wellevio.logistics.mvp.main.IMainPresenterImpl;
import com.wellevio.logistics.mvp.main.MainContract;
import com.wellevio.logistics.permission.AbstractDefaultPermissionRequestCallBack;
import com.wellevio.logistics.views.NewCheckCarTaskDialog;
import com.wellevio.logistics.views.VersionUpdateDialog;
import com.wellevio.logistics.views.VersionUpdateProgressDialog;
import com.souche.android.sdk.mobstat.lib.MobStat;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate._XUpdate;
import com.xuexiang.xupdate.service.OnFileDownloadListener;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity<IMainPresenterImpl, IMainModelImpl>
        implements MainContract.IMainView {

    /**
     * Limits launch() callers to the four tab constants at compile time; the annotation is
     * discarded after compilation.
     */
    @IntDef({TYPE_HOT_ORDER, TYPE_ORDER, TYPE_MESSAGE, TYPE_MY_PAGE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface MainType {
    }

    //跳转Tab
    private static final String KEY_MAIN_TAB_TYPE = "key_main_tab_type";
    /**
     * Tab types map one-to-one to tab positions in onNewIntent, e.g. TYPE_MESSAGE (2) selects
     * position 2.
     */
    public static final int TYPE_HOT_ORDER = 0;
    public static final int TYPE_ORDER = 1;
    public static final int TYPE_MESSAGE = 2;
    public static final int TYPE_MY_PAGE = 3;
    //安装请求码
    public static final int INSTALL_REQUEST_CODE = 4098;
    //新检车任务弹窗跳转详情的请求码
    public static final int PUSH_DIALOG_TO_DETAIL_REQUEST_CODE = 4097;

    //下载安装包所需的存储权限
    private static final String[] STORAGE_PERMISSIONS;

    static {
        // Both storage permissions are requested together in downloadApk before the APK is written
        // to the public Downloads directory.
        STORAGE_PERMISSIONS = new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                , android.Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    /**
     * Holds the bottom tabs; the navigation helper adds the tabs to it, and onNewIntent selects
     * them through posted runnables.
     */
    @ViewFind(R.id.activity_main_tab_layout)
    TabLayout mTabLayout;

    /**
     * Update level from the last checkUpdateSuc: 1 shows a cancellable prompt and 2 a confirm-only
     * one; it also decides whether the download progress dialog can be cancelled.
     */
    private int mCode;
    private NewCheckCarTaskDialog mNewCheckCarTaskDialog;
    private VersionUpdateDialog mVersionUpdateDialog;
    private VersionUpdateProgressDialog mVersionUpdateProgressDialog;
    private MainBottomNavigationHelper mNavigationHelper;

    /**
     * APK address from the last update check; it starts empty, so a confirm click before any check
     * does nothing.
     */
    private String mApkUrl = "";
    /**
     * Set by the progress dialog's negative button and reset at the start of each download; when
     * true, a finished download is not installed.
     */
    private boolean mCancelInstallApk;

    /**
     * Role flags from getAccountRoleSuc; the full four-tab layout needs both of them to be 1.
     */
    private int mMember = 0;
    private int mManager = 0;
    /**
     * Receives one item per new-task push and is debounced in initView, so a burst of pushes
     * causes a single request.
     */
    private Subscription mSubscription; //推送消息防抖订阅
    private PublishSubject<String> mPublishSubject = PublishSubject.create();

    /**
     * Puts a tab type extra on the intent, which onNewIntent turns into a tab selection.
     */
    public static void launch(Context context, @MainType int type) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(KEY_MAIN_TAB_TYPE, type);
        context.startActivity(intent);
    }

    /**
     * 只返回首页.不去选择tab
     */
    public static void launchHome(Context context) {
        // Without the tab extra, onNewIntent reads -1 and leaves the current tab; CLEAR_TOP with
        // SINGLE_TOP reuses an existing instance and closes the activities above it.
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public void getLatestCheckingInfoComplete(LatestCheckingInfoBean bean) {
        // Only a response with a non-empty order number opens the dialog; null or empty responses
        // are ignored.
        if (bean != null && !TextUtils.isEmpty(bean.getOrderSn())) {   //显示新检车任务
            // Recreates the dialog if it is missing, because onDestroy sets the instance from
            // initView to null.
            if (mNewCheckCarTaskDialog == null) {
                initNewCheckCarDialog();
            }
            mNewCheckCarTaskDialog.refreshDialogContent(new NewCheckCarTaskDialog.NewCheckCarTaskDialogBean()
                    .setOrderSn(bean.getOrderSn())
                    .setFromAddress(bean.getFrom())
                    .setToAddress(bean.getTo())
                    .setCarModel(bean.getModel())
                    .setOrderTime(bean.getTime())
                    .setPrice(bean.getPrice())
                    .setCarList(bean.getCarList())
            );
            // Shows the dialog only if no update or progress dialog is open.
            toShowNewCheckCarDialog();
        }
    }

    @Override
    public void confirmReadLatestCheckingInfoSuc() {

    }

    @Override
    public void checkUpdateSuc(UpdateBean bean) {
        // Code and URL are stored for any response, but only codes 1 and 2 show a prompt; e.g.
        // code 0 or 3 leaves the screen unchanged.
        if (bean != null) {
            mCode = bean.getCode();
            String notice = bean.getIntro();
            mApkUrl = bean.getUrl();
            if (mCode == 1) {
                toShowVersionUpdateDialog(notice, true);
            } else if (mCode == 2) {
                toShowVersionUpdateDialog(notice, false);
            }
        }
    }

    @Override
    public void getAccountRoleSuc(Map map) {
        if (map != null) {
            LoginBean loginBean = LitePal.findFirst(LoginBean.class);
            // Without a stored login record nothing changes, not even the tabs.
            if (loginBean == null) return;
            // A missing or non-integer value throws inside the try; the exception is swallowed and
            // the flags keep their earlier values, which are 0 on the first call.
            try {
                mMember = (int) map.get("member");
                mManager = (int) map.get("manager");
                // Only the member flag is written back to the stored login row, and only when it
                // differs.
                if (mMember != loginBean.getMember()) {
                    ContentValues values = new ContentValues();
                    values.put("member", mMember);
                    LitePal.update(LoginBean.class, values, loginBean.getId());
                }
            } catch (Exception e) {
            }
            // Tabs are built once; later replies triggered from onResume update the flags but do
            // not rebuild the navigation.
            if (mNavigationHelper != null) {
                return;
            }
            mNavigationHelper = new MainBottomNavigationHelper();
            // Must run before setup, which reads the flag to decide whether the first tab is
            // created; e.g. member 1 with manager 0 gives the three-tab layout.
            mNavigationHelper.isShowFirstTab(mMember == 1 && mManager == 1);
            mNavigationHelper.setup(mTabLayout, getSupportFragmentManager());
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    public HdBaseTitleConfig getTitleConfig() {
        return null;
    }

    @Override
    public void clickView(View v) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The role is fetched again on every resume; getAccountRoleSuc decides which replies
        // change anything.
        mPresenter.getAccountRole();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() in step with the intent that brought the activity forward.
        setIntent(intent);
        com.wellevio.driver.DriverApp.isMainActivityRunning = true;
        int type = intent.getIntExtra(KEY_MAIN_TAB_TYPE, -1);
        // A missing extra yields -1 and skips tab selection, which is how launchHome returns
        // without changing tabs.
        if (type > -1) {
            // In the three-tab layout every type lands one tab later than its row, and position 3
            // has no tab, so TYPE_MY_PAGE selects nothing there.
            switch (type) {
                case TYPE_HOT_ORDER:
                    selectedTab(0, type);
                    break;
                case TYPE_ORDER:
                    selectedTab(1, type);
                    break;
                case TYPE_MESSAGE:
                    selectedTab(2, type);
                    break;
                case TYPE_MY_PAGE:
                    selectedTab(3, type);
                    break;
                default:
                    break;
            }
            mTabLayout.post(() -> {
                boolean isBridge = mNavigationHelper != null && mNavigationHelper.getCurFragment() instanceof IMainBridge;
            });
        }
    }

    private void selectedTab(int position, int type) {
        // Posted so the selection runs after the work already queued on the view; a position with
        // no tab, e.g. before the tabs are built, is ignored.
        mTabLayout.post(() -> {
            TabLayout.Tab tab = mTabLayout.getTabAt(position);
            if (tab != null) {
                tab.select();
            }
        });
    }

    @Override
    public void initView() {
        StatusBarHelper.translucent(this, 0);
        StatusBarHelper.setStatusBarLightMode(this);
        com.wellevio.driver.DriverApp.isMainActivityRunning = true;
        // All three dialogs are created before checkUpdate is sent, so the update reply finds them
        // in place.
        initNewCheckCarDialog();
        initVersionUpdateDialog();
        initVersionUpdateProgressDialog();
        showReleaseNotes();
        checkUpdate();
        // Emissions closer than 2000 ms collapse into one; e.g. pushes at 0, 500 and 1200 ms give
        // a single getLatestCheckingInfo call near 3200 ms, delivered on the main thread.
        mSubscription = mPublishSubject.debounce(2000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        //请求接口
                        LgtLogUtils.i("接收消息" + s);
                        mPresenter.getLatestCheckingInfo();
                    }
                });
    }

    /**
     * 记录当前版本号
     */
    private void showReleaseNotes() {
        SharedPreferences info = getSharedPreferences("release_notes", Context.MODE_PRIVATE);
        int releaseVersionCode = info.getInt("release_versionCode", -1);
        int userVersionCode = LgtCommonUtils.getLocalVersionCode(this);
        SharedPreferences.Editor editor = info.edit();
        editor.putInt("release_versionCode", userVersionCode);
        editor.apply();
    }

    /**
     * 检查更新
     */
    private void checkUpdate() {
        mPresenter.checkUpdate("android", String.valueOf(LgtCommonUtils.getLocalVersionCode(this)));
    }

    /**
     * 初始化新检车任务的弹窗
     */
    private void initNewCheckCarDialog() {
        // Both buttons mark the task as read; confirm also opens the order detail, whose result
        // comes back through onActivityResult to the current tab fragment.
        mNewCheckCarTaskDialog = new NewCheckCarTaskDialog.Builder().setOnLaterClickLisener(dialog -> {
            mPresenter.confirmReadLatestCheckingInfo();
        }).setOnConfirmClickLisener(dialog -> {
            mPresenter.confirmReadLatestCheckingInfo();
            OrderDetialActivity.startForResult(MainActivity.this, dialog.getOrderSn(), PUSH_DIALOG_TO_DETAIL_REQUEST_CODE);
        }).build(this);
    }

    /**
     * 初始化版本升级的弹窗
     */
    private void initVersionUpdateDialog() {
        mVersionUpdateDialog = new VersionUpdateDialog.Builder().setOnConfirmClickLisener(new VersionUpdateDialog.OnConfirmClickLisener() {
            @Override
            public void onConfirmClick(Dialog dialog) {
                // Nothing happens until an update check has supplied a URL.
                if (TextUtils.isEmpty(mApkUrl)) return;
                //8.0加入未知来源安装请求
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // From Android 8.0 on, the permission to install from unknown sources is
                    // checked before downloading.
                    checkPermission();
                } else {
                    downloadApk(mApkUrl);
                }

            }
        }).build(this);
    }

    /**
     * 初始化版本升级进度的弹窗
     */
    private void initVersionUpdateProgressDialog() {
        mVersionUpdateProgressDialog = new VersionUpdateProgressDialog.Builder().setOnNegativeClickLisener(new VersionUpdateProgressDialog.OnNegativeClickLisener() {
            @Override
            public void onNegativeClick(Dialog dialog) {
                // Only prevents installation at completion, where onCompleted checks the flag.
                mCancelInstallApk = true;
            }
        }).build(this);
    }

    /**
     * 展示新检车窗口
     */
    private void toShowNewCheckCarDialog() {
        // An open update or progress dialog takes priority, so the task dialog is skipped rather
        // than stacked over it.
        if (!mNewCheckCarTaskDialog.isShowing()) {
            if (mVersionUpdateDialog != null && mVersionUpdateDialog.isShowing()) return;
            if (mVersionUpdateProgressDialog != null && mVersionUpdateProgressDialog.isShowing())
                return;
            mNewCheckCarTaskDialog.show();
        }
    }

    /**
     * 显示版本升级窗口
     */
    private void toShowVersionUpdateDialog(String content, boolean canCancle) {
        // Update prompts take priority: an open task dialog is closed first, then a cancellable
        // prompt uses show() and a forced one uses showConfirmOnly().
        if (mVersionUpdateDialog != null && !mVersionUpdateDialog.isShowing()) {
            //隐藏新检车任务弹窗
            if (mNewCheckCarTaskDialog != null && mNewCheckCarTaskDialog.isShowing()) {
                mNewCheckCarTaskDialog.dismiss();
            }
            if (canCancle) {
                mVersionUpdateDialog.setContent(content).show();
            } else {
                mVersionUpdateDialog.setContent(content).showConfirmOnly();
            }
        }
    }

    /**
     * Without install permission, opens the system settings page for this package; the result
     * returns to onActivityResult under INSTALL_REQUEST_CODE, and only RESULT_OK continues to the
     * download.
     */
    public void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //先获取是否有安装未知来源应用的权限
            boolean haveInstallPermission = getPackageManager().canRequestPackageInstalls();
            if (!haveInstallPermission) {//没有权限

                //此方法需要API>=26才能使用
                Uri packageURI = Uri.parse("package:" + getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                startActivityForResult(intent, INSTALL_REQUEST_CODE);
            } else {
                //有权限，开始安装应用程序
                downloadApk(mApkUrl);
            }
        } else {
            downloadApk(mApkUrl);
        }
    }

    /**
     * 下载安装包
     *
     * @param url 安装包地址
     */
    private void downloadApk(String url) {
        // Reset before each attempt, so a cancel pressed during an earlier download does not block
        // this install.
        mCancelInstallApk = false;
        // The download starts only from the granted callback, after both storage permissions are
        // held.
        LgtPermissionUtil.requestPermission(this, new AbstractDefaultPermissionRequestCallBack() {
            @Override
            public void onPermissionGranted(Context context, List<String> successPermissions) {
                if (mVersionUpdateDialog != null) {
                    mVersionUpdateDialog.dismiss();
                }
                // The APK is cached in the public Downloads directory, which is created if absent.
                String storagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                File path = new File(storagePath);
                if (!path.exists()) {
                    path.mkdirs();
                }
                XUpdate.newBuild(MainActivity.this)
                        .apkCacheDir(path.getAbsolutePath())
                        .build()
                        .download(
                                url,
                                new OnFileDownloadListener() {
                                    @Override
                                    public void onStart() {
                                        // The progress dialog is cancellable only for code 1
                                        // updates; any other code uses showCanNotCancle.
                                        toShowVersionUpdateProgressDialog("开始下载......", 0, mCode == 1);
                                    }

                                    @Override
                                    public void onProgress(float progress, long total) {
                                        // progress is a fraction and total a byte count; e.g.
                                        // progress 0.25 of 20971520 bytes shows 25% and 15.00 MB
                                        // remaining, rounded half-up to two places.
                                        int progressPercent = (int) (progress * 100);
                                        BigDecimal totalBigDecimal = new BigDecimal((double) total / 1024 / 1024 * (1 - progress)).setScale(2, BigDecimal.ROUND_HALF_UP);
                                        mVersionUpdateProgressDialog.setContent("已下载" + progressPercent + "%,剩余" + totalBigDecimal.toString() + "MB").setProgress(progressPercent);
                                    }

                                    @Override
                                    public boolean onCompleted(File file) {
                                        // Installs the file only if the negative button was not
                                        // pressed during this download.
                                        if (!mCancelInstallApk) {
                                            _XUpdate.startInstallApk(MainActivity.this, file);
                                        }
                                        return false;
                                    }

                                    @Override
                                    public void onError(Throwable throwable) {
                                        // On failure the progress dialog closes and a short toast
                                        // appears; the update dialog was already dismissed when
                                        // permission was granted.
                                        if (mVersionUpdateProgressDialog != null && mVersionUpdateProgressDialog.isShowing()) {
                                            mVersionUpdateProgressDialog.dismiss();
                                        }
                                        LgtLogUtils.d("LHD === " + throwable.getMessage());
                                        LgtToast.showNormalToast(MainActivity.this, "下载错误", Toast.LENGTH_SHORT);
                                    }
                                }
                        );
            }
        }, STORAGE_PERMISSIONS);

    }

    /**
     * 显示版本升级进度弹窗
     */
    private void toShowVersionUpdateProgressDialog(String content, int progress, boolean canCancle) {
        // Shown only if not already visible; an open task dialog is closed first, as in
        // toShowVersionUpdateDialog.
        if (mVersionUpdateProgressDialog != null && !mVersionUpdateProgressDialog.isShowing()) {
            //隐藏新检车任务弹窗
            if (mNewCheckCarTaskDialog != null && mNewCheckCarTaskDialog.isShowing()) {
                mNewCheckCarTaskDialog.dismiss();
            }
            if (canCancle) {
                mVersionUpdateProgressDialog.setContent(content).setProgress(progress).show();
            } else {
                mVersionUpdateProgressDialog.setContent(content).setProgress(progress).showCanNotCancle();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Asks for the latest task on every start, so a task pushed while the screen was hidden
        // still appears.
        mPresenter.getLatestCheckingInfo();
    }

    @Override
    public void load() {
    }

    /**
     * 接收新检车消息推送
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showNewCheckCarDialog(NewCheckCarTaskPushEventBean bean) {
        //显示新检车任务窗口
        LgtLogUtils.i("发射消息");
        // Only the event's string form is passed on; the debounced subscriber uses it just for
        // logging and then fetches from the presenter.
        mPublishSubject.onNext(bean.toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        com.wellevio.driver.DriverApp.isMainActivityRunning = false;
        // After this call, push events no longer reach showNewCheckCarDialog.
        EventBus.getDefault().unregister(this);

        MobStat.uploadData();

        // Each dialog is released in its own try, so a failure on one does not skip the others or
        // the cleanup below.
        try {
            mNewCheckCarTaskDialog.dismiss();
            mNewCheckCarTaskDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            mVersionUpdateDialog.dismiss();
            mVersionUpdateDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            mVersionUpdateProgressDialog.dismiss();
            mVersionUpdateProgressDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Stops the debounce pipeline, so a pending emission cannot call the presenter after
        // destruction.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        if (mNavigationHelper != null) {
            // Clears the helper's references; its tab listener stays registered but returns early
            // once they are null.
            mNavigationHelper.destroy();
            mNavigationHelper = null;
        }
    }

    /**
     * 1. 判断是否允许安装未知来源应用
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The install-permission result continues the download only on RESULT_OK; results for the
        // task-detail code go to the current tab fragment.
        if (resultCode == RESULT_OK && requestCode == INSTALL_REQUEST_CODE) {
            downloadApk(mApkUrl);
        } else if (requestCode == PUSH_DIALOG_TO_DETAIL_REQUEST_CODE && mNavigationHelper != null && mNavigationHelper.getCurFragment() != null) {
            mNavigationHelper.getCurFragment().onActivityResult(requestCode, resultCode, data);
        }
    }
}
