package com.wellevio.testsupport;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellevio.driver.login.model.LoginBean;
import com.wellevio.driver.login.mvp.LoginModelImpl;
import com.wellevio.logistics.commlib.mvp.base.IModelListener;

import org.litepal.LitePal;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Sets up a session the way the app makes one, against the stub server. */
public final class Sessions {

    private Sessions() {
    }

    /** Asks the stub server for a code for the phone and reads it back through the server's own call. */
    public static String requestSmsCode(String path, String phone) {
        post(path, "phone=" + phone);
        return JSON.parseObject(get("__stub/sms?phone=" + phone)).getString("code");
    }

    /** Logs a driver in through the app's own login model; returns the stored login. */
    public static LoginBean driverLogin(String phone) {
        String code = requestSmsCode("driver/login/sendSms", phone);
        final Object[] done = new Object[1];
        new LoginModelImpl().doLogin(phone, code, "test-device", new IModelListener<LoginBean>() {
            @Override public void error(int c, String msg) { done[0] = msg; }
            @Override public void logout() { done[0] = "logout"; }
            @Override public void start() { }
            @Override public void loading(String... msg) { }
            @Override public void end() { }
            @Override public void suc() { }
            @Override public void complete(LoginBean bean) { done[0] = bean; }
        });
        Screens.waitFor(() -> done[0] != null, 10000);
        if (!(done[0] instanceof LoginBean)) {
            throw new AssertionError("driver login failed: " + done[0]);
        }
        return LitePal.findFirst(LoginBean.class);
    }

    public static String get(String path) {
        return call("GET", path, null);
    }

    public static JSONObject post(String path, String form) {
        return JSON.parseObject(call("POST", path, form));
    }

    private static String call(String method, String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(AppTestRunner.serverUrl() + path).openConnection();
            c.setRequestMethod(method);
            if (form != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    bytes.write(buf, 0, n);
                }
                return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new IllegalStateException(path, e);
        }
    }
}
