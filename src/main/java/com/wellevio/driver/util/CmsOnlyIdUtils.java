/*
 * Gathers device and app facts for network requests: a device id, the app version name and build
 * properties. The id is computed once as a 32-character hex string from ANDROID_ID and build
 * fields and is then saved in private SharedPreferences. Every later call returns the saved value
 * until the app's data is cleared.
 */
package com.wellevio.driver.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.UUID;

/**
 * Device and app facts sent with the wallet and login requests.
 */
public class CmsOnlyIdUtils {

    /**
     * If the app's data is cleared, this saved entry is gone and the next call computes the id
     * again. The result is the same when ANDROID_ID is available and a new random value when it is
     * not.
     */
    private static final String SP_NAME = "cms_only_id";
    private static final String KEY_ONLY_ID = "only_id";

    /**
     * 设备唯一标识：32 位小写十六进制。第一次算出后保存在本地，之后一直返回同一个值。
     * It is the MD5 of the ANDROID_ID and the build facts; without an ANDROID_ID a random UUID takes
     * its place.
     */
    public static synchronized String getOnlyID(Context context) {
        // The method is synchronized, so a second caller waits and then reads the value the first
        // one stored. Because apply() updates the in-memory preferences at once, two first calls
        // can never save different random ids.
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String onlyId = sp.getString(KEY_ONLY_ID, "");
        if (!TextUtils.isEmpty(onlyId)) {
            return onlyId;
        }
        @SuppressLint("HardwareIds")
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) {
            androidId = UUID.randomUUID().toString();
        }
        // The parts are joined with no separator, and the result is hashed with MD5.
        String source = androidId + Build.BRAND + Build.MODEL + Build.MANUFACTURER + Build.DEVICE;
        onlyId = md5(source);
        sp.edit().putString(KEY_ONLY_ID, onlyId).apply();
        return onlyId;
    }

    /**
     * 应用版本名，取不到时为 ""。
     */
    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // getPackageInfo is asked about this app's own package, so the catch path is not
            // expected in practice; both paths return "" instead of null.
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 手机品牌
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * 手机型号
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * 系统版本，例如 "9"
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    private static String md5(String source) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(source.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff turns a negative byte into 0–255, so byte −1 prints as "ff".
                // The %02x pattern pads small values, so 10 prints as "0a", and 16 bytes always
                // give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // A UUID string is 36 characters; dropping its 4 dashes leaves 32 hex characters, the
            // same shape as an MD5 result.
            return UUID.randomUUID().toString().replace("-", "");
        }
    }
}
