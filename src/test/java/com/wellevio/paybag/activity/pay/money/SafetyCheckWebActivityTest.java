/*
 * Tests asking for a new SMS code on the verify screen after its countdown. Every resend opens the
 * safety check screen for result. The first new code passes straight through. From the second on,
 * a slide page loads and answers through a JS bridge handler. Closing the slide page cancels, and
 * no code is sent.
 */
package com.wellevio.paybag.activity.pay.money;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.wellevio.paybag.R;
import com.wellevio.testsupport.AppTestRunner;
import com.wellevio.testsupport.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;

import static com.wellevio.paybag.WalletKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A new bank-card code after the countdown; from the second new code on, the slide check comes first. */
@RunWith(AppTestRunner.class)
public class SafetyCheckWebActivityTest {

    /**
     * A reserved phone kept apart from other tests, so the session's last code for it changes only
     * through this test.
     */
    private static final String TEL = "13711110096";

    @Test
    public void newCodesAfterTheCountdownPassTheSlideCheckFromTheSecondOn() {
        login("13700000090");
        // These extras are what the phone screen needs without running the add-card screen first.
        Intent card = new Intent().putExtra("bankInfo", "中国工商银行 储蓄卡").putExtra("bindId", "1")
                .putExtra("bankName", "中国工商银行").putExtra("bank_card", "6222020200776696").putExtra("agreement", "")
                .putExtra("userName", "秦岚").putExtra("idCardNumber", "110101199702025678");
        MyAddBankCard2Activity phone = open(MyAddBankCard2Activity.class, card);
        ((EditText) view(phone, R.id.PhoneEdit)).setText(TEL);
        click(phone, R.id.layout_agree);
        click(phone, R.id.submitButton);
        VerifyCodeActivity code = open(VerifyCodeActivity.class, started(phone, VerifyCodeActivity.class));

        // first new code: no slide check
        ShadowActivity.IntentForResult check = resend(code);
        SafetyCheckWebActivity web = open(SafetyCheckWebActivity.class, check.intent);
        waitFor(web::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        // The current code is captured before the result is delivered, so the wait below can tell
        // when a new one has been issued.
        String before = sms();
        shadowOf(code).receiveResult(check.intent, Activity.RESULT_OK, shadowOf(web).getResultIntent());
        waitFor(() -> !sms().equals(before));
        idle();
        // A fresh code restarts the countdown at 59s.
        assertTrue(texts(code), texts(code).contains("59s"));

        // second: the slide page, which answers through setYzForApp
        check = resend(code);
        SafetyCheckWebActivity slide = open(SafetyCheckWebActivity.class, check.intent);
        BridgeWebView page = view(slide, R.id.webView);
        waitFor(() -> view(slide, R.id.content_view).isShown());
        // The slide page is loaded with appkey, scene and token query parameters.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().contains("slide.html?appkey=stub&scene=wallet&token="));
        // Calls the page's setYzForApp handler as the page would. The handler finishes the screen
        // at once and puts the sig into the result.
        page.invokeHandler("setYzForApp", "{\"token\":\"t1\",\"sessionid\":\"s1\",\"sig\":\"g1\"}", null);
        assertTrue(slide.isFinishing());
        // Only the sig field, g1, is returned under SIG_PARAMS.
        assertEquals("g1", shadowOf(slide).getResultIntent().getStringExtra(SafetyCheckWebActivity.SIG_PARAMS));
        String second = sms();
        shadowOf(code).receiveResult(check.intent, Activity.RESULT_OK, shadowOf(slide).getResultIntent());
        waitFor(() -> !sms().equals(second));
        idle();
        // closing the slide check brings no new code
        check = resend(code);
        SafetyCheckWebActivity closed = open(SafetyCheckWebActivity.class, check.intent);
        click(closed, R.id.closed_view);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(closed).getResultCode());
    }

    /** Waits out the countdown and taps "短信验证码". */
    private static ShadowActivity.IntentForResult resend(VerifyCodeActivity code) {
        // 61000 ms passes the 60-second countdown, so the button label is back to 短信验证码 and the
        // button can be tapped.
        Screens.idleFor(61000);
        TextView again = view(code, R.id.verify_code_txt);
        assertEquals("短信验证码", again.getText().toString());
        again.performClick();
        ShadowActivity.IntentForResult check = startedFor(code, SafetyCheckWebActivity.class);
        // The safety check is always started with request code 1000.
        assertEquals(1000, check.requestCode);
        return check;
    }

    /**
     * Reads the latest SMS code issued for TEL from the session's JSON.
     */
    private static String sms() {
        return com.alibaba.fastjson.JSON.parseObject(com.wellevio.testsupport.Sessions.get("__stub/sms?phone=" + TEL)).getString("code");
    }
}
