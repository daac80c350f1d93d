/*
 * Drives CommonPayActivity for two sources. The first is a car-source bail reached through the
 * home screen and the bail protocol, then paid from the balance. The second is a logistics payment
 * built directly, on which Alipay, WeChat and the back button are tried. Balance payments go
 * through WalletKit's password round trip, while WeChat's answer is delivered by sending the SDK's
 * message to the app's WXPayEntryActivity, and the pay screen is then paused and resumed. The stub
 * server's state shows whether any money moved.
 */
package com.wellevio.paybag.activity.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.wellevio.logisticssj.wxapi.WXPayEntryActivity;

import com.wellevio.paybag.R;
import com.wellevio.paybag.activity.pay.money.CarSourceBailMoneyProtocolActivity;
import com.wellevio.paybag.activity.pay.money.V40MyMoneyActivityNew;
import com.wellevio.testsupport.AppTestRunner;
import com.wellevio.testsupport.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.wellevio.paybag.WalletKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The car-source bail's protocol, then its recharge from the balance; Alipay and WeChat stay unpaid unless
 * WeChat's result page brings a paid answer.
 */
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
        // The protocol screen finishes and starts the pay screen with from set to 3; startedFor
        // passes over anything it started before that.
        waitFor(protocol::isFinishing);
        ShadowActivity.IntentForResult toPay = startedFor(protocol, CommonPayActivity.class);
        assertEquals(3, toPay.intent.getIntExtra("from", 0));

        CommonPayActivity pay = open(CommonPayActivity.class, toPay.intent);
        waitFor(() -> view(pay, R.id.submitButton).isShown());
        // 2000.00 is the bail amount that the pay screen loads for this driver.
        assertTrue(texts(pay), texts(pay).contains("2000.00"));
        click(pay, R.id.submitButton);
        passwordChecked(pay);
        waitFor(pay::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertEquals("已将保证金支付至平台暂时保管", started(pay, CommonPayOKActivity.class).getStringExtra("reMark"));
        // Both figures are read from the stub server after the payment, so they show that the
        // money moved, not only what the screen says.
        assertEquals(2000, wallet("w83").getDoubleValue("bail"), 0.001);
        assertEquals(1000, wallet("w83").getDoubleValue("balance"), 0.001);
    }

    @Test
    public void alipayAndWechatRunThroughTheirSdksAndNothingIsPaid() {
        ActivityController<CommonPayActivity> screen = logisticsPayment();
        CommonPayActivity pay = screen.get();
        // The balance is read first so the checks below can show that it did not change.
        double before = wallet("w83").getDoubleValue("balance");

        // WeChat is not installed: the request goes nowhere and coming back to the screen changes nothing
        click(pay, R.id.layout_weixin);
        screen.pause().resume();
        // Alipay's PayTask answers on its own thread; only its "9000" would count as paid
        click(pay, R.id.layout_alipay);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast is the only sign of Alipay's failure: no screen is started and the balance
        // stays where it was.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
        assertTrue(nothingStarted(pay));
        assertEquals(before, wallet("w83").getDoubleValue("balance"), 0.001);

        // back: every source but the car purchase reports OK with its id, so the caller reloads
        click(pay, R.id.leftButton);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        // payId comes back exactly as given when the screen was built, LG1 in logisticsPayment.
        assertEquals("LG1", shadowOf(pay).getResultIntent().getStringExtra("payId"));
        CommonPayActivity car = open(CommonPayActivity.class,
                new Intent().putExtra("from", CommonPayActivity.FROM_FINDCAR).putExtra("payId", "B1"));
        click(car, R.id.leftButton);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(car).getResultCode());
    }

    @Test
    public void wechatsAnswerOnItsResultPageFinishesThePaymentOnlyWhenPaid() {
        ActivityController<CommonPayActivity> screen = logisticsPayment();
        CommonPayActivity pay = screen.get();
        click(pay, R.id.layout_weixin);
        // Lets the WeChat request's calls settle before any answer is fed in.
        Screens.settle(8000);

        wechatAnswers(pay, BaseResp.ErrCode.ERR_USER_CANCEL);
        // Each answer is followed by a pause and resume, as when the result page closes over the
        // pay screen; a cancel leaves the screen open with nothing started.
        screen.pause().resume();
        assertFalse(pay.isFinishing());
        assertTrue(nothingStarted(pay));

        // With ERR_OK the same steps end in the success screen carrying the bail remark.
        wechatAnswers(pay, BaseResp.ErrCode.ERR_OK);
        screen.pause().resume();
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertEquals("已将保证金支付至平台暂时保管", started(pay, CommonPayOKActivity.class).getStringExtra("reMark"));
    }

    /** A logged-in driver's payment of a logistics order, its ways to pay shown. */
    private static ActivityController<CommonPayActivity> logisticsPayment() {
        // This is the same driver as in the bail test, so every balance these tests read belongs
        // to that driver's wallet.
        login("13700000083");
        Intent intent = new Intent().putExtra("from", CommonPayActivity.FROM_LOGISTICS).putExtra("payId", "LG1");
        ActivityController<CommonPayActivity> screen = Robolectric.buildActivity(CommonPayActivity.class, intent).setup();
        // The wait lets the pay options finish loading, so the tests never click before the Alipay
        // row is shown.
        waitFor(() -> view(screen.get(), R.id.layout_alipay).isShown());
        return screen;
    }

    /** WeChat opens the app's result page with its pay answer, as its SDK sends a message to an app. */
    private static void wechatAnswers(Activity app, int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle answer = new Bundle();
        // The response fields go into the bundle in the form the SDK reads them back on the result
        // page.
        resp.toBundle(answer);
        answer.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        // The message is addressed to the app package's wxapi.WXPayEntryActivity.
        args.targetClassName = app.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.bundle = answer;
        // send starts the page from the given context, and Robolectric queues that start on the
        // application; the page built from that intent handles the answer and finishes at once.
        assertTrue(MMessageActV2.send(app, args));
        Intent toPage = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, toPage).setup().get().isFinishing());
    }
}
