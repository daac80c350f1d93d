/*
 * Withdraws part of the distribution reward. The screen will not submit until the partner
 * agreement is accepted in a dialog, takes the target card from the card list screen as a result
 * on request 2, and then pays out through WalletKit's password round trip. Afterwards the stub
 * server's reward and its withdrawal record are checked.
 */
package com.wellevio.paybag.activity.pay.money;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.wellevio.paybag.R;
import com.wellevio.testsupport.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;

import static com.wellevio.paybag.WalletKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Withdraw the distribution reward (with the partner agreement), to a card the driver picks. */
@RunWith(AppTestRunner.class)
public class DistributeMoneyOutActivityTest {

    @Test
    public void rewardGoesToThePickedCardAfterTheAgreementAndThePassword() {
        login("13700000082");
        V40MyMoneyActivityNew home = open(V40MyMoneyActivityNew.class, new Intent());
        waitFor(() -> texts(home).contains("奖励金"));
        clickText(home, "奖励金");
        DistributeMoneyOutActivity out = open(DistributeMoneyOutActivity.class, started(home, DistributeMoneyOutActivity.class));
        waitFor(() -> texts(out).contains("尾号8822"));
        assertTrue(texts(out), texts(out).contains("300.00"));

        ((EditText) view(out, R.id.moneyEdit)).setText("100");
        click(out, R.id.sumbitButton);
        // Submitting before agreeing only opens a prompt to confirm the partner agreement.
        assertTrue(dialogText().contains("请确认同意合作伙伴协议"));
        clickDialog("确定");
        click(out, R.id.protocol_txt);
        // The protocol text opens the agreement dialog, and its accept button records the
        // agreement.
        clickDialog("我已阅读，并同意此协议");

        // the card picker of the driver app (fromType 2)
        click(out, R.id.layout_bank);
        ShadowActivity.IntentForResult pick = startedFor(out, MyBankCardList2Activity.class);
        assertEquals(2, pick.requestCode);
        MyBankCardList2Activity cards = open(MyBankCardList2Activity.class, pick.intent);
        android.widget.ListView list = view(cards, R.id.list1);
        waitFor(() -> rows(list).size() > 1);
        clickRow(list, "中国建设银行");
        assertEquals(Activity.RESULT_OK, shadowOf(cards).getResultCode());
        // The card list's result is handed back under the same intent, so the withdraw screen's
        // onActivityResult sees request 2.
        shadowOf(out).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(cards).getResultIntent());
        assertTrue(texts(out).contains("尾号8822"));

        click(out, R.id.sumbitButton);
        passwordChecked(out);
        waitFor(out::isFinishing);
        assertEquals("100.00", started(out, V40MyMoneyOutOKActivity.class).getStringExtra("money"));
        // The 300.00 reward less the 100 withdrawn leaves 200, and the first withdrawal is
        // recorded with kind "2".
        assertEquals(200, wallet("w82").getDoubleValue("reward"), 0.001);
        assertEquals("2", wallet("w82").getJSONArray("withdrawals").getJSONObject(0).getString("kind"));
    }
}
