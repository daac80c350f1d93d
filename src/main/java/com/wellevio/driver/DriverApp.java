/*
 * Application object that, in the main process only, sets up local storage, the account SDK,
 * analytics, payment and real-name auth SDKs, networking, location, in-app update, refresh-layout
 * defaults and push. It keeps a static self reference for getAppContext(), a list of live
 * activities maintained by lifecycle callbacks, and the current user's auth status, which
 * broadcasts an AuthEvent on change. The payment and auth SDKs share one forced-logout path:
 * appLogoutClear() wipes the session cookie and stored LoginBean, finishAllActivity() closes every
 * tracked screen, and gotoLogin() opens login.
 */
package com.wellevio.driver;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDex;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.wellevio.driver.event.AuthEvent;
import com.wellevio.driver.login.LoginActivity;
import com.wellevio.driver.login.model.LoginBean;
import com.wellevio.driver.net.HRetrofitNetUtils;
import com.wellevio.driver.net.OKHttpUpdateHttpService;
import com.wellevio.driver.util.CmsOnlyIdUtils;
import com.wellevio.logistics.R;
import com.wellevio.logistics.commlib.utils.LgtLogUtils;
import com.wellevio.logistics.commlib.utils.LgtToast;
import com.wellevio.logistics.utils.LocationUtil;
import com.wellevio.paybag.utils.GlobalUtils;
import com.lxj.xpopup.XPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.souche.android.sdk.dataupload.collect.entity.ExtraMetaInfo;
import com.souche.android.sdk.dataupload.collect.entity.LoginCollectInfo;
import com.souche.android.sdk.dataupload.upload.UploadManager;
import com.souche.android.sdk.mobstat.lib.MobStat;
import com.souche.android.sdk.sdkbase.AccountInfo;
import com.souche.android.sdk.sdkbase.AccountLogEvent;
import com.souche.android.sdk.sdkbase.BuildType;
import com.souche.android.sdk.sdkbase.Sdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.xuexiang.xupdate.XUpdate;
import com.melrenia.wellevio.authsdk.company.AuthCompanyLegalBean;
import com.melrenia.wellevio.authsdk.personal.AuthPersonalRengZhengCardActivity;
import com.melrenia.wellevio.authsdk.utils.AuthUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

public class DriverApp extends Application {

    private static DriverApp globalApp;
    /**
     * Holds activities created since the callbacks were registered and not yet destroyed. Only the
     * main process registers them, so elsewhere the list stays empty and finishAllActivity()
     * closes nothing.
     */
    private List<Activity> activities = new ArrayList<>();
    private int auth;                     //当前登录人认证状态

    public String getServicePhone() {
        return servicePhone;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    private String servicePhone;

    public int getAuth() {
        return auth;
    }

    /**
     * AuthEvent is posted only when the value differs, and before the field is stored, so a
     * subscriber calling getAuth() during delivery may still see the old value. The field starts
     * at 0, so a first setAuth(0) posts nothing.
     */
    public void setAuth(int auth) {
        if (this.auth != auth) {
            EventBus.getDefault().post(new AuthEvent(auth));
        }
        this.auth = auth;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install has to run here, before onCreate, so classes kept in secondary dex
        // files can load on older devices.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This is assigned before the process check, so getAppContext() works in every process
        // even though the SDKs are set up only in the main one.
        globalApp = this;
        // The result equals the package name only in the main process; any other process gets a
        // different name and skips all setup below.
        String packageName = getMyAppMainProcessName();
        LgtLogUtils.i(packageName);
        if ("com.wellevio.logisticssj".equals(packageName)) {//只在主进程中初始化
            // LitePal must be ready before initSouCheBaseSDK, because its lazy account lookup
            // reads LoginBean rows.
            LitePal.initialize(this);
            initSouCheBaseSDK();
            // Analytics upload and push start only once isAgree() finds a stored agreement value,
            // while initUMStatist below runs regardless.
            if (isAgree()){
                initMobStat();
            }
            initMoneyPaySdk();
            initAuth();
            // Restores a stored session: if a LoginBean with a non-empty U exists, the lookup
            // returns a logged-in account. Listeners, including the MobStat one when initMobStat
            // ran, are then told with isFirstLogin false.
            AccountInfo info = Sdk.getLazyPattern().getAccountInfo();
            if (info.isLoggedIn()) {
                Sdk.accountNotifier().notifyAccountLoggedIn(info, false);
            }
            initNetWork();
            initAMapLoaction();//在主进程初始化高德
            initXUpdate();
            // These defaults apply to every SmartRefreshLayout created afterwards: a classic
            // header, the HDClassicsFooter below with drawable size 20 and secondary text colour,
            // and load-more off unless a screen enables it.
            SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
            DriverApp app = this;
            SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
                HDClassicsFooter footer = new HDClassicsFooter(context);
                footer.setDrawableSize(20);
                footer.setTextColor(ContextCompat.getColor(app.getApplicationContext(), R.color.text_secondary));
                return footer;
            });
            SmartRefreshLayout.setDefaultRefreshInitializer((context, layout) -> {
                layout.setPrimaryColorsId(R.color.sysapp_windowBackground, R.color.text_secondary);//全局设置主题颜色
                layout.setEnableLoadMore(false);
                layout.setEnableFooterFollowWhenLoadFinished(true);
            });
            registerActivityLifecycleCallbacks(callbacks);
            XPopup.setShadowBgColor(Color.parseColor("#aa000000"));
            initUMStatist();
            if (isAgree()){
                initJPush(this);
            }
        }
    }

    private boolean isAgree() {
        // Agreement counts as given when the string under "num" in the cms_alert_regagree
        // preferences is non-empty. A missing key reads as "" and yields false.
        SharedPreferences sp = getSharedPreferences("cms_alert_regagree", Context.MODE_PRIVATE);
        if (sp != null){
            String num = sp.getString("num", "");
            return  !TextUtils.isEmpty(num);
        }
        return false;
    }

    /**
     * Mirrors the app's live screens in activities: added on create, removed on destroy. The other
     * callbacks do nothing.
     */
    Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }
    };

    /**
     * Static so it can be called from elsewhere, but it reads globalApp through getAppContext(),
     * so it must not run before onCreate assigns it.
     */
    public static void initUMStatist() {
        UMConfigure.init(getAppContext(), UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setCatchUncaughtExceptions(true);//开启友盟奔溃上报
        LgtLogUtils.i("友盟统计开关：true");
    }

    /**
     * onCreate calls this only after isAgree() returns true.
     */
    public static void initJPush(Context context) {
        JPushInterface.setDebugMode(false);     // 关闭日志
        LgtLogUtils.i("极光推送日志是否开启：false");
        JPushInterface.init(context);            // 初始化 JPush
    }

    private void initSouCheBaseSDK() {
        // Both string comparisons are between unequal constants and are false, so the build type
        // is always BuildType.PROD.
        Sdk.init(this, "prod".equals("dev") ? BuildType.DEV :
                ("prod".equals("pre") ?
                        BuildType.PRE : BuildType.PROD), new Sdk.LazyInitial() {

            @NonNull
            @Override
            public AccountInfo getAccountInfo() {
                // Locks on the LazyInitial instance so concurrent lookups do not interleave the
                // database read and the cookie updates below.
                synchronized (this) {
                    LoginBean loginBean = LitePal.findFirst(LoginBean.class);
                    // The result is logged out when no LoginBean row exists or its U is empty.
                    if (loginBean == null) {
                        return AccountInfo.NOT_LOGIN;
                    } else {
                        if (TextUtils.isEmpty(loginBean.getU())) {
                            return AccountInfo.NOT_LOGIN;
                        }
                        try {
                            LgtLogUtils.i("初始化SouCheBaseSDK");
                            // Each successful lookup also pushes the U cookie to the payment and
                            // auth SDKs. GlobalUtils gets getId() as its uid, while the
                            // AccountInfo below uses getUid().
                            GlobalUtils.getInstance().setCookie_u(loginBean.getU());
                            GlobalUtils.getInstance().setUid(String.valueOf(loginBean.getId()));
                            AuthUtils.setCookie_u(loginBean.getU());
                            AccountInfo accountInfo = new AccountInfo(loginBean.getUid(), loginBean.getU(),
                                    loginBean.getShopCode(), loginBean.getPhone());
                            return accountInfo;
                        } catch (Exception e) {
                            LgtLogUtils.w(e.getMessage());
                            return AccountInfo.NOT_LOGIN;
                        }
                    }
                }
            }
        });

    }

    /**
     * 初始化埋点系统
     */
    private void initMobStat() {
        LgtLogUtils.i("初始化埋点");
        try {
            // An UploadManager failure is only logged and does not stop MobStat.init. Channel and
            // edition are passed as empty strings.
            UploadManager.init(this, new ExtraMetaInfo.Builder().setAppChannel("")
                    .setAppEdition("").build());
        } catch (Exception e) {
            Log.e("Global", "dataupload", e);
        }
        MobStat.init(this, "PLATFORM_LOGISTICSSJ_ANDROID");
        // 监听登录、登出
        Sdk.accountObservable().registerListener(new AccountLogEvent.OnAccountChangedListener() {
            @Override
            public void onAccountLoggedIn(AccountInfo account, boolean isFirstLogin) {
                // An empty user id clears user and shop code instead of setting them. Either way a
                // login record is submitted, and any exception is only printed.
                try {
                    if (!TextUtils.isEmpty(account.getUserId())) {
                        LgtLogUtils.i("登录成功" + account.getUserId());
                        MobStat.setUserId(account.getUserId());
                        MobStat.setShopCode(account.getShopNo());
                    } else {
                        MobStat.setUserId("");
                        MobStat.setShopCode("");
                    }
                    UploadManager.submit(new LoginCollectInfo(account.getUserId(), true));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAccountLoggedOut(AccountInfo account, boolean isNewUser) {
                // Clears the analytics identity and submits a logout record for the departing user
                // id.
                try {
                    MobStat.setUserId("");
                    MobStat.setShopCode("");
                    UploadManager.submit(new LoginCollectInfo(account.getUserId(), false));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void initMoneyPaySdk() {
        // This resolves to "PROD", since both comparisons are between unequal constants.
        String TEMP_ENV = "prod".equals("dev") ? "DEV" : ("prod".equals("pre") ? "PRE" : "PROD");
        // Device metadata for GlobalUtils.init. deviceType and fromType are fixed at "2", the same
        // value as the two "2" arguments.
        Map<String, String> map = new HashMap<>();
        map.put("appVersion", CmsOnlyIdUtils.getAppVersion(this));
        map.put("systemModel", CmsOnlyIdUtils.getSystemModel());
        map.put("deviceOnlyId", CmsOnlyIdUtils.getOnlyID(this));
        map.put("systemVersion", CmsOnlyIdUtils.getSystemVersion());
        map.put("deviceBrand", CmsOnlyIdUtils.getDeviceBrand());
        map.put("deviceType", "2");
        map.put("fromType", "2");
        GlobalUtils.getInstance().init(this, "2", "2", map, GlobalUtils.getInstance().getCookie_u(), TEMP_ENV, services -> {
        }, new GlobalUtils.OnCallBackListener() {
            @Override
            public void auth(Context context) {//跳转实名认证
                Intent intent = new Intent(context, AuthPersonalRengZhengCardActivity.class);
                // NEW_TASK is required because the start comes from the Application context, not
                // an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            @Override
            public void callBack(Activity mContext, int resultCode, String errorMsg) {

            }

            @Override
            public void openAccount(Context context, String title) {

            }

            @Override
            public void updateWarnCallBack(Context context, String errorMsg) {
                LgtToast.showNormalToast(context, errorMsg, Toast.LENGTH_SHORT);
            }

            @Override
            public void toLogout(String errorMsg) {
                LgtToast.showNormalToast(getAppContext(), errorMsg, Toast.LENGTH_SHORT);
                appLogoutClear();
                finishAllActivity();
                gotoLogin();
            }

            @Override
            public void startWebActivity(Activity activity, String url, int systemBarColor) {

            }
        }, new GlobalUtils.OnParmListener() {
            @Override
            public String encryptionToServer(Map<String, Object> postParmItme) {
                return JSONObject.toJSONString(postParmItme);
            }

            @Override
            public String decryptStringFromServer(String decodecountString) {
                return decodecountString;
            }
        });
    }

    private void initAuth() {
        // These are the same constant comparisons as in initMoneyPaySdk, so TEMP_ENV is "PROD";
        // the second AuthUtils.init argument is an empty string.
        String TEMP_ENV=TextUtils.equals("prod","dev")?"DEV":TextUtils.equals("prod","pre")?"PRE":"PROD";
        AuthUtils.init(this, "",TEMP_ENV,  "5","2", new AuthUtils.OnStatListener() {
            @Override
            public void MobStat(String key) {
                MobStat.onEvent(key);
            }

            @Override
            public void updateWarnCallBack(Context mContext, String errorMsg) {
                LgtToast.showNormalToast(mContext, errorMsg, Toast.LENGTH_SHORT);
            }

            @Override
            public void toLogout(String errorMsg) {
                LgtToast.showNormalToast(getAppContext(), errorMsg, Toast.LENGTH_SHORT);
                appLogoutClear();
                finishAllActivity();
                gotoLogin();
            }

            @Override
            public void toApplyAddCompany(Context context, AuthCompanyLegalBean.LBean data, List<Map<String, String>> mCardImgs, int type) {

            }
        }, new AuthUtils.OnParmListener() {
            @Override
            public String encryptionToServer(Map<String, Object> postParmItme) {
                return JSONObject.toJSONString(postParmItme);
            }

            @Override
            public String decryptStringFromServer(String decodecountString) {
                return decodecountString;
            }
        });
    }

    /**
     * Returns null until onCreate runs.
     */
    public static DriverApp getAppContext() {
        return globalApp;
    }

    /**
     * 初始化应用更新行为
     */
    private void initXUpdate() {
        XUpdate.get()
                .debug(false)
                .setIUpdateHttpService(new OKHttpUpdateHttpService())           //这个必须设置！实现网络请求功能。
                .init(this);
    }

    private void initNetWork() {
        try {
            // A stored row's U becomes the request cookie. With an empty table get(0) throws, the
            // exception is swallowed, and the U stays unset.
            LoginBean loginBean = LitePal.findAll(LoginBean.class).get(0);
            HRetrofitNetUtils.getInstance().setU(loginBean.getU());
        } catch (Exception e) {

        }
    }

    private void initAMapLoaction() {
        // Only obtains the LocationUtil singleton, bound to this Application.
        LocationUtil.getInstance(this);
    }

    /**
     * Like stopLocation and restartLocation, this prints and swallows any exception, so callers
     * get no failure signal.
     */
    public void startLocation() {
        try {
            LocationUtil.getInstance(this).startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopLocation() {
        try {
            LocationUtil.getInstance(this).stopLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void restartLocation() {
        try {
            LocationUtil.getInstance(this).restartLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * MainActivity sets this to true in initView and back to false in onDestroy.
     */
    public static boolean isMainActivityRunning =false;//MainActivity 是否被打开
    /**
     * 获取应用的主进程名称
     */
    private String getMyAppMainProcessName() {
        // From API 28, Application.getProcessName() gives the name directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return getProcessName();
        }
        String packageName = "com.wellevio.logisticssj";
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        if (manager == null) {
            return packageName;
        }
        // On older releases the running processes are scanned for this pid. Every fallback returns
        // the package name, so onCreate then treats the process as main; for example, a null
        // process list leads to full setup.
        List<ActivityManager.RunningAppProcessInfo> processInfoList = manager.getRunningAppProcesses();
        if (processInfoList == null) {
            return packageName;
        }
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfoList) {
            if (info.pid == pid) {
                if (info.processName != null) {
                    String processName = info.processName;
                    LgtLogUtils.i(processName);
                    return processName;
                }
            }
        }
        return packageName;
    }

    //清空数据缓存
    public void appLogoutClear() {
        //停止定位
        stopLocation();
        // Account info is read while the LoginBean rows still exist, since the lazy lookup
        // registered in initSouCheBaseSDK builds it from them.
        AccountInfo info = Sdk.getLazyPattern().getAccountInfo();
        Sdk.accountNotifier().notifyAccountLoggedOut(info, false);
        // The U cookie is blanked in all three holders that receive it at login or start-up.
        AuthUtils.setCookie_u("");
        GlobalUtils.getInstance().setCookie_u("");
        HRetrofitNetUtils.getInstance().setU("");
        LitePal.deleteAll(LoginBean.class);
    }

    public void finishAllActivity() {
        // finish() only schedules destruction. The list is cleared right after, so later
        // onActivityDestroyed removals find nothing to remove.
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }

    public void gotoLogin() {
        Intent intentLogin = new Intent(this, LoginActivity.class);
        // NEW_TASK is needed because this starts from the Application context.
        intentLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intentLogin);
    }

    /**
     * Footer used by the refresh-layout default. It redraws only when the no-more-data flag
     * actually changes, and always returns true.
     */
    private static class HDClassicsFooter extends ClassicsFooter {

        public HDClassicsFooter(Context context) {
            super(context);
        }

        @Override
        public boolean setNoMoreData(boolean noMoreData) {
            // On a change, text and arrow switch between the nothing-more and pulling states. The
            // progress animation is stopped, or its rotation is reset over 300 ms, and the
            // progress view is hidden.
            if (mNoMoreData != noMoreData) {
                mNoMoreData = noMoreData;
                if (noMoreData) {
                    mTitleText.setText(REFRESH_FOOTER_NOTHING);
                    mArrowView.setVisibility(GONE);
                } else {
                    mTitleText.setText(REFRESH_FOOTER_PULLING);
                    mArrowView.setVisibility(VISIBLE);
                }

                if (mProgressDrawable != null) {
                    mProgressDrawable.stop();
                } else {
                    mProgressView.animate().rotation(0f).setDuration(300);
                }
                mProgressView.setVisibility(GONE);
            }
            return true;
        }

        /**
         * Returns this so it chains in the footer creator in onCreate.
         */
        public HDClassicsFooter setTextColor(@ColorInt int color) {
            mTitleText.setTextColor(color);
            return this;
        }
    }
}
