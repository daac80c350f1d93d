/*
 * Covers the driver app's start-up and background work. It checks which process restores a stored
 * login into the three holders of the U token (HRetrofitNetUtils, AuthUtils and GlobalUtils),
 * where the splash screen routes, and what accepting or declining the agreement changes. It also
 * covers location reporting, the handling of an expired token, how DefaultSubscriber sorts
 * responses by code, and the update offer with its signature check. storeLogin saves the persisted
 * login through LitePal, and boot builds a fresh DriverApp under a chosen process name.
 * offeredUpdate logs a driver in, prepares permissions and package signatures, and then accepts
 * the update dialog.
 */
package com.wellevio.driver;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.melrenia.wellevio.authsdk.utils.AuthUtils;
import com.wellevio.driver.login.LoginActivity;
import com.wellevio.driver.login.model.LoginBean;
import com.wellevio.driver.net.HRetrofitNetUtils;
import com.wellevio.logistics.R;
import com.wellevio.logistics.commlib.mvp.base.IModelListener;
import com.wellevio.logistics.mvp.DefaultSubscriber;
import com.wellevio.logistics.utils.LocationUtil;
import com.wellevio.paybag.utils.GlobalUtils;
import com.wellevio.testsupport.AppTestRunner;
import com.wellevio.testsupport.Screens;
import com.wellevio.testsupport.Sessions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import cn.jpush.android.api.JPushInterface;
import okhttp3.MediaType;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The driver app's start-up and background work. */
@RunWith(AppTestRunner.class)
public class StartupJobsTest {

    private static LoginBean storeLogin(String u) {
        LoginBean bean = new LoginBean();
        bean.setU(u);
        // The uid is derived from the token, so "tok-j1" gives "d-tok-j1". save writes the bean to
        // the LitePal database that start-up reads.
        bean.setUid("d-" + u);
        bean.setPhone("13700660000");
        bean.save();
        return bean;
    }

    /** Boots a second DriverApp the way the system does, in the named process. */
    private static DriverApp boot(String process) {
        // The process name is set before onCreate, which reads it during start-up.
        ShadowApplication.setProcessName(process);
        DriverApp app = new DriverApp();
        // attachBaseContext is protected, so it is called through reflection. The running
        // application's base context is passed, so the new instance uses the same files,
        // preferences and database.
        ReflectionHelpers.callInstanceMethod(app, "attachBaseContext",
                ReflectionHelpers.ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
        app.onCreate();
        return app;
    }

    @Test
    public void bootInTheMainProcessRestoresTheStoredLoginInAllThreeClients() {
        storeLogin("tok-j1");
        // All three holders are blanked first, so any token seen afterwards was put there by boot.
        HRetrofitNetUtils.getInstance().setU("");
        AuthUtils.setCookie_u("");
        GlobalUtils.getInstance().setCookie_u("");

        boot("com.wellevio.logisticssj:pushcore");
        // Booting in the pushcore process leaves the token blank. Only the main-process boot
        // restores "tok-j1" into all three holders.
        assertEquals("", HRetrofitNetUtils.getInstance().getU());

        boot("com.wellevio.logisticssj");
        assertEquals("tok-j1", HRetrofitNetUtils.getInstance().getU());
        assertEquals("tok-j1", AuthUtils.getCookie_u());
        assertEquals("tok-j1", GlobalUtils.getInstance().getCookie_u());
    }

    @Test
    public void splashOpensTheTabsForAStoredLoginAndTheLoginScreenOtherwise() {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // With no stored login, the splash screen opens LoginActivity and finishes.
        assertEquals(LoginActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());

        // A stored login whose token is empty still leads to the login screen.
        storeLogin("");
        start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());

        // Deleting the empty-token row leaves "tok-j2" as the only stored login. The splash screen
        // then restores it and opens MainActivity with exactly CLEAR_TOP and SINGLE_TOP.
        LitePal.deleteAll(LoginBean.class);
        storeLogin("tok-j2");
        HRetrofitNetUtils.getInstance().setU("");
        start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, next.getFlags());
        assertEquals("tok-j2", HRetrofitNetUtils.getInstance().getU());
    }

    @Test
    public void acceptingTheAgreementStoresTheFlagAndStartsPushAndStatistics() {
        // JPushInterface's static appContext stays null until push starts, so clearing it shows
        // whether push was started during this test.
        ReflectionHelpers.setStaticField(JPushInterface.class, "appContext", null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertFalse(HRetrofitNetUtils.isAgree());
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        consent.findViewById(R.id.btn_know).performClick();

        assertFalse(consent.isShowing());
        // Accepting stores "1" under num in cms_alert_regagree, and the login screen stays open.
        assertEquals("1", login.getSharedPreferences("cms_alert_regagree", 0).getString("num", ""));
        assertTrue(HRetrofitNetUtils.isAgree());
        assertNotNull(ReflectionHelpers.getStaticField(JPushInterface.class, "appContext"));
        assertFalse(login.isFinishing());

        // Once agreed, the next login screen asks nothing.
        ShadowDialog.reset();
        // After the reset, a second login screen finds the stored flag and shows no dialog.
        Robolectric.buildActivity(LoginActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void decliningTheAgreementClosesTheAppAndStoresNothing() {
        ReflectionHelpers.setStaticField(JPushInterface.class, "appContext", null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Declining finishes the login screen, leaves the agreement unset and does not start push.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dont_know).performClick();
        assertTrue(login.isFinishing());
        assertFalse(HRetrofitNetUtils.isAgree());
        assertNull(ReflectionHelpers.getStaticField(JPushInterface.class, "appContext"));
    }

    @Test
    public void statisticsRunThroughLoginTheTabsAndLogoutWithoutFailing() {
        RuntimeEnvironment.getApplication().getSharedPreferences("cms_alert_regagree", 0).edit().putString("num", "1").commit();
        // The agreement is stored first, so no dialog interrupts the run. isMainActivityRunning is
        // true after setup and false after destroy, and appLogoutClear then removes every stored
        // login.
        DriverApp app = boot("com.wellevio.logisticssj");
        Sessions.driverLogin("13700660401");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(DriverApp.isMainActivityRunning);
        main.pause().stop().destroy();
        assertFalse(DriverApp.isMainActivityRunning);
        app.appLogoutClear();
        assertTrue(LitePal.findAll(LoginBean.class).isEmpty());
    }

    @Test
    public void aLocationFixIsPostedAsLongitudeCommaLatitude() {
        Sessions.driverLogin("13700660501");
        // Clearing the static mapUtil keeps an instance left by an earlier test out of this one.
        ReflectionHelpers.setStaticField(LocationUtil.class, "mapUtil", null);
        LocationUtil location = LocationUtil.getInstance(RuntimeEnvironment.getApplication());
        List<AMapLocation> seen = new ArrayList<>();
        LocationUtil.LocationCallBack callBack = seen::add;
        location.registCallBack(callBack);
        try {
            // A fix with error code 12 reaches the callback once, as null.
            AMapLocation failed = new AMapLocation("gps");
            failed.setErrorCode(12);
            location.onLocationChanged(failed);
            assertEquals(1, seen.size());
            assertNull(seen.get(0));

            AMapLocation fix = new AMapLocation("gps");
            fix.setLongitude(120.15507);
            fix.setLatitude(30.27415);
            // A good fix reaches the callback itself, and a null follows once it has been posted,
            // so three entries are expected. Longitude comes first: 120.15507 and 30.27415 are
            // stored as "120.15507,30.27415".
            location.onLocationChanged(fix);
            assertTrue(Screens.waitFor(() -> seen.size() == 3, 8000));
            assertEquals(fix, seen.get(1));
            assertNull(seen.get(2));
            assertEquals("120.15507,30.27415", Sessions.record("drivers", "phone", "13700660501").getString("location"));
            assertEquals(fix, location.getOldLocation());
        } finally {
            // Releasing the callback in finally stops it from outliving the test in the shared
            // LocationUtil.
            location.releaseCallBack(callBack);
        }
    }

    @Test
    public void anExpiredTokenClearsAllThreeClientsAndReturnsToLogin() {
        // The same expired token is placed in the store and in all three holders. Once
        // MainActivity's request is refused, the app returns to login, blanks all three holders
        // and deletes the stored login.
        storeLogin("expired-j9");
        HRetrofitNetUtils.getInstance().setU("expired-j9");
        AuthUtils.setCookie_u("expired-j9");
        GlobalUtils.getInstance().setCookie_u("expired-j9");
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Activity main = Screens.next(start);
        assertTrue(main instanceof MainActivity);

        assertTrue(Screens.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null, 8000));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertEquals("", HRetrofitNetUtils.getInstance().getU());
        assertEquals("", AuthUtils.getCookie_u());
        assertEquals("", GlobalUtils.getInstance().getCookie_u());
        assertTrue(LitePal.findAll(LoginBean.class).isEmpty());
    }

    /** What DefaultSubscriber tells its listener for a response body (or a transport failure when null). */
    private static String subscriberSays(String body) {
        // Records the listener's calls in order, each ending with ";", so a test compares the
        // whole sequence as one string.
        StringBuilder said = new StringBuilder();
        DefaultSubscriber subscriber = new DefaultSubscriber(new IModelListener<Object>() {
            @Override public void error(int code, String msg) { said.append("error ").append(code).append(' ').append(msg).append(';'); }
            @Override public void logout() { said.append("logout;"); }
            @Override public void start() { }
            @Override public void loading(String... msg) { }
            @Override public void end() { said.append("end;"); }
            @Override public void suc() { said.append("suc;"); }
            @Override public void complete(Object o) { }
        }) {
            @Override
            public void success(JSONObject obj) {
                // The override reads data.x, which is only reached when data is an object.
                String x = obj.getJSONObject("data").getString("x");
                said.append("success ").append(x).append(';');
            }
        };
        // A null body drives onError with an IOException, as a refused connection would.
        if (body == null) {
            subscriber.onError(new IOException("refused"));
        } else {
            // Any other body is wrapped as an okhttp ResponseBody of JSON type and passed to
            // onNext.
            subscriber.onNext(ResponseBody.create(MediaType.parse("application/json"), body));
        }
        return said.toString();
    }

    @Test
    public void theSubscriberSortsResponsesByTheirCode() {
        // A 200 response gives suc and end before success. When data is null, the error -1 操作异常
        // follows end. Code 100 errors and then logs out. Other codes error with their msg, and an
        // empty msg becomes 操作异常. A body that is not JSON gives -1, and a transport failure gives
        // -2. None of the error paths calls end.
        assertEquals("suc;end;success 1;", subscriberSays("{\"code\":200,\"data\":{\"x\":\"1\"}}"));
        assertEquals("suc;end;error -1 操作异常;", subscriberSays("{\"code\":200,\"data\":null}"));
        assertEquals("error 100 登录已过期;logout;", subscriberSays("{\"code\":100,\"msg\":\"登录已过期\"}"));
        assertEquals("error 500 服务异常;", subscriberSays("{\"code\":500,\"msg\":\"服务异常\"}"));
        assertEquals("error 403 无权限;", subscriberSays("{\"code\":403,\"msg\":\"无权限\"}"));
        assertEquals("error 600 操作异常;", subscriberSays("{\"code\":600,\"msg\":\"\"}"));
        assertEquals("error -1 操作异常;", subscriberSays("<html>bad gateway</html>"));
        assertEquals("error -2 网络连接失败;", subscriberSays(null));
    }

    /** A pilot driver on the tabs, with the update's archive as the device would read it (this app's package, signed by signer). */
    private static MainActivity offeredUpdate(String phone, String signer) {
        Application app = RuntimeEnvironment.getApplication();
        Sessions.driverLogin(phone);
        // Storage permissions and package-install permission are granted up front, so neither the
        // download nor the installer start is blocked.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // The installed app is given the signature "0a0b0c". The archive at the download path
        // reports this package signed by signer, so the signature check compares the two.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{new Signature("0a0b0c")};
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = new Signature[]{new Signature(signer)};
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(DOWNLOADED.get().getAbsolutePath(), archive);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Other dialogs may be showing, so the update dialog is picked out as the one showing
        // tv_dialog_confirm.
        Supplier<Dialog> updateDialog = () -> ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(R.id.tv_dialog_confirm) != null).findFirst().orElse(null);
        assertTrue(Screens.waitFor(() -> updateDialog.get() != null, 8000));
        Dialog update = updateDialog.get();
        assertEquals("新版本试用：运单列表更流畅", ((TextView) update.findViewById(R.id.tv_dialog_content)).getText().toString());
        update.findViewById(R.id.tv_dialog_confirm).performClick();
        return main;
    }

    /**
     * A Supplier resolves the public Downloads folder each time it is called, so each test gets
     * its own storage root.
     */
    private static final Supplier<File> DOWNLOADED = () ->
            new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "app-driver-2.1.0.apk");

    @Test
    public void anOfferedUpdateDownloadsThroughTheAppAndOpensTheInstaller() {
        // With the same signer as the installed app, the file downloads with content and an
        // ACTION_VIEW intent for the package-archive type is started.
        MainActivity main = offeredUpdate("13700661001", "0a0b0c");
        assertTrue(Screens.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null, 10000));
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(DOWNLOADED.get().length() > 0);
    }

    @Test
    public void anUpdateSignedBySomeoneElseIsDeletedAndNotInstalled() {
        // With a different signer, the toast reads 下载错误, the file is deleted and no installer is
        // started.
        MainActivity main = offeredUpdate("13700661002", "0d0e0f");
        assertTrue(Screens.waitFor(() -> "下载错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(DOWNLOADED.get().exists());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
