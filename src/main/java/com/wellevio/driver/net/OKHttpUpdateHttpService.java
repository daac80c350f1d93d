/*
 * Implements XUpdate's IUpdateHttpService on one shared OkHttpClient. asyncGet and asyncPost build
 * a request from the params map and hand it to enqueue, which turns the response into a string or
 * an error. download streams the body into a file and reports progress. OkHttp runs each call on
 * its own worker threads, and results come back through mainHandler. The downloads map links each
 * url to its running Call so that cancelDownload can find it, and both the download callback and
 * cancelDownload remove that entry.
 */
package com.wellevio.driver.net;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.xuexiang.xupdate.proxy.IUpdateHttpService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 版本更新的网络请求：XUpdate 的检查请求和安装包下载都经由 OkHttp 完成。
 * <p>
 * Every callback is delivered on the main thread. A download is written to path/fileName and can
 * be cancelled by its url.
 */
public class OKHttpUpdateHttpService implements IUpdateHttpService {

    /**
     * One client serves all calls, so they share its connection pool and threads. The 60 s read
     * timeout applies to each wait between bytes, not to a whole download.
     */
    private final OkHttpClient okHttpClient;
    /**
     * Bound to the main looper, so every post runs on the UI thread whichever OkHttp thread makes
     * it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Uses a concurrent map because put runs on the caller's thread while remove runs on OkHttp
     * threads. Two downloads of the same url share one key, so the later put replaces the earlier
     * Call.
     */
    private final Map<String, Call> downloads = new ConcurrentHashMap<>();

    public OKHttpUpdateHttpService() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    @Override
    public void asyncGet(@NonNull String url, @NonNull Map<String, Object> params, @NonNull final Callback callBack) {
        // HttpUrl.parse returns null rather than throwing for a malformed or non-http(s) url,
        // which is why the null check follows.
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            callBack.onError(new IllegalArgumentException("bad url: " + url));
            return;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        // Each value goes through String.valueOf, so a null value is sent as the text null.
        // addQueryParameter percent-encodes keys and values, so params {v=3} append ?v=3 to the
        // url.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        enqueue(new Request.Builder().url(builder.build()).get().build(), callBack);
    }

    @Override
    public void asyncPost(@NonNull String url, @NonNull Map<String, Object> params, @NonNull final Callback callBack) {
        // Params are sent as a form-encoded body, with each value passed through String.valueOf as
        // in asyncGet.
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            body.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        Request request;
        try {
            // Request.Builder.url(String) throws IllegalArgumentException for a bad url. Catching
            // it means the callback receives the error instead of the caller receiving an
            // exception.
            request = new Request.Builder().url(url).post(body.build()).build();
        } catch (IllegalArgumentException e) {
            callBack.onError(e);
            return;
        }
        enqueue(request, callBack);
    }

    /**
     * Shared by asyncGet and asyncPost. Success means a 2xx status with a body that is read fully
     * as a string, and every other outcome ends in onError, so the callback gets exactly one of
     * the two.
     */
    private void enqueue(Request request, final Callback callBack) {
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> callBack.onError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the body on every path, which releases the connection
                // back to OkHttp.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        // Created before posting so the lambda captures an effectively final
                        // value; a 404, for example, reports HTTP 404.
                        IOException error = new IOException("HTTP " + response.code());
                        mainHandler.post(() -> callBack.onError(error));
                        return;
                    }
                    // The body is read here on the OkHttp thread, not inside the posted lambda,
                    // because it is closed as soon as this try block ends.
                    String result = body.string();
                    mainHandler.post(() -> callBack.onSuccess(result));
                } catch (IOException e) {
                    mainHandler.post(() -> callBack.onError(e));
                }
            }
        });
    }

    @Override
    public void download(@NonNull final String url, @NonNull final String path, @NonNull final String fileName,
                         @NonNull final DownloadCallback callback) {
        Request request;
        try {
            // Handles a bad url the same way as asyncPost. This happens before anything is
            // registered, so a failed build leaves no entry in downloads.
            request = new Request.Builder().url(url).get().build();
        } catch (IllegalArgumentException e) {
            callback.onError(e);
            return;
        }
        Call call = okHttpClient.newCall(request);
        // The Call is registered before enqueue, so a cancelDownload right after this method
        // returns still finds it.
        downloads.put(url, call);
        // onStart is posted rather than called directly, so it reaches the main thread queue ahead
        // of any onProgress that the worker posts later.
        mainHandler.post(callback::onStart);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled call also ends up here, so cancelDownload leads to onError carrying
                // OkHttp's cancel IOException.
                downloads.remove(url);
                mainHandler.post(() -> callback.onError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        // Thrown rather than posted directly, so the single catch below reports it
                        // and the finally block still clears the map entry.
                        throw new IOException("HTTP " + response.code());
                    }
                    File dir = new File(path);
                    // mkdirs is tried only when the directory is missing, and a false result then
                    // means it could not be created.
                    if (!dir.exists() && !dir.mkdirs()) {
                        throw new IOException("cannot create " + path);
                    }
                    // If a file of that name already exists, FileOutputStream overwrites it from
                    // the start.
                    File file = new File(dir, fileName);
                    // contentLength is -1 when the server sends no length. In that case no
                    // progress is reported at all, only onStart and the final result.
                    long total = body.contentLength();
                    long done = 0;
                    // Starts below any real percent so that the first buffer always reports
                    // progress.
                    int lastPercent = -1;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            if (total > 0) {
                                // The product is computed as a long before the cast, so done * 100
                                // does not overflow for large files. For example, 3000000 of
                                // 12000000 bytes gives 25.
                                int percent = (int) (done * 100 / total);
                                // Reported once per whole percent, not for every buffer.
                                if (percent != lastPercent) {
                                    lastPercent = percent;
                                    // progress is a fraction from 0 to 1, such as 0.25, and is
                                    // posted together with the total byte count.
                                    float progress = done / (float) total;
                                    mainHandler.post(() -> callback.onProgress(progress, total));
                                }
                            }
                        }
                        // The file is complete once this inner block closes, which happens before
                        // onSuccess is posted.
                        out.flush();
                    }
                    mainHandler.post(() -> callback.onSuccess(file));
                } catch (IOException e) {
                    mainHandler.post(() -> callback.onError(e));
                } finally {
                    // Runs after success and failure alike, so the map entry does not outlive the
                    // call.
                    downloads.remove(url);
                }
            }
        });
    }

    @Override
    public void cancelDownload(@NonNull String url) {
        // Removing the entry before cancelling means a cancelled url leaves the map at once. A url
        // with no running download is simply ignored.
        Call call = downloads.remove(url);
        if (call != null) {
            call.cancel();
        }
    }
}
