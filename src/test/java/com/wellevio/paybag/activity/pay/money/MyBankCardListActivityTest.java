/*
 * Tests a driver's card list, a card's detail and unbinding: a confirm dialog, then the password,
 * then the result back to the list, which reloads without the card.
 */
package com.wellevio.paybag.activity.pay.money;

import android.app.Activity;
import android.content.Intent;

import com.wellevio.paybag.R;
import com.wellevio.testsupport.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;

import static com.wellevio.paybag.WalletKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The driver's bank cards, a card's detail, and unbinding it with the bank password. */
@RunWith(AppTestRunner.class)
public class MyBankCardListActivityTest {

    @Test
    public void aCardIsUnboundAfterTheConfirmationAndThePassword() {
        login("13700000087");
        V40MyMoneyActivityNew home = open(V40MyMoneyActivityNew.class, new Intent());
        // The home shows the card count; waiting for two cards ensures the wallet has loaded.
        waitFor(() -> texts(home).contains("2张"));
        clickText(home, "银行卡");
        MyBankCardListActivity list = open(MyBankCardListActivity.class, started(home, MyBankCardListActivity.class));
        waitFor(() -> texts(list).contains("中国建设银行"));
        assertTrue(texts(list), texts(list).contains("****8871") && texts(list).contains("****8872"));

        clickText(list, "中国建设银行");
        ShadowActivity.IntentForResult toDetail = startedFor(list, MyBankCardDetailActivity.class);
        MyBankCardDetailActivity detail = open(MyBankCardDetailActivity.class, toDetail.intent);
        // The detail masks the middle of the number in blocks of four, keeping the first and last
        // four digits.
        assertTrue(texts(detail), texts(detail).contains("6217  ****  ****  ****  8872"));

        clickText(detail, "解绑");
        assertTrue(dialogText(), dialogText().contains("确定要解绑中国建设银行尾号为8872的卡吗？"));
        clickDialog("取消");
        // Cancelling the confirm dialog starts nothing, and no password screen appears.
        assertTrue(nothingStarted(detail));
        clickText(detail, "解绑");
        clickDialog("解绑银行卡");
        passwordChecked(detail);
        waitFor(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // One of the wallet's two cards is left after unbinding.
        assertEquals(1, wallet("w87").getJSONArray("cards").size());

        // The list refreshes only after the detail's RESULT_OK is delivered to it.
        shadowOf(list).receiveResult(toDetail.intent, Activity.RESULT_OK, null);
        waitFor(() -> !texts(list).contains("中国建设银行"));
        assertTrue(texts(list).contains("中国工商银行"));
        assertFalse(texts(list).contains("****8872"));
    }
}
