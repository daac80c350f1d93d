/*
 * Follows one pending transfer from the wallet home's prompt until it is paid. The home shows the
 * prompt, clicking it starts the pending list, the list's pay button starts the password check
 * that WalletKit answers, and then the row and the stub server's balance are checked.
 */
package com.wellevio.paybag.activity;

import android.content.Intent;

import com.wellevio.paybag.R;
import com.wellevio.paybag.activity.pay.money.V40MyMoneyActivityNew;
import com.wellevio.testsupport.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import static com.wellevio.paybag.WalletKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A pending transfer, from the home's prompt, paid from the balance with the bank password. */
@RunWith(AppTestRunner.class)
public class WaitPayOrderActivityTest {

    @Test
    public void pendingTransferIsPaidFromTheBalance() {
        login("13700000095");
        V40MyMoneyActivityNew home = open(V40MyMoneyActivityNew.class, new Intent());
        waitFor(() -> texts(home).contains("您有1笔待转账的款项"));
        click(home, R.id.layout_prompt);
        WaitPayOrderActivity orders = open(WaitPayOrderActivity.class, started(home, WaitPayOrderActivity.class));
        waitFor(() -> texts(orders).contains("去支付"));
        assertTrue(texts(orders), texts(orders).contains("平台服务费") && texts(orders).contains("金额：30.00")
                && texts(orders).contains("待支付"));

        clickText(orders, "去支付");
        passwordChecked(orders);
        waitFor(() -> texts(orders).contains("已支付"));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(orders), !texts(orders).contains("去支付"));
        // The transfer's 30.00 comes off the seeded balance, which leaves 470 in the stub server's
        // state for this wallet.
        assertEquals(470, wallet("w95").getDoubleValue("balance"), 0.001);
    }
}
