/*
 * Creates logins against the stub server through the app's own login models, so the stored session
 * is the one the app itself would have made. A login first POSTs for a code, reads it back from
 * __stub/sms, then calls the model and waits for its listener through answer. record reads the
 * server's kept lists through __stub/state. get and post both go through call, which sends form
 * bodies as UTF-8 and returns the body as text whatever the status.
 */
package com.wellevio.testsupport;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellevio.driver.login.model.LoginBean;
import com.wellevio.driver.login.mvp.LoginModelImpl;
import com.wellevio.logistics.commlib.mvp.base.IModelListener;
import com.wellevio.logistics.mvp.login.ILoginModelImpl;
import com.wellevio.logistics.mvp.login.bean.ReqLoginBean;

import org.litepal.LitePal;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

/** Sets up a session the way the app makes one, against the stub server. */
public final class Sessions {

    private Sessions() {
    }

    /** Asks the stub server for a code for the phone and reads it back through the server's own call. */
    public static String requestSmsCode(String path, String phone) {
        // The send call's answer is ignored; only the code read back afterwards is used.
        post(path, "phone=" + phone);
        return JSON.parseObject(get("__stub/sms?phone=" + phone)).getString("code");
    }

    /** Logs a driver in through the app's own login model; returns the stored login. */
    public static LoginBean driverLogin(String phone) {
        String code = requestSmsCode("driver/login/sendSms", phone);
        // answer waits up to 10 seconds. A LoginBean means success; anything else, such as a
        // message, "logout" or null on timeout, fails with that value in the error.
        Object done = answer(listener -> new LoginModelImpl().doLogin(phone, code, "test-device", listener));
        if (!(done instanceof LoginBean)) {
            throw new AssertionError("driver login failed: " + done);
        }
        // The login is read back from LitePal rather than taken from the model's answer, so the
        // caller gets the stored row.
        return LitePal.findFirst(LoginBean.class);
    }

    /** Has the stub server issue a logistics login code for the phone, as the slide-check page makes it do; returns the code. */
    public static String logisticsSmsCode(String phone) {
        // The extra fields fill the parameters the slide check would send, with fixed test values.
        post("sms/sendLoginCode", "name=" + phone + "&type=1&token=t&sessionid=s&sig=g");
        return JSON.parseObject(get("__stub/sms?phone=" + phone)).getString("code");
    }

    /** Logs a logistics account in through the app's own logistics login model; returns the login it stored. */
    public static com.wellevio.logistics.mvp.login.bean.LoginBean logisticsLogin(String phone) {
        String code = logisticsSmsCode(phone);
        Object done = answer(listener -> new ILoginModelImpl().login(new ReqLoginBean().setName(phone).setValidCode(code), listener));
        if (!(done instanceof com.wellevio.logistics.mvp.login.bean.LoginBean)) {
            throw new AssertionError("logistics login " + phone + " failed: " + done);
        }
        // Unlike driverLogin, this returns the bean the model completed with rather than reading
        // it from storage.
        return (com.wellevio.logistics.mvp.login.bean.LoginBean) done;
    }

    /** Makes a call of one of the app's models and waits for its answer: what it completes with, or the error's message. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static Object answer(Consumer<IModelListener> call) {
        // A one-slot array lets the anonymous listener store the outcome for the waiting code.
        // error and logout store text and complete stores the bean; the other callbacks store
        // nothing, so the wait continues through start, loading and end.
        final Object[] done = new Object[1];
        call.accept(new IModelListener() {
            @Override public void error(int c, String msg) { done[0] = msg; }
            @Override public void logout() { done[0] = "logout"; }
            @Override public void start() { }
            @Override public void loading(String... msg) { }
            @Override public void end() { }
            @Override public void suc() { }
            @Override public void complete(Object bean) { done[0] = bean; }
        });
        // Screens.waitFor idles the main looper while polling, so listener calls posted there are
        // delivered. On timeout the slot is still null, and null is returned.
        Screens.waitFor(() -> done[0] != null, 10000);
        return done[0];
    }

    /** The record the stub server keeps in the list under key whose field holds value (read back through __stub/state); or null. */
    public static JSONObject record(String key, String field, String value) {
        // A null parse result gives null, and otherwise the first record whose field equals value
        // is returned. value must not be null, since equals is called on it.
        JSONArray all = JSON.parseArray(get("__stub/state?key=" + key));
        for (int i = 0; all != null && i < all.size(); i++) {
            if (value.equals(all.getJSONObject(i).getString(field))) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    public static String get(String path) {
        return call("GET", path, null);
    }

    public static JSONObject post(String path, String form) {
        // The body is parsed as one JSON object, so this method only suits calls that answer with
        // an object.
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
            // Statuses of 400 and above are read from the error stream, so the server's body comes
            // back instead of an exception.
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                // Reading stops when read returns 0 or -1.
                for (int n; (n = in.read(buf)) > 0; ) {
                    bytes.write(buf, 0, n);
                }
                return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            // Any failure while connecting, sending or reading is rethrown unchecked, with the
            // path as its message.
            throw new IllegalStateException(path, e);
        }
    }
}
