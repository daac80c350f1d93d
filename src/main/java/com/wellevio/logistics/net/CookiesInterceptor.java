/*
 * Acts as an OkHttp interceptor that tags outgoing requests with version=1 and a U value taken
 * from HRetrofitNetUtils. A form POST is rebuilt with its original encoded pairs followed by the
 * two new ones. A multipart POST passes through untouched. Any other POST body is replaced by a
 * form holding only version and U. Every non-POST request gets the two values as query parameters
 * instead.
 */
package com.wellevio.logistics.net;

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

    public CookiesInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        //如果是post方式
        if ("POST".equals(request.method())) {
            //如果requestBody为实体类MultipartBody，不对其处理
            RequestBody requestBody = request.body();
            if(requestBody instanceof MultipartBody){
                // Multipart uploads such as Api.postUpload are forwarded unchanged, so they carry
                // neither version nor U.
                return chain.proceed(request);
            }else if(requestBody instanceof FormBody){
                FormBody.Builder bodyBuilder = new FormBody.Builder();
                FormBody formBody = (FormBody) requestBody;
                //把原来的参数添加到新的builder中
                for (int i = 0; i < formBody.size(); i++) {
                    // Using encodedName and encodedValue with addEncoded keeps each already
                    // percent-encoded pair as it is, so nothing is encoded twice.
                    bodyBuilder.addEncoded(formBody.encodedName(i), formBody.encodedValue(i));
                }
                bodyBuilder.add("version", "1");
                String u = HRetrofitNetUtils.getInstance().getU();
                // U is added only when it is non-empty, so an empty or null U sends no U key at
                // all.
                if(!TextUtils.isEmpty(u)){
                    bodyBuilder.add("U", u);
                }

                //重新构建新的请求体
                Request newRequest = request.newBuilder().post(
                        RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=utf-8"),
                                bodyToString(bodyBuilder.build()))).build();
                return chain.proceed(newRequest);
            }else {
                // The original body is dropped here, and the new form string is run through
                // URLDecoder before it is sent, unlike in the FormBody branch.
                FormBody.Builder bodyBuilder = new FormBody.Builder();
                bodyBuilder.add("version", "1");
                String u = HRetrofitNetUtils.getInstance().getU();
                if(!TextUtils.isEmpty(u)){
                    bodyBuilder.add("U", u);
                }

                //重新构建新的请求体
                Request newRequest = request.newBuilder().post(
                        RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=utf-8"),
                                URLDecoder.decode(bodyToString(bodyBuilder.build()),"UTF-8"))).build();
                return chain.proceed(newRequest);
            }

        }

        //如果是get方式，添加参数在url后面
       HttpUrl httpUrl = request.url().newBuilder().addQueryParameter("version", "1").addQueryParameter("U",
                HRetrofitNetUtils.getInstance().getU()).build();

        // This path adds U even when getU returns empty or null, unlike the POST branches, and
        // addQueryParameter encodes both values.
        Request newRequest = request.newBuilder().url(httpUrl).build();
        return chain.proceed(newRequest);
    }
    /**
     * Writes the body into a Buffer and reads it back as UTF-8. A null body gives an empty string,
     * and an IOException gives the literal text "did not work", which callers here then use as the
     * request body.
     */
    private static String bodyToString(final RequestBody request){
        try {
            final RequestBody copy = request;
            final Buffer buffer = new Buffer();
            if(copy != null)
                copy.writeTo(buffer);
            else
                return "";
            return buffer.readUtf8();
        }
        catch (final IOException e) {
            return "did not work";
        }
    }
}
