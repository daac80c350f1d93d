package com.wellevio.paybag.activity.pay;

import android.app.Activity;
import android.content.Intent;

import com.wellevio.paybag.R;
import com.wellevio.paybag.activity.pay.money.CarSourceBailMoneyProtocolActivity;
import com.wellevio.paybag.activity.pay.money.V40MyMoneyActivityNew;
import com.wellevio.testsupport.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.wellevio.paybag.WalletKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J83 and J85: the car-source bail's protocol, then its recharge from the balance; Alipay and WeChat stay unpaid. */
@RunWith(AppTestRunner.class)
public class CommonPayActivityTest {

    @Test
    public void bailIsRechargedFromTheBalanceAfterTheProtocolAndThePassword() {
        login("13700000083");
        V40MyMoneyActivityNew home = open(V40MyMoneyActivityNew.class, new Intent());
        waitFor(() -> texts(home).contains("车源保证金"));
        clickText(home, "车源保证金");
        CarSourceBailMoneyProtocolActivity protocol = open(CarSourceBailMoneyProtocolActivity.class,
                started(home, CarSourceBailMoneyProtocolActivity.class));
        click(protocol, R.id.to_submit_btn);
        waitFor(protocol::isFinishing);
        ShadowActivity.IntentForResult toPay = startedFor(protocol, CommonPayActivity.class);
        assertEquals(3, toPay.intent.getIntExtra("from", 0));

        CommonPayActivity pay = open(CommonPayActivity.class, toPay.intent);
        waitFor(() -> view(pay, R.id.submitButton).isShown());
        assertTrue(texts(pay), texts(pay).contains("2000.00"));
        click(pay, R.id.submitButton);
        passwordChecked(pay);
        waitFor(pay::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertEquals("已将保证金支付至平台暂时保管", started(pay, CommonPayOKActivity.class).getStringExtra("reMark"));
        assertEquals(2000, wallet("w83").getDoubleValue("bail"), 0.001);
        assertEquals(1000, wallet("w83").getDoubleValue("balance"), 0.001);
    }

    @Test
    public void alipayAndWechatRunThroughTheirSdksAndNothingIsPaid() {
        login("13700000083");
        Intent intent = new Intent().putExtra("from", CommonPayActivity.FROM_LOGISTICS).putExtra("payId", "LG1");
        ActivityController<CommonPayActivity> screen = Robolectric.buildActivity(CommonPayActivity.class, intent).setup();
        CommonPayActivity pay = screen.get();
        waitFor(() -> view(pay, R.id.layout_alipay).isShown());
        double before = wallet("w83").getDoubleValue("balance");

        // WeChat is not installed: the request goes nowhere and coming back to the screen changes nothing
        click(pay, R.id.layout_weixin);
        screen.pause().resume();
        // Alipay's PayTask answers on its own thread; only its "9000" would count as paid
        click(pay, R.id.layout_alipay);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
        assertTrue(nothingStarted(pay));
        assertEquals(before, wallet("w83").getDoubleValue("balance"), 0.001);

        // back: every source but the car purchase reports OK with its id, so the caller reloads
        click(pay, R.id.leftButton);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertEquals("LG1", shadowOf(pay).getResultIntent().getStringExtra("payId"));
        CommonPayActivity car = open(CommonPayActivity.class,
                new Intent().putExtra("from", CommonPayActivity.FROM_FINDCAR).putExtra("payId", "B1"));
        click(car, R.id.leftButton);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(car).getResultCode());
    }
}
