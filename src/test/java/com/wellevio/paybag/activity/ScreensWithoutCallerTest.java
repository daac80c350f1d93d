/*
 * Opens four wallet screens directly from built intents and checks what each one shows and what it
 * returns. Each test logs in a driver whose seeded wallet the stub server holds, then uses
 * WalletKit to build, click and read the screens. Results are read through the activity shadows,
 * and the bail test reads the server's wallet state afterwards to confirm that the agreement was
 * recorded.
 */
package com.wellevio.paybag.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.wellevio.paybag.R;
import com.wellevio.paybag.activity.auth.V40MyRengZhengCardAlertActivity;
import com.wellevio.paybag.activity.pay.V40BaoZhengJinAgreeActivity;
import com.wellevio.paybag.activity.pay.money.InvestCourseActivity;
import com.wellevio.paybag.activity.pay.money.MoneyChcekPwdActivity;
import com.wellevio.testsupport.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static com.wellevio.paybag.WalletKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet screens no caller opens, started as their code expects. */
@RunWith(AppTestRunner.class)
public class ScreensWithoutCallerTest {

    @Test
    public void rechargeCourseShowsThePlatformAccountToTransferTo() {
        login("13700000080");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // InvestCourseActivity.start only starts the screen on the caller; the test takes that
        // intent from the caller's queue and builds the screen from it.
        InvestCourseActivity.start(caller, 7);
        InvestCourseActivity course = open(InvestCourseActivity.class, startedFor(caller, InvestCourseActivity.class).intent);
        waitFor(() -> texts(course).contains("平台资金监管账户"));
        // The screen shows the account masked, while the copy button below puts the full account
        // line on the clipboard.
        assertTrue(texts(course), texts(course).contains("线下转账充值") && texts(course).contains("6222 **** **** 8801"));
        click(course, R.id.fz);
        ClipboardManager clip = (ClipboardManager) course.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("平台资金监管账户  6222 0000 0000 0001  中国工商银行", clip.getPrimaryClip().getItemAt(0).getText().toString());
        click(course, R.id.tv_sumit);
        assertEquals(Activity.RESULT_OK, shadowOf(course).getResultCode());
    }

    @Test
    public void passwordCheckAnswersByTheBankScreensResult() {
        login("13700000081");
        MoneyChcekPwdActivity cancelled = open(MoneyChcekPwdActivity.class, new Intent());
        Intent bank = bankScreen(cancelled);
        // Result code 4098 leaves the password screen open, while 4096 below finishes it with
        // RESULT_OK and no result data.
        bankAnswers(cancelled, bank, 4098, "", "");
        assertFalse(cancelled.isFinishing());

        MoneyChcekPwdActivity done = open(MoneyChcekPwdActivity.class, new Intent());
        bankAnswers(done, bankScreen(done), 4096, "", "");
        assertTrue(done.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(done).getResultCode());
        assertNull(shadowOf(done).getResultIntent());
    }

    @Test
    public void bailPagesLoadTheirPagesAndAgreeingIsRecorded() {
        login("13700000084");
        V40MyMoneyBaoZhengJinRechargeActivity personal = open(V40MyMoneyBaoZhengJinRechargeActivity.class,
                new Intent().putExtra("bail", "2000.00"));
        WebView page = view(personal, R.id.webView);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("ensure_info.html?t="));
        // The page's WebViewClient takes over a tel: link, returning true, after which a dialog
        // with the call prompt is showing.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:4000000000"));
        assertTrue(dialogText().contains("拨打电话"));

        String url = com.wellevio.testsupport.AppTestRunner.serverUrl() + "vstatic/html/deposit/index.html?from=app";
        V40BaoZhengJinAgreeActivity agree = open(V40BaoZhengJinAgreeActivity.class, new Intent().putExtra("url", url));
        // The agree page loads the given url with a t parameter joined by "&", because the url
        // already has a query.
        assertTrue(shadowOf((WebView) view(agree, R.id.web_view)).getLastLoadedUrl().startsWith(url + "&t="));
        click(agree, R.id.agree_btn);
        waitFor(agree::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(agree).getResultCode());
        // Agreeing is sent to the stub server, which records bailAgreed on the wallet of this
        // driver.
        assertTrue(wallet("w84").getBooleanValue("bailAgreed"));
    }

    @Test
    public void idCardAlertShowsTheSideAskedForAndAnswersIt() {
        // Type "0" shows only the first header and "1" only the second; closing returns RESULT_OK
        // with the same type it was given.
        for (String side : new String[]{"0", "1"}) {
            V40MyRengZhengCardAlertActivity alert = open(V40MyRengZhengCardAlertActivity.class, new Intent().putExtra("type", side));
            assertEquals(side.equals("0"), view(alert, R.id.layout_header1).isShown());
            assertEquals(side.equals("1"), view(alert, R.id.layout_header2).isShown());
            click(alert, R.id.closeButton);
            assertEquals(Activity.RESULT_OK, shadowOf(alert).getResultCode());
            assertEquals(side, shadowOf(alert).getResultIntent().getStringExtra("type"));
        }
    }
}
