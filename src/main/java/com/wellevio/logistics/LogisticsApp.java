/*
 * Application subclass that sets up push and analytics in every process that starts it, then, only
 * in the process named after the package id, opens the LitePal database and initializes the
 * account SDK, event tracking, payment SDK, network credentials, location, the update checker and
 * SmartRefreshLayout defaults. Order matters: LitePal is initialized before the account lookup and
 * initNetWork read LoginBean rows, and the tracking listener is registered before the startup
 * login notification is sent. A static reference to the instance exposes the application and its
 * location start, stop and restart helpers to other code.
 */
package com.wellevio.logistics;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDex;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellevio.driver.net.HRetrofitNetUtils;
import com.wellevio.driver.net.OKHttpUpdateHttpService;
import com.wellevio.driver.util.CmsOnlyIdUtils;
import com.wellevio.logistics.commlib.utils.LgtLogUtils;
import com.wellevio.logistics.mvp.login.bean.LoginBean;
import com.wellevio.logistics.utils.LocationUtil;
import com.wellevio.paybag.utils.GlobalUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshInitializer;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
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
import com.melrenia.wellevio.authsdk.personal.AuthPersonalRengZhengCardActivity;
import com.melrenia.wellevio.authsdk.utils.AuthUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

public class LogisticsApp extends Application {

    /**
     * Set in onCreate, so getAppContext returns null if called before the application has been
     * created.
     */
    private static LogisticsApp globalApp;

    /**
     * Starts false; no code in this class writes it.
     */
    public static boolean isMainActivityRunning = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so anything reached from the initializers below can already obtain this
        // instance through getAppContext.
        globalApp = this;
        //极光推送
        JPushInterface.setDebugMode(BuildConfig.JPUSH_LOG_ENABLE);
        LgtLogUtils.i("极光推送日志是否开启：" + BuildConfig.JPUSH_LOG_ENABLE);
        JPushInterface.init(this);
        //友盟
        // 参数依次为上下文，设备类型，推送密钥
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        // Lets the analytics library record uncaught exceptions as crashes.
        MobclickAgent.setCatchUncaughtExceptions(true);
        LgtLogUtils.i("友盟统计开关：" + BuildConfig.MOBCLICK_AGENT_ENABLE);

        //主进程单独处理
        String processName = getMyAppMainProcessName();
        LgtLogUtils.i(processName);
        // onCreate runs once in each process of the app; only the process whose name equals
        // APPLICATION_ID does the heavy setup, so a secondary process with a ":suffix" name skips
        // it.
        if (BuildConfig.APPLICATION_ID.equals(processName)) {
            // Must come before initSouCheBaseSDK's account lookup and initNetWork, which both
            // query LoginBean.
            LitePal.initialize(this);
            //初始化搜车Sdk基础组件
            initSouCheBaseSDK();
            //数据打点
            initMobStat();
            //聚合支付
            initMoneyPaySdk();
            //活体认证
            initAuth();
            // If the stored account is logged in, a login event with isUserInitiated false is
            // replayed at startup, so listeners such as the one from initMobStat set the tracking
            // user and shop code.
            AccountInfo accountInfo = Sdk.getLazyPattern().getAccountInfo();
            if (accountInfo.isLoggedIn()) {
                Sdk.accountNotifier().notifyAccountLoggedIn(accountInfo, false);
            }
            initNetWork();
            initAMapLoaction();
            initXUpdate();

            // setDefault 方法只设置一次就可以
            SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
                @Override
                @NonNull
                public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                    return new ClassicsHeader(context);
                }
            });
            SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
                @Override
                @NonNull
                public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
                    // Uses the subclass below, with a 20-unit arrow/progress drawable and the
                    // secondary text color for the title.
                    HDClassicsFooter footer = new HDClassicsFooter(context);
                    footer.setDrawableSize(20);
                    footer.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_secondary));
                    return footer;//指定为经典Footer
                }
            });
            //设置全局初始化器
            SmartRefreshLayout.setDefaultRefreshInitializer(new DefaultRefreshInitializer() {
                @Override
                public void initialize(@NonNull Context context, @NonNull RefreshLayout layout) {
                    // First id is the background color, second the accent used for header and
                    // footer text and icons.
                    layout.setPrimaryColorsId(R.color.sysapp_windowBackground, R.color.text_secondary);//全局设置主题颜色


                    layout.setEnableLoadMore(false);
                    layout.setEnableFooterFollowWhenLoadFinished(true);//是否在全部加载结束之后Footer跟随内容
                }
            });
        }
    }

    /**
     * Maps BUILD_TYPE_SOUCHE to the SDK environment: "dev" gives DEV, "pre" gives PRE, and any
     * other value, including "prod" here, gives PROD.
     */
    private void initSouCheBaseSDK() {
        BuildType buildType;
        if("dev".equals(BuildConfig.BUILD_TYPE_SOUCHE)){
            buildType = BuildType.DEV;
        }else if("pre".equals(BuildConfig.BUILD_TYPE_SOUCHE)){
            buildType = BuildType.PRE;
        }else {
            buildType = BuildType.PROD;
        }
        Sdk.init(this, buildType, new Sdk.LazyInitial() {
            @NonNull
            @Override
            public AccountInfo getAccountInfo() {
                // Locks on the anonymous LazyInitial instance, so concurrent account lookups run
                // one at a time.
                synchronized (this){
                    // Only the first stored LoginBean is used; no row or an empty dscToken yields
                    // NOT_LOGIN.
                    LoginBean loginBean = LitePal.findFirst(LoginBean.class);
                    if (loginBean == null) return AccountInfo.NOT_LOGIN;
                    String dscToken = loginBean.getDscToken();
                    if (TextUtils.isEmpty(dscToken)) return AccountInfo.NOT_LOGIN;
                    try{
                        // These setters run before the token is parsed, so the payment and auth
                        // utilities get the cookie and uid even if parsing then fails.
                        GlobalUtils.getInstance().setCookie_u(loginBean.getU());
                        GlobalUtils.getInstance().setUid(loginBean.getId() + "");
                        AuthUtils.setCookie_u(loginBean.getU());
                        // dscToken holds a JSON object with iid, token, shopCode and loginName; a
                        // missing key gives a null field, while malformed JSON throws and ends in
                        // NOT_LOGIN after a warning.
                        JSONObject jsonObject = JSON.parseObject(dscToken);
                        String iid = jsonObject.getString("iid");
                        String token = jsonObject.getString("token");
                        String shopCode = jsonObject.getString("shopCode");
                        String loginName = jsonObject.getString("loginName");
                        return new AccountInfo(iid, token, shopCode, loginName);
                    }catch (Exception e){
                        LgtLogUtils.w(e.getMessage());
                    }
                    return AccountInfo.NOT_LOGIN;
                }
            }
        });
    }

    /**
     * Upload manager failures are logged and swallowed so MobStat still gets initialized.
     */
    private void initMobStat() {
        LgtLogUtils.i("初始化埋点");
        try {
            UploadManager.init(this, new ExtraMetaInfo.Builder()
                    .setAppChannel("")
                    .setAppEdition("")
                    .build());
        } catch (Exception e) {
            Log.e("Global", "dataupload", e);
        }
        MobStat.init(this, "PLATFORM_LOGISTICSSJ_ANDROID");
        // Keeps the tracking user id and shop code in step with account changes and records each
        // login or logout as a LoginCollectInfo upload.
        Sdk.accountObservable().registerListener(new AccountLogEvent.OnAccountChangedListener() {
            @Override
            public void onAccountLoggedIn(AccountInfo accountInfo, boolean isUserInitiated) {
                try {
                    // An account with an empty user id clears both values instead of keeping the
                    // previous user's.
                    if (!TextUtils.isEmpty(accountInfo.getUserId())) {
                        LgtLogUtils.i("登录成功" + accountInfo.getUserId());
                        MobStat.setUserId(accountInfo.getUserId());
                        MobStat.setShopCode(accountInfo.getShopNo());
                    } else {
                        MobStat.setUserId("");
                        MobStat.setShopCode("");
                    }
                    // Submitted in both branches, with true marking a login.
                    UploadManager.submit(new LoginCollectInfo(accountInfo.getUserId(), true));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAccountLoggedOut(AccountInfo accountInfo, boolean isUserInitiated) {
                try {
                    MobStat.setUserId("");
                    MobStat.setShopCode("");
                    // The outgoing account's user id is recorded with false marking a logout.
                    UploadManager.submit(new LoginCollectInfo(accountInfo.getUserId(), false));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Uses the same environment mapping as initSouCheBaseSDK but passes it as an upper-case
     * string.
     */
    private void initMoneyPaySdk() {
        String buildType;
        if ("dev".equals(BuildConfig.BUILD_TYPE_SOUCHE)) {
            buildType = "DEV";
        } else if ("pre".equals(BuildConfig.BUILD_TYPE_SOUCHE)) {
            buildType = "PRE";
        } else {
            buildType = "PROD";
        }
        // Device details (version, model, device id, OS version, brand) sent with payment
        // requests.
        Map map = new HashMap<>();
        map.put("appVersion", CmsOnlyIdUtils.getAppVersion(this));
        map.put("systemModel", CmsOnlyIdUtils.getSystemModel());
        map.put("deviceOnlyId", CmsOnlyIdUtils.getOnlyID(this));
        map.put("systemVersion", CmsOnlyIdUtils.getSystemVersion());
        map.put("deviceBrand", CmsOnlyIdUtils.getDeviceBrand());
        map.put("deviceType","2");
        map.put("fromType", "2");
        GlobalUtils.getInstance().init(this, "2", GlobalUtils.getInstance().getCookie_u(), buildType, map, value -> {}, new GlobalUtils.OnCallBackListener() {
            @Override
            public void toLogout(String s) {

            }

            @Override
            public void auth(Context context) {
                // Starting an activity from the Application context requires
                // FLAG_ACTIVITY_NEW_TASK, because there is no existing task to join.
                Intent intent = new Intent(context, AuthPersonalRengZhengCardActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            @Override
            public void openAccount(Context context, String s) {

            }

            @Override
            public void callBack(Activity activity, int i, String s) {

            }

            @Override
            public void startWebActivity(Activity activity, String s, int i) {

            }

            @Override
            public void updateWarnCallBack(Context context, String s) {

            }
        }, new GlobalUtils.OnParmListener() {
            // The parameter map is serialized to a JSON string as is, and data from the server is
            // passed back unchanged.
            @Override
            public String encryptionToServer(Map<String, Object> map) {
                return JSONObject.toJSONString(map);
            }

            @Override
            public String decryptStringFromServer(String data) {
                return data;
            }
        });
    }


    private void initAuth() {

    }


    /**
     * Runs before onCreate; MultiDex must be installed here so classes in secondary dex files can
     * be loaded by onCreate.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public static LogisticsApp getAppContext() {
        return globalApp;
    }

    /**
     * The update checker uses OKHttpUpdateHttpService as its HTTP transport, with debug output
     * off.
     */
    private void initXUpdate() {
        XUpdate.get()
                .debug(false)
                .setIUpdateHttpService(new OKHttpUpdateHttpService())
                .init(LogisticsApp.this);
    }

    /**
     * 初始化网络请求的登录凭证
     */
    private void initNetWork() {
        try {
            // With no stored LoginBean, get(0) throws and the catch leaves the network token
            // unset; note it uses loginToken, not the dscToken read by the account lookup.
            LoginBean loginBean = LitePal.findAll(LoginBean.class).get(0);
            HRetrofitNetUtils.getInstance().setU(loginBean.getLoginToken());

        } catch (Exception e) {

        }

    }

    private void initAMapLoaction() {
        // Creates the location singleton early with this context; the start, stop and restart
        // methods reuse it.
        LocationUtil.getInstance(this);
    }

    /**
     * 开始定位
     */
    public void startLocation() {
        // Errors from the location utility are printed, not thrown, so callers need no handling.
        try {
            LocationUtil.getInstance(this).startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 结束定位
     */
    public void stopLocation() {
        try {
            LocationUtil.getInstance(this).stopLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重启定位
     */
    public void restartLocation() {
        try {
            LocationUtil.getInstance(this).restartLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the current process name; when it cannot be found, APPLICATION_ID is returned, so
     * onCreate treats the process as the main one and runs the full setup.
     */
    private String getMyAppMainProcessName() {
        String processName = null;
        // Application.getProcessName exists only from API 28; older versions scan the running
        // processes for this pid.
        if (Build.VERSION.SDK_INT >= 28) {
            processName = getProcessName();
            return processName;
        } else {
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager == null) {
                return BuildConfig.APPLICATION_ID;
            } else {
                List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
                if (processInfos == null) {
                    return BuildConfig.APPLICATION_ID;
                } else {
                    Iterator<ActivityManager.RunningAppProcessInfo> iterator = processInfos.iterator();
                    while (iterator.hasNext()) {
                        ActivityManager.RunningAppProcessInfo processInfo = iterator.next();
                        // Entries with a null name are skipped even if the pid matches, falling
                        // through to the APPLICATION_ID default.
                        if (processInfo.pid == Process.myPid() && processInfo.processName != null) {
                            LgtLogUtils.i(processInfo.processName);
                            return processInfo.processName;
                        }
                    }

                    return BuildConfig.APPLICATION_ID;
                }
            }
        }
    }

    /**
     * SmartRefreshLayout 经典样式的加载底部
     */
    private static class HDClassicsFooter extends ClassicsFooter {

        public HDClassicsFooter(Context context) {
            super(context);
        }

        /**
         * Acts only when the state changes: it sets the "nothing more" or "pulling" title, hides
         * or shows the arrow, stops the spinner (drawable stop, or a 300 ms rotation reset) and
         * hides it; it returns true either way, so calling with true twice changes nothing the
         * second time.
         */
        @Override
        public boolean setNoMoreData(boolean noMoreData) {
            if (mNoMoreData != noMoreData) {
                mNoMoreData = noMoreData;
                if (noMoreData) {
                    mTitleText.setText(REFRESH_FOOTER_NOTHING);
                    mArrowView.setVisibility(GONE);
                } else{
                    mTitleText.setText(REFRESH_FOOTER_PULLING);
                    mArrowView.setVisibility(VISIBLE);
                }
                if (mProgressDrawable != null) {
                    mProgressDrawable.stop();
                } else {
                    mProgressView.animate().rotation(0).setDuration(300);
                }
                mProgressView.setVisibility(GONE);
            }
            return true;
        }

        /**
         * Changes only the title color and returns this, so calls can be chained after
         * construction.
         */
        public HDClassicsFooter setTextColor(@ColorInt int color) {
            mTitleText.setTextColor(color);

            return this;
        }
    }


}
