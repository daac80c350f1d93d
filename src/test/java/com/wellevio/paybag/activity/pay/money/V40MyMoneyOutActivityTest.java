/*
 * Drives the withdrawal screen end to end against the stub server. Each test logs in the same
 * account, opens the money home, taps the "可提现余额" entry, opens the screen it started and waits for
 * the default card's tail number. The tests then use wallet("w81") to check three things: a
 * completed password step lowers the balance by exactly the entered amount and lists a record; the
 * amount checks stop the password step from ever starting; and a failed bank answer leaves both
 * the balance and the screen as they were.
 */
package com.wellevio.paybag.activity.pay.money;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.wellevio.paybag.R;
import com.wellevio.testsupport.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import static com.wellevio.paybag.WalletKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Withdraw the balance from the asset home, through the bank password, and its records. */
@RunWith(AppTestRunner.class)
public class V40MyMoneyOutActivityTest {

    /**
     * This is the opening path all three tests share. The wait for "尾号8811" ensures the card data
     * has reached the screen before any test types an amount, since it arrives after the screen
     * opens.
     */
    private V40MyMoneyOutActivity openFromHome() {
        login("13700000081");
        V40MyMoneyActivityNew home = open(V40MyMoneyActivityNew.class, new Intent());
        waitFor(() -> texts(home).contains("可提现余额"));
        clickText(home, "可提现余额");
        V40MyMoneyOutActivity out = open(V40MyMoneyOutActivity.class, started(home, V40MyMoneyOutActivity.class));
        waitFor(() -> texts(out).contains("尾号8811"));
        return out;
    }

    @Test
    public void withdrawsToTheDefaultCardOnceTheBankPasswordIsGiven() {
        V40MyMoneyOutActivity out = openFromHome();
        // The balance is read before submitting so that the later check can compare against the
        // difference: entering 120.50 expects before minus 120.5, within 0.001.
        double before = wallet("w81").getDoubleValue("balance");
        EditText money = view(out, R.id.moneyEdit);
        money.setText("120.50");
        click(out, R.id.sumbitButton);
        passwordChecked(out);
        waitFor(out::isFinishing);

        Intent ok = started(out, V40MyMoneyOutOKActivity.class);
        // The success screen gets the amount as the typed text, so "120.50" keeps its trailing
        // zero.
        assertEquals("120.50", ok.getStringExtra("money"));
        assertEquals(before - 120.5, wallet("w81").getDoubleValue("balance"), 0.001);

        // The record list is opened directly with type 0. The new record appears only once the
        // list's load has come back, hence the wait before the assertions.
        V40MyMoneyOutListActivity records = open(V40MyMoneyOutListActivity.class, new Intent().putExtra("type", 0));
        waitFor(() -> texts(records).contains("120.50"));
        assertTrue(texts(records), texts(records).contains("余额提现-中国工商银行"));
    }

    @Test
    public void amountChecksStopBeforeThePasswordStep() {
        V40MyMoneyOutActivity out = openFromHome();
        EditText money = view(out, R.id.moneyEdit);
        // An empty amount is refused with a dialog before any other screen starts.
        money.setText("");
        click(out, R.id.sumbitButton);
        assertTrue(dialogText(), dialogText().contains("请输入提现金额"));
        // An amount over the balance disables submit and fills itemTitle2 as soon as it is typed,
        // without a tap. A lone "." and then a plain 20 both leave submit clickable, so the check
        // runs on each text change.
        money.setText("999999");
        assertEquals("金额已超过可提现余额", ((android.widget.TextView) view(out, R.id.itemTitle2)).getText().toString());
        assertFalse(view(out, R.id.sumbitButton).isClickable());
        money.setText(".");
        assertTrue(view(out, R.id.sumbitButton).isClickable());
        money.setText("20");
        assertTrue(view(out, R.id.sumbitButton).isClickable());
        // None of the steps above started another screen, so neither the password check nor the
        // success screen was reached.
        assertTrue(nothingStarted(out));
    }

    @Test
    public void aCancelledOrFailedPasswordSubmitsNothing() {
        V40MyMoneyOutActivity out = openFromHome();
        double before = wallet("w81").getDoubleValue("balance");
        ((EditText) view(out, R.id.moneyEdit)).setText("10");
        click(out, R.id.sumbitButton);
        // Here the password screen is opened by hand from the intent the withdrawal screen
        // started. This lets the test give the bank's answer and deliver the result back
        // explicitly.
        Intent check = started(out).intent;
        MoneyChcekPwdActivity pwd = open(MoneyChcekPwdActivity.class, check);
        Intent bank = bankScreen(pwd);
        // A failed bank answer finishes the password screen with RESULT_CANCELED. Feeding that
        // result back to the withdrawal screen must leave the balance unchanged and keep the
        // screen open.
        bankAnswers(pwd, bank, BANK_FAILED, "", "密码错误次数过多");
        assertTrue(pwd.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pwd).getResultCode());
        shadowOf(out).receiveResult(check, shadowOf(pwd).getResultCode(), shadowOf(pwd).getResultIntent());
        idle();
        assertEquals(before, wallet("w81").getDoubleValue("balance"), 0.001);
        assertFalse(out.isFinishing());
    }
}
