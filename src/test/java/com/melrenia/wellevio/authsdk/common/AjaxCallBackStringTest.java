/*
 * Tests how AjaxCallBackString routes server bodies. Each body is passed straight to onSuccess on
 * a callback bound to an opened AuthBaseActivity, and the overridden hooks record their calls in
 * order. Bodies in the short {s,c,l,t} form and the long {error,msg,data} form are both covered.
 * Statuses with no recording hook are judged by what the screen does: a dialog, a toast, or a
 * logout to LoginActivity with the session cookie cleared.
 */
package com.melrenia.wellevio.authsdk.common;

import android.content.Intent;

import com.melrenia.wellevio.authsdk.AuthUi;
import com.melrenia.wellevio.authsdk.utils.AuthUtils;
import com.wellevio.driver.login.LoginActivity;
import com.wellevio.testsupport.AppTestRunner;
import com.wellevio.testsupport.Screens;
import com.wellevio.testsupport.Sessions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The envelope every certification screen reads ({s,c,l,t} or {error,msg,data}) and where each answer goes. */
@RunWith(AppTestRunner.class)
public class AjaxCallBackStringTest {

    /**
     * The log of hook calls in arrival order; JUnit makes a new instance for each test, so each
     * test starts with an empty log.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * Only these four hooks are overridden; every other status runs the class's own handling.
     */
    private AjaxCallBackString callback(AuthBaseActivity screen) {
        return new AjaxCallBackString(screen) {
            @Override public void success(String data) { calls.add("success " + data); }
            @Override public void hitLoading() { calls.add("hitLoading"); }
            @Override protected void error1(String msg) { calls.add("error1 " + msg); }
            @Override protected void error4(String msg, int type) { calls.add("error4 " + msg); }
        };
    }

    @Test
    public void eachStatusReachesItsBranch() {
        AuthBaseActivity screen = AuthUi.open(AuthBaseActivity.class, new Intent());
        String ok = "{\"s\":2,\"c\":\"\",\"l\":{\"a\":1}}";
        callback(screen).onSuccess(ok);
        callback(screen).onSuccess("{\"error\":0,\"msg\":\"\",\"data\":\"d\"}");
        callback(screen).onSuccess("{\"s\":1,\"t\":1,\"c\":\"e1\"}");
        callback(screen).onSuccess("{\"s\":4,\"c\":\"e4\"}");
        callback(screen).onSuccess("{\"error\":4,\"msg\":\"m4\"}");
        // hitLoading comes before every routed body. s 2 and error 0 pass the whole raw body to
        // success, s 1 with t 1 goes to error1 with c, and s 4 or error 4 go to error4 with c or
        // msg.
        assertEquals("[hitLoading, success " + ok + ", hitLoading, success {\"error\":0,\"msg\":\"\",\"data\":\"d\"}, "
                + "hitLoading, error1 e1, hitLoading, error4 e4, hitLoading, error4 m4]", calls.toString());

        // s 1 without t does not reach error1; c is shown in a dialog that must be dismissed
        // before the next body.
        callback(screen).onSuccess("{\"s\":1,\"c\":\"请先完成实名认证\"}");
        assertTrue(AuthUi.shows(screen, "请先完成实名认证"));
        AuthUi.tap(screen, "确定");
        callback(screen).onSuccess("{\"error\":2,\"msg\":\"公司已存在\"}");
        assertTrue(AuthUi.shows(screen, "公司已存在"));
        AuthUi.tap(screen, "确定");
        // For s 5 the text is read from l, not c, and shown as a toast; the screen stays open.
        callback(screen).onSuccess("{\"s\":5,\"l\":\"请升级到最新版本\"}");
        assertEquals("请升级到最新版本", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void anExpiredSessionLogsTheDriverOutToTheLoginScreen() {
        Sessions.driverLogin("13800000231");
        AuthBaseActivity screen = AuthUi.open(AuthBaseActivity.class, new Intent());
        // s 0 logs out at once, without waiting for any dialog.
        callback(screen).onSuccess("{\"s\":0,\"c\":\"登录已过期，请重新登录\"}");
        assertTrue(screen.isFinishing());
        // Logging out empties the cookie that AuthUtils sends with each call.
        assertEquals("", AuthUtils.getCookie_u());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void statusThreeLogsOutOnlyAfterTheDialogIsConfirmed() {
        Sessions.driverLogin("13800000232");
        AuthBaseActivity screen = AuthUi.open(AuthBaseActivity.class, new Intent());
        // s 3 first shows c in a dialog; the logout waits until 确定 is tapped and the pending work
        // settles.
        callback(screen).onSuccess("{\"s\":3,\"c\":\"账号已在其他设备登录\"}");
        assertTrue(AuthUi.shows(screen, "账号已在其他设备登录"));
        assertFalse(screen.isFinishing());
        AuthUi.tap(screen, "确定");
        Screens.settle(8000);
        assertTrue(screen.isFinishing());
        assertEquals("", AuthUtils.getCookie_u());
    }
}
