/*
 * Static HTTP gateway for the auth SDK. init stores the context, user token U, source tags and
 * both listeners, and picks one set of base URLs from the environment string; a system property
 * can override that set. post and postGuanJia add shared fields to the caller's map (device,
 * version, from, fromType, U, a server-aligned timestamp t, device info). They pass the whole map
 * through OnParmListener.encryptionToServer and send the result as one form field. upload and
 * uploadGuanJia add plain fields to multipart params instead. All state is static and shared, so
 * init must run first; post and postGuanJia print a message and return without sending when the
 * context or U is missing.
 */
package com.melrenia.wellevio.authsdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.melrenia.wellevio.authsdk.company.AuthCompanyLegalBean;
import com.wellevio.driver.util.CmsOnlyIdUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class AuthUtils {

    /**
     * One shared client for every request; init sets its timeout, so the setting applies to all
     * calls that follow.
     */
    public static FinalHttp client = new FinalHttp();

    private static final String A_URL_VERSION_U = "a_auth_sdk_v1.php";

    private static String BASE_URL = "";
    private static String BASEIMAGE_URL = "";
    public static String WEB_BASE_URL = "";
    private static String BASE_GUANJIA_URL = "";
    /**
     * Sent as "version" by post and upload only; postGuanJia and uploadGuanJia send the fixed
     * value "v4.8.1" instead.
     */
    public static String version = "511";
    public static Boolean isLog = true;

    private static OnStatListener listener = null;
    private static OnParmListener parmListener = null;
    private static Context global = null;
    private static String Cookie_u = "";
    private static String from = "";
    private static String fromType = "";
    /**
     * Server time in seconds, paired with localTime in milliseconds; post computes t = serverTitme
     * + (now - localTime) / 1000. With serverTitme 1000 and localTime set 5000 ms ago, t is 1005.
     * If both are still 0, t is the current epoch seconds.
     */
    private static long serverTitme = 0;
    private static long localTime = 0;


    //注意 需传入from,fromType,environment参数
    public static void init(Context context, String U, String environment, String from, String fromType, OnStatListener listener, OnParmListener parmListener) {
        // The only public entry point, because the other overload is private; fromType is set
        // after the shared setup.
        init(context, U, environment, from, listener, parmListener);
        setFromType(fromType);
    }

    private static void init(Context context, String U, String environmental, String from, OnStatListener listener, OnParmListener parmListener) {
        client.configTimeout(500000);
        setGlobal(context);
        setCookie_u(U);
        setFrom(from);
        setListener(listener);
        setParmListener(parmListener);
        // A null environment throws NullPointerException here. Only "DEV"/"dev" and "PRE"/"pre"
        // are matched exactly; any other value, such as "Dev", falls through to the production
        // URLs.
        if (environmental.equals("DEV") || environmental.equals("dev")) {
            BASE_URL = "http://api-test.sample-dealer.example/" + A_URL_VERSION_U;
            BASEIMAGE_URL = "http://api-test.sample-dealer.example/a_auth_sdk.php";
            WEB_BASE_URL = "http://api-test.sample-dealer.example";
            BASE_GUANJIA_URL = "http://saas-test.sample-dealer.example/";
        } else if (environmental.equals("PRE") || environmental.equals("pre")) {
            BASE_URL = "http://api.pre.sample-dealer.example/" + A_URL_VERSION_U;
            BASEIMAGE_URL = "http://api.pre.sample-dealer.example/a_auth_sdk.php";
            WEB_BASE_URL = "http://api.pre.sample-dealer.example";
            BASE_GUANJIA_URL = "http://saas.pre.sample-dealer.example/";
        } else {
            BASE_URL = "https://api.sample-motors.example/" + A_URL_VERSION_U;
            BASEIMAGE_URL = "https://api.sample-motors.example/a_auth_sdk.php";
            WEB_BASE_URL = "https://api.sample-motors.example";
            BASE_GUANJIA_URL = "https://saas.sample-motors.example/";
        }
        String server = System.getProperty("wellevio.server");
        if (server != null) {
            BASE_URL = server + A_URL_VERSION_U;
            BASEIMAGE_URL = server + "a_auth_sdk.php";
            WEB_BASE_URL = server.substring(0, server.length() - 1);
            BASE_GUANJIA_URL = server;
        }
    }

    public static Context getGlobal() {
        return global;
    }

    public static void setGlobal(Context global) {
        AuthUtils.global = global;
    }

    public static String getCookie_u() {
        return Cookie_u;
    }

    public static void setCookie_u(String cookie_u) {
        Cookie_u = cookie_u;
    }

    public static String getFromType() {
        return fromType;
    }

    public static void setFromType(String fromType) {
        AuthUtils.fromType = fromType;
    }

    public static String getFrom() {
        return from;
    }

    public static void setFrom(String from) {
        AuthUtils.from = from;
    }

    public static long getServerTitme() {
        return serverTitme;
    }

    public static void setServerTitme(long serverTitme) {
        AuthUtils.serverTitme = serverTitme;
    }

    public static long getLocalTime() {
        return localTime;
    }

    public static void setLocalTime(long localTime) {
        AuthUtils.localTime = localTime;
    }

    public static void post(String url, Map<String, Object> params, AjaxCallBack<String> ajaxCallBack) {
        // Both guards return silently with only a console print, so the callback is never invoked
        // when init has not run.
        if (getGlobal() == null) {
            System.out.println("请初始化");
            return;
        }
        if (TextUtils.isEmpty(getCookie_u())) {
            System.out.println("请初始化U");
            return;
        }


        // A U the caller already put in the map is kept; a non-String value there throws
        // ClassCastException. The caller's map is modified in place.
        String u = (String) params.get("U");
        if (u == null || TextUtils.isEmpty(u)) {
            params.put("U", getCookie_u());
        }
        // These keys overwrite any values the caller put under the same names.
        params.put("device", "2");
        params.put("version", version);
        params.put("from", getFrom());
        params.put("fromType", getFromType());

        // 以服务器时间为基准，加上本地经过的秒数
        long diff = (System.currentTimeMillis() - getLocalTime()) / 1000;
        params.put("t", getServerTitme() + diff);

        Map<String,String> deviceInfo = new HashMap<>();
        deviceInfo.put("appVersion","2.0.0");
        deviceInfo.put("deviceBrand",CmsOnlyIdUtils.getDeviceBrand());
        deviceInfo.put("systemModel",CmsOnlyIdUtils.getSystemModel());
        deviceInfo.put("systemVersion",CmsOnlyIdUtils.getSystemVersion());
        deviceInfo.put("deviceOnlyId", CmsOnlyIdUtils.getOnlyID(global));
        params.put("deviceInfo",deviceInfo);

        AjaxParams ajaxParams = new AjaxParams();
        // The nested deviceInfo map goes through encryptionToServer along with the rest. A null
        // parmListener throws NullPointerException here. The result is sent as "data" to BASE_URL.
        ajaxParams.put("data", getParmListener().encryptionToServer(params));
        System.out.println(ajaxParams+"---------");
        client.post(BASE_URL, ajaxParams, ajaxCallBack);
    }

    //参数加密的 接口
    public static void postGuanJia(String url, Map<String, Object> params, AjaxCallBack<String> ajaxCallBack) {
        if (getGlobal() == null) {
            System.out.println("请初始化");
            return;
        }
        if (TextUtils.isEmpty(getCookie_u())) {
            System.out.println("请初始化U");
            return;
        }
        // Non-null base params fully replace the built-in field set, so U and t are sent only if
        // the listener's map contains them.
        if (getParmListener().getBaseParams() != null) {
            params.putAll(getParmListener().getBaseParams());
        } else {
            params.put("device", "2");
            params.put("version", "v4.8.1");
            params.put("from", getFrom());
            params.put("fromType", getFromType());
            params.put("U", getCookie_u());
            long diff = (System.currentTimeMillis() - getLocalTime()) / 1000;
            params.put("t", getServerTitme() + diff);
            Map<String,String> deviceInfo = new HashMap<>();
            deviceInfo.put("appVersion",CmsOnlyIdUtils.getAppVersion(global));
            deviceInfo.put("deviceBrand",CmsOnlyIdUtils.getDeviceBrand());
            deviceInfo.put("systemModel",CmsOnlyIdUtils.getSystemModel());
            deviceInfo.put("systemVersion",CmsOnlyIdUtils.getSystemVersion());
            deviceInfo.put("deviceOnlyId", CmsOnlyIdUtils.getOnlyID(global));
            params.put("deviceInfo",deviceInfo);
        }

        AjaxParams ajaxParams = new AjaxParams();
        // The result is sent as "dataCrypt" rather than "data". The path is appended to
        // BASE_GUANJIA_URL, which ends with "/" in each built-in configuration.
        ajaxParams.put("dataCrypt", getParmListener().encryptionToServer(params));
        System.out.println(ajaxParams+"---------");
        client.post(BASE_GUANJIA_URL + url, ajaxParams, ajaxCallBack);
    }

    //上传的 接口
    public static void uploadGuanJia(String url, AjaxParams ajaxParams, AjaxCallBack<String> ajaxCallBack) {
        // This method has no init guards. The base params are copied one entry at a time; from and
        // fromType are then written on top of them, overriding any base values with those names.
        if (getParmListener().getBaseParams() != null) {
            Map<String, String> baseParams = getParmListener().getBaseParams();
            for (Map.Entry<String, String> entry : baseParams.entrySet()) {
                ajaxParams.put(entry.getKey(), entry.getValue());
            }
            ajaxParams.put("from", getFrom());
            ajaxParams.put("fromType", getFromType());
        } else {
            ajaxParams.put("U", getCookie_u());
            ajaxParams.put("device", "2");
            ajaxParams.put("version", "v4.8.1");
            ajaxParams.put("from", getFrom());
            ajaxParams.put("fromType", getFromType());
        }
        client.post(BASE_GUANJIA_URL + url, ajaxParams, ajaxCallBack);
    }

    //上传的 接口
    public static void upload(String url, AjaxParams ajaxParams, AjaxCallBack<String> ajaxCallBack) {
        // U, device, version, from and fromType always overwrite the caller's params; the request
        // goes to BASEIMAGE_URL plus the path.
        ajaxParams.put("U", getCookie_u());
        ajaxParams.put("device", "2");
        ajaxParams.put("version", version);
        ajaxParams.put("from", getFrom());
        ajaxParams.put("fromType", getFromType());
        client.post(BASEIMAGE_URL + url, ajaxParams, ajaxCallBack);
    }

    //下载文件
    public static void download(String url, String target, AjaxCallBack<File> callBack) {
        // The URL is used exactly as given, with no base prefix.
        client.download(url, target, callBack);
    }

    /**
     * Callbacks into the host app; this class only stores and returns the listener. signOut is
     * optional and does nothing by default.
     */
    public interface OnStatListener {
        void toApplyAddCompany(Context context, AuthCompanyLegalBean.LBean bean,
                               List<Map<String, String>> list, int req);

        void toLogout(String why);

        void MobStat(String why);

        void updateWarnCallBack(Context context, String notice);

        default void signOut(){}
    }

    /**
     * encryptionToServer is required by post and postGuanJia. The default null from getBaseParams
     * selects the built-in fields in postGuanJia and uploadGuanJia.
     */
    public interface OnParmListener {
        String encryptionToServer(Map<String, Object> params);

        String decryptStringFromServer(String jsonData);

        default Map<String, String> getBaseParams() {
            return null;
        }
    }

    public static OnStatListener getListener() {
        return listener;
    }

    public static void setListener(OnStatListener listener) {
        AuthUtils.listener = listener;
    }

    public static OnParmListener getParmListener() {
        return parmListener;
    }

    public static void setParmListener(OnParmListener parmListener) {
        AuthUtils.parmListener = parmListener;
    }
}
