/*
 * Tests the wallet safety guide for an account in each of two states. Without a card, the guide's
 * button starts the add-card screen, and the result is handed back by hand. With a card, the same
 * button starts the bank password screen, and the guide finishes with RESULT_OK once the bank
 * answers. Each test logs in first and then opens each screen from the intent that the previous
 * screen started.
 */
package com.wellevio.paybag.activity.pay.money;

import android.app.Activity;
import android.content.Intent;

import com.wellevio.paybag.R;
import com.wellevio.testsupport.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.wellevio.paybag.WalletKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet's safety guide: bind a card, then set the pay password; closing it answers 1111. */
@RunWith(AppTestRunner.class)
public class MoneySafeHintActivityTest {

    @Test
    public void withoutACardTheGuideSendsTheDriverToBindOne() {
        login("13700000090");
        V40MyMoneyActivityNew home = open(V40MyMoneyActivityNew.class, new Intent());
        MoneySafeHintActivity guide = open(MoneySafeHintActivity.class, started(home, MoneySafeHintActivity.class));
        waitFor(() -> texts(guide).contains("钱包安全提示"));
        assertTrue(texts(guide), texts(guide).contains("待绑定") && texts(guide).contains("待设置"));
        // Showing the guide is enough to set tipSeen on this wallet; no button has been pressed
        // yet.
        assertTrue(wallet("w90").getBooleanValue("tipSeen"));

        click(guide, R.id.rl_summit_btn);
        ShadowActivity.IntentForResult bind = startedFor(guide, MyAddBankCardActivity.class);
        // The add-card screen is started for result with request code 11, the same code the asset
        // home uses.
        assertEquals(11, bind.requestCode);
        assertEquals("秦岚", bind.intent.getStringExtra("userName"));
        // The bound-card toast comes only from this RESULT_OK being delivered to the guide; no
        // add-card screen actually runs.
        shadowOf(guide).receiveResult(bind.intent, Activity.RESULT_OK, null);
        assertEquals("已绑定银行卡", ShadowToast.getTextOfLatestToast());

        click(guide, R.id.rl_close);
        // Closing answers BACKCODE, not RESULT_OK; the asset home reacts to that code by no longer
        // showing the guide.
        assertEquals(MoneySafeHintActivity.BACKCODE, shadowOf(guide).getResultCode());
    }

    @Test
    public void withACardTheGuideSetsThePasswordAndCloses() {
        login("13700000094");
        MoneySafeHintActivity guide = open(MoneySafeHintActivity.class, new Intent());
        waitFor(() -> texts(guide).contains("设置支付密码"));
        assertTrue(texts(guide), texts(guide).contains("已完成") && texts(guide).contains("待设置"));

        click(guide, R.id.rl_summit_btn);
        Intent bank = bankScreen(guide);
        // In this flow the bank screen must receive type 513.
        assertEquals(513, bank.getIntExtra("type", 0));
        // Only after the bank screen reports success does the guide finish and pwdSet become true
        // on the wallet.
        bankAnswers(guide, bank, BANK_OK, "bank-sign", "");
        waitFor(guide::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());
        assertTrue(wallet("w94").getBooleanValue("pwdSet"));
    }
}
