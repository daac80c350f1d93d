/*
 * Wraps the native "encrypt" library's check-code functions and adds server-clock correction and
 * simple blocking HTTP helpers. The class loads the library statically before any native call.
 * getInstance must be called with a non-null Context first, so the SharedPreferences handle
 * exists. updateServiceTime stores the offset between server and device clocks. The two-argument
 * checkcode then passes the corrected time to the native method as a decimal string. Without a
 * stored offset, the device time is used as is.
 */
package com.wellevio.paybag.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class CheckCodeUtil {
    static {
        // Runs once, when the class is first used, so the native methods below can be linked.
        // Loading fails with an UnsatisfiedLinkError if the library is absent.
        System.loadLibrary("encrypt");
    }

    public native String checkcode(String input, int type, String time);

    public native String decheckcode(String key);

    private static CheckCodeUtil util = null;
    private static final String SAVE_TIME_KEY = "timeDifference";
    private final static String SHARE_TAG = "checkCodeUtilServiceInfo";
    private static SharedPreferences userInfo;

    public final static int DATA_TYPE_XML = 0;
    public final static int DATA_TYPE_JSON = 1;
    public final static int DATA_TYPE_OTHER = 2;

    /**
     * set() cycles this value by doubling: 1, 2, 4, and so on up to 16384. The next call after
     * 16384, which is above 10000, resets it to 2.
     */
    public static int value = 1;

    public static void set() {
        if (value > 10000) {
            value = 2;
        } else {
            value = value * 2;
        }
    }

    /**
     * Lazy singleton. userInfo is bound only on the first call that passes a non-null context;
     * until then, the offset methods fall back as described.
     */
    public static CheckCodeUtil getInstance(Context context) {
        if (util == null) {
            util = new CheckCodeUtil();
        }
        if (userInfo == null) {
            if (context != null) {
                userInfo = context.getSharedPreferences(SHARE_TAG, Context.MODE_PRIVATE);
            }
        }
        return util;
    }

    public boolean updateServiceTime(long serviceTime) {
        if (userInfo == null) {
            return false;
        }
        long mobileTime = System.currentTimeMillis();
        // Stored as server minus device milliseconds. For example, a server time of 1000500 and a
        // device time of 1000000 store 500.
        long differenceTime = serviceTime - mobileTime;
        return userInfo.edit().putLong(SAVE_TIME_KEY, differenceTime).commit();
    }

    public String checkcode(String input, int type) {
        long mobileTime = System.currentTimeMillis();
        if (userInfo != null) {
            // With the stored offset of 500 and a device time of 2000000, the native call receives
            // "2000500"; with no offset, the default 0 leaves the device time.
            mobileTime += userInfo.getLong(SAVE_TIME_KEY, 0);
        }
        return checkcode(input, type, mobileTime + "");
    }


    /**
     * Blocking request that must not run on the main thread. It returns the body only on HTTP 200,
     * and returns null on any other status or exception.
     */
    public static String sendGetRequest(String urlPath) {
        String result = "null";
        try {
            HttpGet request = new HttpGet(urlPath);
            Log.d("Get", "send=" + urlPath);
            HttpClient httpClient = new DefaultHttpClient();
            // 3.发送GET请求
            HttpResponse httpResponse = httpClient.execute(request);
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // 4.如果返回状态码为200,读取返回数据
                HttpEntity entity = httpResponse.getEntity();
                result = EntityUtils.toString(entity);
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String sendPostRequest(String urlPath, String content) {

        String result = "null";
        try {

            HttpPost post = new HttpPost(urlPath);
            Log.d("Post", "send=" + urlPath + " body=" + content);
            // The body is sent as UTF-8 text. Like the GET helper, the response is returned only
            // on status 200, otherwise null.
            StringEntity en = new StringEntity(content, "UTF-8");
            post.setEntity(en);
            HttpClient httpClient = new DefaultHttpClient();
            // 3.发送POST请求
            HttpResponse httpResponse = httpClient.execute(post);
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // 4.如果返回状态码为200,读取返回数据
                HttpEntity entity = httpResponse.getEntity();
                result = EntityUtils.toString(entity);
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
