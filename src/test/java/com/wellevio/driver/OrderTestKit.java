/*
 * Shared set-up for the order tests. On the server side it reads the stub server's driverOrders
 * state, picks an open order and moves it forward through the server's own driver calls, failing
 * at once if any of them does not answer 200. It also makes and uploads a photo file. On the
 * screen side it finds visible text in a view tree and clicks the nearest clickable holder. It
 * advances draw-driven animations by drawing frames, reads the shown popup, and resets the static
 * double-tap guard that would otherwise carry over between tests.
 */
package com.wellevio.driver;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellevio.testsupport.Screens;
import com.wellevio.testsupport.Sessions;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Server set-up and screen look-ups shared by the order tests. */
public final class OrderTestKit {

    private OrderTestKit() {
    }

    public static JSONArray orders() {
        // Each call fetches a fresh snapshot, so it reflects every server call made before it.
        return JSON.parseArray(Sessions.get("__stub/state?key=driverOrders"));
    }

    public static JSONObject order(String id) {
        return Sessions.record("driverOrders", "id", id);
    }

    /** Orders still open in the hall. */
    public static int openCount() {
        int n = 0;
        for (Object o : orders()) {
            JSONObject j = (JSONObject) o;
            // An order counts as open only with status 7020 and no driverId. getIntValue gives 0
            // when status is missing, so such records never count.
            if (j.getIntValue("status") == 7020 && j.getString("driverId") == null) {
                n++;
            }
        }
        return n;
    }

    /** The last order still open in the hall (the hall tests page from the first). */
    public static String openOrder() {
        JSONArray all = orders();
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject j = all.getJSONObject(i);
            if (j.getIntValue("status") == 7020 && j.getString("driverId") == null) {
                return j.getString("id");
            }
        }
        // Throwing instead of returning null makes set-up that has run out of open orders fail at
        // once with a clear message.
        throw new AssertionError("no open order left in the hall");
    }

    /**
     * Takes an open order for the driver with token u through the server's own calls and moves it on until
     * it reaches the wanted step: 7030, 7040, 7050 (on the way), 7051 (arrived), 7070.
     */
    public static String orderAt(String u, int step) {
        return orderAt(u, step, "kit-photo.jpg");
    }

    /** As above, with the given uploaded file as every photo of the steps passed. */
    public static String orderAt(String u, int step, String photo) {
        String id = openOrder();
        // getOrder assigns the order to the driver with token u. The later calls are cumulative,
        // each running when the wanted step is at or past it: step 7051 runs getOrder, checkImg,
        // loadImg and arrive, but not deliveryImg.
        call("driver/transList/getOrder", "id=" + id + "&U=" + u);
        if (step >= 7040) {
            // The check uses the same photo as its front image and as its single other image, with
            // a scratch tag, check_car 2 and a remark.
            call("driver/transList/checkImg", "id=" + id + "&U=" + u + "&imgs={\"front\":\"" + photo
                    + "\"}&other=[\"" + photo + "\"]&tag=[\"车身划痕\"]&check_car=2&remark=左前门有划痕");
        }
        if (step >= 7050) {
            call("driver/transList/loadImg", "id=" + id + "&U=" + u + "&imgs=[\"" + photo + "\"]");
        }
        if (step >= 7051) {
            call("driver/transList/arrive", "id=" + id + "&U=" + u);
        }
        if (step >= 7070) {
            call("driver/transList/deliveryImg", "id=" + id + "&U=" + u + "&imgs=[\"" + photo + "\"]&remark=");
        }
        return id;
    }

    /** A small JPEG in the app's cache folder, as the album would hand it over. */
    public static String photo(String name) {
        try {
            // A 40×30 bitmap filled with one colour is written as a JPEG at quality 90. An
            // existing file with the same name is overwritten, and the IOException is rethrown
            // unchecked so callers need no throws clause.
            java.io.File f = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), name);
            android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
            b.eraseColor(0xff3366cc);
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
                b.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
            }
            return f.getAbsolutePath();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Uploads a file to file/upload directly (set-up); returns its basename. */
    public static String upload(String path) {
        try {
            // Adding nanoTime to the boundary makes it unlikely to appear inside the image bytes.
            String boundary = "kit" + System.nanoTime();
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                    com.wellevio.testsupport.AppTestRunner.serverUrl() + "file/upload").openConnection();
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            try (java.io.OutputStream out = c.getOutputStream()) {
                // The body is one part named filedata with the filename a.jpg. It is laid out as
                // the boundary line, the headers, a blank line, the raw bytes, and then the
                // closing boundary ending in "--".
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"filedata\"; filename=\"a.jpg\"\r\n"
                        + "Content-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
                out.write(java.nio.file.Files.readAllBytes(new java.io.File(path).toPath()));
                out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
            }
            try (java.io.InputStream in = c.getInputStream()) {
                // The "\\A" delimiter reads the whole stream as one token. An error status makes
                // getInputStream throw, and that surfaces as IllegalStateException.
                String body = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
                return JSON.parseObject(body).getJSONObject("data").getString("basename");
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void call(String path, String form) {
        JSONObject r = Sessions.post(path, form);
        // Any code other than 200 fails set-up with the path and the full response, so a test
        // never starts on an order stuck at an earlier step.
        if (r.getIntValue("code") != 200) {
            throw new AssertionError(path + ": " + r);
        }
    }

    /** The shown TextView whose text is exactly the given one, or null. */
    public static TextView text(View root, String text) {
        // A view that is not VISIBLE is skipped along with all its children. The search is
        // depth-first and the first match in child order wins. contentEquals compares characters
        // only, so styled text still matches.
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = text(g.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Clicks the shown text, or the nearest clickable view holding it. */
    public static void click(View root, String text) {
        View v = text(root, text);
        if (v == null) {
            throw new AssertionError("not on screen: " + text);
        }
        // The climb stops at the first ancestor that has a click listener. If none has one, it
        // stops at the topmost View and clicks that.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** Runs drawing frames for the given time: scroller animations (drawers, sheets) move on draw. */
    public static void frames(android.app.Activity activity, int millis) {
        View decor = activity.getWindow().getDecorView();
        // Math.max(1, …) keeps createBitmap from getting a zero size before layout. Each 16 ms of
        // looper time is followed by one draw onto the same bitmap, so 300 ms gives 19 frames (t =
        // 0 to 288), then one last idle.
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(Math.max(1, decor.getWidth()),
                Math.max(1, decor.getHeight()), android.graphics.Bitmap.Config.ARGB_8888);
        for (int t = 0; t < millis; t += 16) {
            Screens.idleFor(16);
            decor.draw(new android.graphics.Canvas(bmp));
        }
        Screens.idleFor(16);
    }

    /**
     * Forgets the last tap of ViewUtils' double-tap guard: it is a static that outlives the test that
     * set it, while each test's clock starts anew.
     */
    public static void freshClicks() {
        try {
            // The private static lastClickTime is set to -1 through reflection. If the field is
            // renamed, this fails with IllegalStateException.
            java.lang.reflect.Field f = com.wellevio.driver.util.ViewUtils.class.getDeclaredField("lastClickTime");
            f.setAccessible(true);
            f.setLong(null, -1);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The content of the popup window shown last. */
    public static View popup() {
        PopupWindow p = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Returns null both when no popup has been shown and when the latest one has been
        // dismissed.
        return p == null || !p.isShowing() ? null : p.getContentView();
    }
}
