/*
 * Rewrites every outgoing request so that it carries a version value fixed at "1" and the user
 * token U from HRetrofitNetUtils. Form POSTs are rebuilt with their original fields plus these
 * two, and multipart POSTs pass untouched. Any other POST body is replaced by just these two
 * fields. GET and other methods get them as query parameters. The token is read on each request,
 * so a new setU value applies without rebuilding the client.
 */
package com.wellevio.driver.net;

import android.text.TextUtils;

import java.io.IOException;
import java.net.URLDecoder;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class CookiesInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if ("POST".equals(request.method())) {
            RequestBody requestBody = request.body();
            if (requestBody instanceof MultipartBody) {
                // multipart 请求不追加公共参数
            } else if (requestBody instanceof FormBody) {
                FormBody formBody1 = (FormBody) requestBody;
                FormBody.Builder builder = new FormBody.Builder();

                // addEncoded copies names and values in their already-encoded form, so they are
                // not encoded a second time.
                for (int i = 0; i < formBody1.size(); i++) {
                    builder.addEncoded(formBody1.encodedName(i), formBody1.encodedValue(i));
                }

                builder.add("version", "1");
                String U=HRetrofitNetUtils.getInstance().getU();
                if (!TextUtils.isEmpty(U)) builder.add("U", U);

                // The built form is sent in its encoded text as the new body.
                request = request.newBuilder().post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=utf-8"), bodyToString(builder.build()))).build();
            } else {
                FormBody.Builder builder = new FormBody.Builder();
                builder.add("version", "1");
                String U=HRetrofitNetUtils.getInstance().getU();
                if (!TextUtils.isEmpty(U)) builder.add("U", U);
                // The original body of this kind is not copied: only version and U are sent, with
                // the form's percent-encoding decoded back to plain text.
                request = request.newBuilder().post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=utf-8"), URLDecoder.decode(bodyToString(builder.build()), "UTF-8"))).build();
            }

        } else {
            // Example: driver/transList/detail?id=5 with token abc becomes
            // ...?id=5&version=1&U=abc. Unlike the POST branches, U is added even when empty, and
            // a null token gives a bare U.
            HttpUrl httpUrl = request.url().newBuilder()
                    .addQueryParameter("version", "1")
                    .addQueryParameter("U", HRetrofitNetUtils.getInstance().getU()).build();
            request = request.newBuilder().url(httpUrl).build();
        }

        return chain.proceed(request);
    }

    /**
     * Writes the body into a buffer and reads it back as UTF-8 text. A null body gives "", and an
     * IOException gives the literal text "did not work", which then becomes the request body.
     */
    private static String bodyToString(final RequestBody request) {
        try {
            final Buffer buffer = new Buffer();
            if (request != null) {
                request.writeTo(buffer);
                return buffer.readUtf8();
            } else {
                return "";
            }
        } catch (final IOException e) {
            return "did not work";
        }
    }
}
