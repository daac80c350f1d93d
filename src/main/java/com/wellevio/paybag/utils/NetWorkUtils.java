/*
 * Sends every wallet call as one form POST over a shared OkHttp client and delivers the outcome to
 * an AjaxCallBack on the main thread. The static fields are process-wide: init sets buildType,
 * fromType and the headers and recomputes both base URLs, and post reads them on every call. post
 * copies the caller's map, adds U and fromType, turns the map into the data field, attaches the
 * headers and queues the call. Network errors, non-2xx statuses and body read errors all end in
 * onFailure.
 */
package com.wellevio.paybag.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 钱包接口请求。所有接口都 POST 到同一个地址 &lt;base&gt;a_wallet_sdk.php（表单提交），
 * 接口由参数中的 c、m 区分；全部参数（加上 U、fromType）经 GlobalUtils 的 OnParmListener
 * 加密后放在字段 data 里，返回内容由各回调自行解密。init 时传入的 header 作为 HTTP 请求头发送。
 * base 取系统属性 wellevio.server，未设置时为正式地址。
 */
public class NetWorkUtils {

    private static final String WALLET_PATH = "a_wallet_sdk.php";
    private static final String DEFAULT_BASE_URL = "https://api.carmarket.example/";

    /**
     * 接口地址
     */
    public static String BASE_URL = baseUrl() + WALLET_PATH;
    /**
     * H5 页面地址前缀，以 / 结尾
     */
    public static String BASE_HTML_URL = baseUrl() + "vstatic/html/";
    /**
     * 宿主类型：0 车讯（全部权限）、1 小B、2 自由商家（司机端）
     */
    public static String fromType = "";
    /**
     * 构建环境 DEV / PRE / PROD
     */
    public static String buildType = "";

    /**
     * Replaced, not merged, on each init; a null map leaves no extra headers.
     */
    private static Map<String, String> headers = new HashMap<>();

    /**
     * One client serves every request so connections are pooled; reads and writes may each take up
     * to 60 seconds.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();

    /**
     * OkHttp calls back on its own threads, so results are posted here to reach callbacks on the
     * main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static String baseUrl() {
        return System.getProperty("wellevio.server", DEFAULT_BASE_URL);
    }

    /**
     * @param path 构建环境
     * @param map  请求头；其中的 fromType 即宿主类型
     */
    public static void init(String path, Map<String, String> map) {
        buildType = path;
        setHeaders(map);
        // fromType changes only when the map carries it; otherwise the previous value stays.
        if (map != null && map.get("fromType") != null) {
            fromType = map.get("fromType");
        }
        initUrl();
    }

    public static void init(String buildType, String fromType, Map<String, String> header) {
        NetWorkUtils.buildType = buildType;
        NetWorkUtils.fromType = fromType;
        setHeaders(header);
        initUrl();
    }

    private static void setHeaders(Map<String, String> map) {
        headers = new HashMap<>();
        if (map != null) {
            headers.putAll(map);
        }
    }

    private static void initUrl() {
        String base = baseUrl();
        BASE_URL = base + WALLET_PATH;
        BASE_HTML_URL = base + "vstatic/html/";
    }

    /**
     * @param url    不使用，所有接口同一地址
     * @param params 接口参数，须含 c、m
     */
    public static void post(String url, Map<String, Object> params, final AjaxCallBack<String> callBack) {
        Map<String, Object> map = new HashMap<>();
        if (params != null) {
            map.putAll(params);
        }
        Object u = map.get("U");
        // A non-empty U from the caller wins; otherwise the cookie value from GlobalUtils is
        // filled in.
        if (u == null || TextUtils.isEmpty(u.toString())) {
            map.put("U", GlobalUtils.getInstance().getCookie_u());
        }
        // Always overwritten, even when the caller passed one.
        map.put("fromType", fromType);

        String data;
        GlobalUtils.OnParmListener parmListener = GlobalUtils.getInstance().getParmListener();
        // With no listener registered, the map goes as plain JSON text.
        if (parmListener != null) {
            data = parmListener.encryptionToServer(map);
        } else {
            data = JSON.toJSONString(map);
        }
        LogUtil.i("NetWorkUtils", BASE_URL + " data=" + data);

        FormBody body = new FormBody.Builder()
                .add("data", data == null ? "" : data)
                .build();
        Request.Builder builder = new Request.Builder().url(BASE_URL).post(body);
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            // Entries with a null key or value are skipped because OkHttp's header builder rejects
            // nulls.
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            builder.header(entry.getKey(), headerValue(entry.getValue()));
        }

        if (callBack != null) {
            // onStart runs on the calling thread before the call is queued.
            callBack.onStart();
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            // Transport failures report errorNo 0 because no HTTP status exists.
                            callBack.onFailure(e, 0, e.getMessage());
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int code = response.code();
                String text = null;
                IOException error = null;
                try {
                    // The body is read on the OkHttp thread, and close in finally releases the
                    // connection even when reading fails.
                    text = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    error = e;
                } finally {
                    response.close();
                }
                final String result = text;
                final IOException readError = error;
                // Success needs a 2xx status and a fully read body; for example, a 500 with a
                // readable body reaches onFailure with errorNo 500 and the body text as its
                // message.
                final boolean ok = response.isSuccessful() && readError == null;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack == null) {
                            return;
                        }
                        if (ok) {
                            callBack.onSuccess(result);
                        } else {
                            Throwable t = readError != null ? readError : new IOException("HTTP " + code);
                            callBack.onFailure(t, code, readError != null ? readError.getMessage() : result);
                        }
                    }
                });
            }
        });
    }

    /**
     * 请求头只能是 ASCII，其他字符按 UTF-8 做 URL 编码
     */
    private static String headerValue(String value) {
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Any control character other than tab, or any character from DEL upward, makes the
            // whole value URL-encoded as UTF-8; plain ASCII is returned unchanged.
            if ((c <= '\u001f' && c != '\t') || c >= '\u007f') {
                try {
                    return URLEncoder.encode(value, "UTF-8");
                } catch (Exception e) {
                    return "";
                }
            }
        }
        return value;
    }
}
