/*
 * Process-wide holder for session values (uid, cookie, source type, a time value, the Application)
 * and for host-supplied listeners. One of the public init overloads must run from Application
 * context first; they store these values and hand networking setup to NetWorkUtils. The third
 * overload also starts MoneyBagHelper on a background thread. Getters for the stat and callback
 * listeners substitute no-op implementations when none was set, so callers need no null checks.
 * The parameter listener has no such fallback.
 */
package com.wellevio.paybag.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.Map;

/**
 * Never constructed outside the holder below, so every caller shares one instance.
 */
public class GlobalUtils {
    private String cookie_u="";
    private Application global=null;
    private String Uid= null;
    private String fromType="";
    private long time=0;
    private OnStatListener listener=null;
    private OnCallBackListener onCallBackListener=null;
    private OnParmListener parmListener=null;
    private GlobalUtils(){}
    /**
     * The holder class is loaded, and INSTANCE created, only on the first getInstance call. The
     * JVM's class initialisation makes this creation happen once.
     */
    private static class LazyHolder{
        private static final GlobalUtils INSTANCE=new GlobalUtils();
    }

    public static final GlobalUtils getInstance(){
        return LazyHolder.INSTANCE;
    }

    /**
     * Passing anything other than an Application, such as an Activity, throws before any field is
     * set, so a failed init leaves earlier values untouched.
     */
    private void init(Context context, String uid, String cookie, String path, Map<String,String> map,OnStatListener listener,OnCallBackListener listener1){
        if(context instanceof Application){
            setGlobal((Application) context);
        }else{
            throw new RuntimeException("The initialization method needs to be executed in the Application！");
        }
        this.setUid(uid);
        NetWorkUtils.init(path,map);
        setCookie_u(cookie);
        setListener(listener);
        setOnCallBackListener(listener1);
    }


    /**
     * Same steps as the private overload, and it also stores the parameter listener used for
     * request encryption and response decryption.
     */
    public void init(Context context, String uid, String cookie, String path, Map<String,String> map,OnStatListener listener,OnCallBackListener listener1,OnParmListener parmListener){
        if(context instanceof Application){
            setGlobal((Application) context);
        }else{
            throw new RuntimeException("The initialization method needs to be executed in the Application！");
        }
        this.setUid(uid);
        NetWorkUtils.init(path,map);
        setCookie_u(cookie);
        setListener(listener);
        setOnCallBackListener(listener1);
        setParmListener(parmListener);
    }

    /**
     * Differs from the other overloads by keeping fromType and passing buildType, fromType and
     * header to NetWorkUtils instead of a path and map.
     */
    public void init(final Context context, String uid,String fromType,Map<String,String> header, String cookie, final String buildType, OnStatListener listener, OnCallBackListener listener1, OnParmListener parmListener){
        if(context instanceof Application){
            setGlobal((Application) context);
        }else{
            throw new RuntimeException("The initialization method needs to be executed in the Application！");
        }
        this.setUid(uid);
        this.setFromType(fromType);
        NetWorkUtils.init(buildType,fromType,header);
        setCookie_u(cookie);
        setListener(listener);
        setOnCallBackListener(listener1);
        setParmListener(parmListener);

        // MoneyBagHelper.init runs off the calling thread, so its setup may still be unfinished
        // when init returns. buildType must be non-null, since equals is called on it inside the
        // thread, and only the exact string "DEV" sets the first flag true.
        new Thread(new Runnable() {
            @Override
            public void run() {
                MoneyBagHelper.init(context,buildType.equals("DEV"), false);
            }
        }).start();
    }


    public String getCookie_u() {
        return cookie_u;
    }

    public void setCookie_u(String cookie_u) {
        this.cookie_u = cookie_u;
    }

    public Application getGlobal() {
        return global;
    }

    public void setGlobal(Application global) {
        this.global = global;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Lazily installs a do-nothing listener on first use. A later setListener(null) clears it
     * again until the next get.
     */
    public GlobalUtils.OnStatListener getListener() {
        if(listener==null){
            listener=new OnStatListener() {
                @Override
                public void MobStat(String one_id) {

                }
            };
        }
        return listener;
    }

    public void setListener(GlobalUtils.OnStatListener listener) {
        this.listener = listener;
    }

    /**
     * The fallback ignores every callback, so missing host wiring fails silently instead of
     * throwing.
     */
    public GlobalUtils.OnCallBackListener getOnCallBackListener() {
        if(onCallBackListener==null){
            onCallBackListener=new OnCallBackListener() {
                @Override
                public void callBack(Activity activity, int requestCode, String result) {

                }

                @Override
                public void openAccount(Context context, String err) {

                }


                @Override
                public void startWebActivity(Activity activity, String url, int requestCode) {

                }

                @Override
                public void updateWarnCallBack(Context context, String haogeAddressId) {

                }

                @Override
                public void toLogout(String err) {

                }

                @Override
                public void auth(Context context) {

                }
            };
        }
        return onCallBackListener;
    }

    public void setOnCallBackListener(GlobalUtils.OnCallBackListener onCallBackListener) {
        this.onCallBackListener = onCallBackListener;
    }

    public String getUid() {
        return Uid;
    }

    public void setUid(String uid) {
        Uid = uid;
    }



    /**
     * No fallback here, so this returns null until one of the overloads that accepts a parameter
     * listener has run, or setParmListener is called.
     */
    public GlobalUtils.OnParmListener getParmListener() {
        return parmListener;
    }

    public void setParmListener(GlobalUtils.OnParmListener parmListener) {
        this.parmListener = parmListener;
    }

    public interface OnStatListener{
        void MobStat(String one_id);
    }
    public interface OnCallBackListener{
        void callBack(Activity activity, int requestCode, String result);
        void openAccount(Context context, String err);
        void startWebActivity(Activity mActivity, String url, int requestCode);
        void updateWarnCallBack(Context context, String haogeAddressId);
        void toLogout(String err);
        void auth(Context context);
    }

    public interface OnParmListener{
        /**
         * Takes request parameters and returns the string to send. Its partner turns the server's
         * response text back into a plain string.
         */
        String encryptionToServer(Map<String, Object> params);
        String decryptStringFromServer(String result);
    }


    public String getFromType() {
        return fromType;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }
}
