/*
 * Covers the pay password screens, which hand off to the bank's screen. The test takes the intent
 * sent to the bank's screen and answers it with bankAnswers. A first password is set from the
 * home's security entry with type 513, and an OK answer leads to the stored wallet marking the
 * password set. With a password already set, the entry opens SetPayPwdEnterActivity, whose change
 * and reset rows use types 514 and 515 and toast the outcome. A password check on an account
 * without a password shows the server's reason and finishes on confirm.
 */
package com.wellevio.paybag.utils;

import android.content.Intent;

import com.wellevio.paybag.R;
import com.wellevio.paybag.activity.pay.money.V40MyMoneyActivityNew;
import com.wellevio.paybag.activity.pay.pwd.SetPayPwdEnterActivity;
import com.wellevio.testsupport.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import static com.wellevio.paybag.WalletKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The pay password is set, changed or reset in the bank's screen; the wallet hands over and takes back. */
@RunWith(AppTestRunner.class)
public class MoneyBagServiceTest {

    @Test
    public void firstPasswordIsSetThroughTheBankScreenAndRegisteredWithTheServer() {
        login("13700000092");
        V40MyMoneyActivityNew home = open(V40MyMoneyActivityNew.class, new Intent());
        waitFor(() -> texts(home).contains("未设置支付密码"));
        clickText(home, "安全设置");
        Intent bank = bankScreen(home);
        assertEquals(513, bank.getIntExtra("type", 0));
        // The flag is checked as false before the answer, so the later true proves this answer is
        // what set it.
        assertFalse(wallet("w92").getBooleanValue("pwdSet"));

        bankAnswers(home, bank, BANK_OK, "bank-sign", "");
        // The toast is awaited rather than read at once, because it comes only after further work
        // following the bank's answer.
        waitFor(() -> "设置支付密码成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(wallet("w92").getBooleanValue("pwdSet"));
    }

    @Test
    public void changeAndResetOpenTheBankScreenAndReportItsAnswer() {
        login("13700000093");
        V40MyMoneyActivityNew home = open(V40MyMoneyActivityNew.class, new Intent());
        waitFor(() -> texts(home).contains("已设置支付密码"));
        clickText(home, "安全设置");
        SetPayPwdEnterActivity enter = open(SetPayPwdEnterActivity.class, started(home, SetPayPwdEnterActivity.class));

        click(enter, R.id.rl_change);
        Intent change = bankScreen(enter);
        assertEquals(514, change.getIntExtra("type", 0));
        bankAnswers(enter, change, BANK_OK, "bank-sign", "");
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());

        click(enter, R.id.rl_forget);
        Intent reset = bankScreen(enter);
        assertEquals(515, reset.getIntExtra("type", 0));
        // A failed reset toasts the bank's message and leaves the earlier password marked as set.
        bankAnswers(enter, reset, BANK_FAILED, "", "短信验证码错误");
        assertEquals("短信验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(wallet("w93").getBooleanValue("pwdSet"));
    }

    @Test
    public void passwordCheckWithoutAPasswordStopsWithTheServersReason() {
        login("13700000090");
        com.wellevio.paybag.activity.pay.money.MoneyChcekPwdActivity check =
                open(com.wellevio.paybag.activity.pay.money.MoneyChcekPwdActivity.class, new Intent());
        // The check screen is opened without extras. The server's reason appears in a dialog
        // without any screen being started, and confirming it finishes the screen.
        waitFor(() -> dialogText().contains("请先设置支付密码"));
        assertTrue(nothingStarted(check));
        clickDialog("确定");
        assertTrue(check.isFinishing());
    }
}
