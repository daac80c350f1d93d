/*
 * Walks the bail withdrawal for one account. The home shows the bail of 2000.00, and its entry
 * opens a screen whose amount field holds the whole bail and is not focusable. The card row opens
 * the card list for a result with request code 2, and submit asks for confirmation first.
 * Cancelling starts nothing; confirming runs the password step, passes "2000.00" to the success
 * screen, brings the kept bail to 0 and records the withdrawal with kind "1".
 */
package com.wellevio.paybag.activity.pay.money;

import android.content.Intent;

import com.wellevio.paybag.R;
import com.wellevio.testsupport.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import static com.wellevio.paybag.WalletKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Withdraw the whole car-source bail, after the server's alert and the screen's warning. */
@RunWith(AppTestRunner.class)
public class V40MyMoneyOutBailActivityTest {

    @Test
    public void wholeBailIsWithdrawnAfterTheWarningAndThePassword() {
        login("13700000084");
        V40MyMoneyActivityNew home = open(V40MyMoneyActivityNew.class, new Intent());
        waitFor(() -> texts(home).contains("2000.00"));
        clickText(home, "车源保证金");
        V40MyMoneyOutBailActivity out = open(V40MyMoneyOutBailActivity.class, started(home, V40MyMoneyOutBailActivity.class));
        waitFor(() -> texts(out).contains("尾号8844"));
        // the amount is the whole bail and can't be changed
        assertEquals("2000.00", ((android.widget.EditText) view(out, R.id.moneyEdit)).getText().toString());
        assertFalse(view(out, R.id.moneyEdit).isFocusable());

        click(out, R.id.layout_bank);
        assertEquals(2, startedFor(out, MyBankCardList2Activity.class).requestCode);

        // The first submit is cancelled on purpose, so the test also proves that the warning alone
        // never starts the password step.
        click(out, R.id.sumbitButton);
        assertTrue(dialogText(), dialogText().contains("保证金不足时无法承接"));
        clickDialog("取消");
        assertTrue(nothingStarted(out));
        click(out, R.id.sumbitButton);
        clickDialog("提现");
        passwordChecked(out);
        waitFor(out::isFinishing);
        assertEquals("2000.00", started(out, V40MyMoneyOutOKActivity.class).getStringExtra("money"));
        assertEquals(0, wallet("w84").getDoubleValue("bail"), 0.001);
        assertEquals("1", wallet("w84").getJSONArray("withdrawals").getJSONObject(0).getString("kind"));
    }
}
