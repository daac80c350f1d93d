/*
 * Exercises the driver's SMS-code login against the test server through Sessions. It covers the
 * send button, which is enabled only for an 11-digit phone, and reads the code the server issued
 * from its stub endpoint. It also covers the slide check in SafeCheckWebActivity when the server
 * demands one, the 60-second resend countdown under a TestScheduler, and the lockout after
 * repeated wrong codes. Each step builds the next activity from the intent the previous screen
 * started and consumes that start as it checks it. The slide check is answered by calling the
 * page's setYzForApp bridge handler directly with a JSON answer.
 */
package com.wellevio.driver;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.PopupWindow;
import android.widget.EditText;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.wellevio.driver.login.LoginActivity;
import com.wellevio.driver.login.SafeCheckWebActivity;
import com.wellevio.driver.login.VerifyCodeActivity;
import com.wellevio.driver.login.model.LoginBean;
import com.wellevio.driver.net.HRetrofitNetUtils;
import com.wellevio.logistics.R;
import com.wellevio.testsupport.AppTestRunner;
import com.wellevio.testsupport.Screens;
import com.wellevio.testsupport.Sessions;

import org.junit.Test;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import java.util.concurrent.TimeUnit;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The driver's login with an SMS code, from the app's launcher. */
@RunWith(AppTestRunner.class)
public class LoginJobsTest {

    private static String code(String phone) {
        // Reads the last code the stub server issued for the phone, so the test types the same
        // code a driver would receive.
        return com.alibaba.fastjson.JSON.parseObject(Sessions.get("__stub/sms?phone=" + phone)).getString("code");
    }

    @Test
    public void driverLogsInWithTheCodeTheServerSentAndReachesTheTabs() {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // With no stored login, StartActivity goes to LoginActivity. The consent dialog shows on
        // the login screen and must be accepted before sending.
        LoginActivity login = (LoginActivity) Screens.next(start);
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(R.id.btn_know).performClick();

        TextView send = login.findViewById(R.id.tv_login_verify_code);
        ((EditText) login.findViewById(R.id.et_login_phone)).setText("1370066130");
        // "1370066130" has ten digits, so the button stays disabled. The eleventh digit enables
        // it.
        assertFalse(send.isEnabled());
        ((EditText) login.findViewById(R.id.et_login_phone)).setText("13700661301");
        assertTrue(send.isEnabled());
        send.performClick();
        // The code request is a network call, so the verify screen's start is awaited for up to
        // 8000 ms.
        assertTrue(Screens.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null, 8000));
        VerifyCodeActivity verify = (VerifyCodeActivity) Screens.next(login);

        EditText input = verify.findViewById(R.id.et_verify_code);
        String code = code("13700661301");
        // Only the first three characters go in at first. The screen is given 8000 ms to settle
        // before the length check, so any submit it started would have finished.
        input.setText(code.substring(0, 3));
        Screens.settle(8000);
        assertEquals("three digits send nothing", 3, input.length());
        // Appending the rest completes the code, which submits it. A successful login starts
        // MainActivity.
        input.append(code.substring(3));
        assertTrue(Screens.waitFor(() -> shadowOf(verify).peekNextStartedActivity() != null, 8000));
        Intent next = shadowOf(verify).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The stored LoginBean and the network client's U must agree, which shows the login was
        // both saved and put into effect. The login screen behind it finishes as well.
        LoginBean bean = LitePal.findFirst(LoginBean.class);
        assertEquals("13700661301", bean.getPhone());
        assertEquals(bean.getU(), HRetrofitNetUtils.getInstance().getU());
        assertTrue(login.isFinishing());
    }

    private static String param(String url, String name) {
        // Returns null when the URL has no query parameter with that name.
        return Uri.parse(url).getQueryParameter(name);
    }

    /** The slide page's answer, as the page hands it to the bridge. */
    private static void answerSlideCheck(SafeCheckWebActivity check, String token) {
        BridgeWebView web = check.findViewById(R.id.bwv_safe_check);
        // The full answer carries token, sessionid and sig. invokeHandler returns true only if the
        // page registered the handler.
        assertTrue(web.invokeHandler("setYzForApp", "{\"token\":\"" + token + "\",\"sessionid\":\"sess-1\",\"sig\":\"sig-1\"}", null));
        // The wait's result is not asserted, so callers check the outcome through the activity's
        // result code.
        Screens.waitFor(check::isFinishing, 8000);
    }

    @Test
    public void aPhoneThatMustPassTheSlideCheckGetsItsCodeAfterTheCheck() {
        // Storing "1" under num in cms_alert_regagree marks the agreement as accepted, so no
        // consent dialog blocks this login screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("cms_alert_regagree", 0).edit().putString("num", "1").commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText("13700661201");
        login.findViewById(R.id.tv_login_verify_code).performClick();
        assertTrue(Screens.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null, 8000));
        ShadowActivity.IntentForResult forResult = shadowOf(login).getNextStartedActivityForResult();
        // Request code 10 and type 1 mark the check opened at login, and the scene in its URL is
        // driver_login.
        assertEquals(10, forResult.requestCode);
        Intent open = forResult.intent;
        assertEquals(SafeCheckWebActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("type", 0));
        String url = open.getStringExtra("url");
        assertEquals("driver_login", param(url, "scene"));

        SafeCheckWebActivity check = Robolectric.buildActivity(SafeCheckWebActivity.class, open).setup().get();
        BridgeWebView web = check.findViewById(R.id.bwv_safe_check);
        // An answer holding only a token must not finish the check.
        assertTrue(web.invokeHandler("setYzForApp", "{\"token\":\"x\"}", null));
        assertFalse("an incomplete answer sends nothing", check.isFinishing());
        // The accepted answer echoes the token the server put in the page URL. After it, the
        // server has issued a code for this phone.
        answerSlideCheck(check, param(url, "token"));
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
        assertNotNull(code("13700661201"));

        // Feeding RESULT_OK back to the login screen is what moves it on to VerifyCodeActivity.
        shadowOf(login).receiveResult(open, Activity.RESULT_OK, null);
        assertEquals(VerifyCodeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resendIsOfferedWhenTheCountdownEndsAndRestartsIt() {
        TestScheduler clock = new TestScheduler();
        // Routing the computation scheduler to a TestScheduler lets the test step the countdown
        // one second at a time. The reset in finally returns the real schedulers to later tests.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        try {
            Sessions.requestSmsCode("driver/login/sendSms", "13700661401");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerifyCodeActivity.class).putExtra("phone", "13700661401");
            VerifyCodeActivity verify = Robolectric.buildActivity(VerifyCodeActivity.class, intent).setup().get();
            TextView resend = verify.findViewById(R.id.tv_verify_code_countdown);
            // triggerActions runs the countdown's tick at time zero. Each zero-length waitFor lets
            // the posted label update reach the view.
            clock.triggerActions();
            Screens.waitFor(() -> true, 0);
            assertEquals("60秒", resend.getText().toString());
            // After 59 more seconds the label reads 1秒. One more second ends the countdown and
            // enables 重新发送.
            clock.advanceTimeBy(59, TimeUnit.SECONDS);
            Screens.waitFor(() -> true, 0);
            assertEquals("1秒", resend.getText().toString());
            assertFalse(resend.isEnabled());
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            Screens.waitFor(() -> true, 0);
            assertEquals("重新发送", resend.getText().toString());
            assertTrue(resend.isEnabled());

            // A resend also goes through the slide check, here with request code 977 and type 2.
            // The token is read from the URL the web view actually loaded.
            resend.performClick();
            ShadowActivity.IntentForResult forResult = shadowOf(verify).getNextStartedActivityForResult();
            assertEquals(977, forResult.requestCode);
            assertEquals(2, forResult.intent.getIntExtra("type", 0));
            SafeCheckWebActivity check = Robolectric.buildActivity(SafeCheckWebActivity.class, forResult.intent).setup().get();
            BridgeWebView web = check.findViewById(R.id.bwv_safe_check);
            assertTrue(Screens.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null, 8000));
            answerSlideCheck(check, param(shadowOf(web).getLastLoadedUrl(), "token"));
            assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());

            shadowOf(verify).receiveResult(forResult.intent, Activity.RESULT_OK, null);
            // Returning RESULT_OK restarts the countdown at 60秒 with the button disabled again.
            clock.triggerActions();
            Screens.waitFor(() -> true, 0);
            assertEquals("60秒", resend.getText().toString());
            assertFalse(resend.isEnabled());
        } finally {
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void tooManyWrongCodesOfferTheServicePhoneAndLogNobodyIn() {
        String phone = "13700661501";
        String right = Sessions.requestSmsCode("driver/login/sendSms", phone);
        // Only the first character changes: a 1 becomes 2 and anything else becomes 1. The code
        // stays well formed but is always wrong: "1234" gives "2234" and "5678" gives "1678".
        String wrong = (right.charAt(0) == '1' ? "2" : "1") + right.substring(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerifyCodeActivity.class).putExtra("phone", phone);
        VerifyCodeActivity verify = Robolectric.buildActivity(VerifyCodeActivity.class, intent).setup().get();
        EditText input = verify.findViewById(R.id.et_verify_code);
        // Three characters go in first, so each setText in the loop replaces a partial entry with
        // the full wrong code and triggers a submit.
        input.setText(wrong.substring(0, 3));
        // Each of the five entries is awaited until the field is cleared after a rejection or a
        // popup shows. After the fifth entry the lockout prompt is expected.
        for (int i = 0; i < 5; i++) {
            input.setText(wrong);
            assertTrue(Screens.waitFor(() -> input.length() == 0 || shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null, 8000));
        }
        PopupWindow prompt = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(prompt.isShowing());
        TextView content = prompt.getContentView().findViewById(R.id.tv_dialog_prompt_content);
        assertEquals("验证码错误次数过多，请联系客服", content.getText().toString());
        Screens.idleFor(600);
        // The right-hand button dials the service number with ACTION_VIEW, which opens the dialer
        // without needing CALL_PHONE. No login is stored and no further screen opens.
        prompt.getContentView().findViewById(R.id.tv_dialog_prompt_right).performClick();

        Intent dial = shadowOf(verify).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:400-820-1234", dial.getDataString());
        assertNull(LitePal.findFirst(LoginBean.class));
        assertNull(shadowOf(verify).getNextStartedActivity());
    }
}
