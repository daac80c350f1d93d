// Stand-in for afinal's net.tsz.afinal.FinalHttp (never published on Maven Central): real HTTP
// through OkHttp on background threads; the AjaxCallBack runs on the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.http.AjaxRequests;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class FinalHttp {

    private static final int DEFAULT_TIMEOUT = 10 * 1000;
    private static final long PROGRESS_RATE_MS = 1000;

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "FinalHttp #" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    });

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile OkHttpClient client;

    public FinalHttp() {
        configTimeout(DEFAULT_TIMEOUT);
    }

    /** Connect, read and write timeout in milliseconds for every later request. */
    public void configTimeout(int timeout) {
        client = new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                .build();
    }

    /** POSTs params to url; callBack gets the response body as a String. */
    public <T> void post(final String url, final AjaxParams params, final AjaxCallBack<T> callBack) {
        final OkHttpClient http = client;
        post(callBack, new Runnable() {
            @Override
            public void run() {
                if (callBack != null) callBack.onStart();
            }
        });
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Response response = null;
                try {
                    Request request = new Request.Builder().url(url).post(AjaxRequests.toBody(params)).build();
                    response = http.newCall(request).execute();
                    ResponseBody body = response.body();
                    final String text = body == null ? "" : readString(body);
                    if (!response.isSuccessful()) {
                        failure(callBack, new IOException("HTTP " + response.code() + " " + response.message()),
                                response.code(), text.length() > 0 ? text : response.message());
                        return;
                    }
                    post(callBack, new Runnable() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                            if (callBack != null) callBack.onSuccess((T) text);
                        }
                    });
                } catch (Throwable e) {
                    failure(callBack, e, 0, e.getMessage());
                } finally {
                    if (response != null) response.close();
                }
            }
        });
    }

    /** GETs url into the file target; callBack gets progress and then the file. */
    public void download(final String url, final String target, final AjaxCallBack<File> callBack) {
        // Returns nothing here, so a download cannot be stopped; afinal's download returns an
        // HttpHandler whose stop() ends it.
        final OkHttpClient http = client;
        post(callBack, new Runnable() {
            @Override
            public void run() {
                if (callBack != null) callBack.onStart();
            }
        });
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Response response = null;
                try {
                    response = http.newCall(new Request.Builder().url(url).get().build()).execute();
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        failure(callBack, new IOException("HTTP " + response.code() + " " + response.message()),
                                response.code(), response.message());
                        return;
                    }
                    final File file = new File(target);
                    File parent = file.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    final long total = body.contentLength();
                    long current = 0;
                    long lastReport = 0;
                    InputStream in = body.byteStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            current += n;
                            long now = System.currentTimeMillis();
                            // Progress is posted at most once per PROGRESS_RATE_MS on every
                            // download. Afinal calls onLoading only when the callback turned it on
                            // with progress(true, rate), and then at that rate.
                            if (now - lastReport >= PROGRESS_RATE_MS) {
                                lastReport = now;
                                loading(callBack, total, current);
                            }
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                    loading(callBack, total, current);
                    post(callBack, new Runnable() {
                        @Override
                        public void run() {
                            if (callBack != null) callBack.onSuccess(file);
                        }
                    });
                } catch (Throwable e) {
                    failure(callBack, e, 0, e.getMessage());
                } finally {
                    if (response != null) response.close();
                }
            }
        });
    }

    private static String readString(ResponseBody body) throws IOException {
        MediaType type = body.contentType();
        Charset charset = type == null ? null : type.charset();
        return new String(body.bytes(), charset == null ? Charset.forName("UTF-8") : charset);
    }

    private void loading(final AjaxCallBack<?> callBack, final long count, final long current) {
        post(callBack, new Runnable() {
            @Override
            public void run() {
                if (callBack != null) callBack.onLoading(count, current);
            }
        });
    }

    private void failure(final AjaxCallBack<?> callBack, final Throwable t, final int errorNo, final String msg) {
        post(callBack, new Runnable() {
            @Override
            public void run() {
                if (callBack != null) callBack.onFailure(t, errorNo, msg);
            }
        });
    }

    private void post(AjaxCallBack<?> callBack, Runnable r) {
        if (callBack != null) {
            mainHandler.post(r);
        }
    }
}
