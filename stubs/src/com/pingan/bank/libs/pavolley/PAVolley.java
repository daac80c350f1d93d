// Stand-in for the bank SDK's com.pingan.bank.libs.pavolley.PAVolley (on no registry): a request
// queue that really sends its requests, one after another on a background thread
// (HttpURLConnection), and delivers the results on the main thread.
package com.pingan.bank.libs.pavolley;

import android.os.Handler;
import android.os.Looper;

import com.pingan.bank.libs.volley.AuthFailureError;
import com.pingan.bank.libs.volley.NetworkResponse;
import com.pingan.bank.libs.volley.Request;
import com.pingan.bank.libs.volley.Response;
import com.pingan.bank.libs.volley.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class PAVolley {

    /**
     * Every request gets this fixed 10-second connect and read timeout and is tried once, so the
     * request's own retry policy, which Volley's network layer follows for timeouts and retries,
     * plays no part.
     */
    private static final int TIMEOUT_MS = 10 * 1000;

    /**
     * A single daemon thread sends the requests in turn with no response cache, where Volley's
     * RequestQueue runs a cache thread and several network threads at once.
     */
    private static final ExecutorService QUEUE = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "PAVolley");
            t.setDaemon(true);
            return t;
        }
    });
    private static Handler sMainHandler;

    private PAVolley() {
    }

    /** Queues request; its listener or error listener is called on the main thread. */
    public static <T> void addToRequestQueue(final Request<T> request) {
        if (request == null) {
            return;
        }
        final Handler main = mainHandler();
        QUEUE.execute(new Runnable() {
            @Override
            public void run() {
                Response<T> response;
                try {
                    NetworkResponse answer = perform(request);
                    if (answer.statusCode >= 200 && answer.statusCode < 300) {
                        response = request.parseNetworkResponse(answer);
                    } else if (answer.statusCode == 401 || answer.statusCode == 403) {
                        response = Response.error(new AuthFailureError(answer));
                    } else {
                        // Any other non-2xx status becomes a plain VolleyError here, whereas
                        // Volley's network layer throws ServerError for 5xx answers.
                        response = Response.error(new VolleyError(answer));
                    }
                } catch (VolleyError e) {
                    response = Response.error(e);
                } catch (Exception e) {
                    response = Response.error(new VolleyError(e));
                }
                final Response<T> result = response;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // This delivery skips the cancelled check that Volley's ExecutorDelivery
                        // makes, so a cancelled request still reaches its listener.
                        if (result.isSuccess()) {
                            request.deliverResponse(result.result);
                        } else {
                            request.deliverError(result.error);
                        }
                    }
                });
            }
        });
    }

    private static synchronized Handler mainHandler() {
        if (sMainHandler == null || sMainHandler.getLooper() != Looper.getMainLooper()) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }

    private static NetworkResponse perform(Request<?> request) throws IOException, AuthFailureError {
        byte[] body = request.getBody();
        String method;
        switch (request.getMethod()) {
            case Request.Method.DEPRECATED_GET_OR_POST:
                method = body != null ? "POST" : "GET";
                break;
            case Request.Method.GET:
                method = "GET";
                break;
            case Request.Method.POST:
                method = "POST";
                break;
            case Request.Method.PUT:
                method = "PUT";
                break;
            case Request.Method.DELETE:
                method = "DELETE";
                break;
            case Request.Method.HEAD:
                method = "HEAD";
                break;
            case Request.Method.OPTIONS:
                method = "OPTIONS";
                break;
            case Request.Method.TRACE:
                method = "TRACE";
                break;
            case Request.Method.PATCH:
                method = "PATCH";
                break;
            default:
                throw new IllegalStateException("Unknown method type " + request.getMethod());
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setRequestMethod(method);
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            boolean sendsBody = "POST".equals(method) || "PUT".equals(method) || "PATCH".equals(method);
            if (sendsBody && body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", request.getBodyContentType());
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
            int status = connection.getResponseCode();
            Map<String, String> headers = new HashMap<String, String>();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null && header.getValue() != null && !header.getValue().isEmpty()) {
                    headers.put(header.getKey(), header.getValue().get(0));
                }
            }
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            return new NetworkResponse(status, readAll(in), headers);
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        if (in == null) {
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }
}
