/*
 * Checks how the two answer callbacks route a server answer by its "s" or "error" field. The
 * screen variant calls hitLoading first every time. It passes the whole answer to success for s 2,
 * error 0 and an unlisted s, calls error1 for s 1 with t 1 and error4 for s 4, and shows a dialog
 * otherwise. For s 0 it logs out only when its context is a wallet activity. The model variant
 * calls end first, hands success only the "l" or "msg" part, and reports failures through the
 * listener's error.
 */
package com.wellevio.paybag.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.wellevio.driver.login.LoginActivity;
import com.wellevio.paybag.base.V40CheHang168Activity;
import com.wellevio.paybag.mvp.base.DefaultModelListener;
import com.wellevio.testsupport.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.wellevio.paybag.WalletKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The wallet's answer routing (s / error) that every screen (MvcDefaultAnother…) and model (Default…) rests on. */
@RunWith(AppTestRunner.class)
public class AjaxCallBackStringTest {

    /**
     * Every overridden callback appends here, so one assertion checks both which callbacks ran and
     * in what order.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * finishOnDialog decides what confirming a dialog does: with false the activity stays open,
     * and with true it finishes, as the later dialog checks show.
     */
    private MvcDefaultAnotherAjaxCallBackString screen(Context context, boolean finishOnDialog) {
        return new MvcDefaultAnotherAjaxCallBackString(context, finishOnDialog) {
            @Override public void success(String s) { calls.add("success " + s); }
            @Override public void hitLoading() { calls.add("hit"); }
            @Override protected void error1(String msg) { calls.add("error1 " + msg); }
            @Override protected void error4(String msg, int type) { calls.add("error4 " + msg); }
        };
    }

    @Test
    public void screensGetTheWholeAnswerOrADialog() {
        V40CheHang168Activity a = Robolectric.buildActivity(V40CheHang168Activity.class).setup().get();
        screen(a, false).onSuccess("{\"s\":2,\"l\":{\"x\":1}}");
        screen(a, false).onSuccess("{\"error\":0,\"data\":\"d\"}");
        // An s of 7 still goes to success, so only the listed codes are diverted.
        screen(a, false).onSuccess("{\"s\":7}");
        screen(a, false).onSuccess("{\"s\":1,\"t\":1,\"c\":\"quiet\"}");
        screen(a, false).onSuccess("{\"s\":4,\"c\":\"four\"}");
        assertEquals("[hit, success {\"s\":2,\"l\":{\"x\":1}}, hit, success {\"error\":0,\"data\":\"d\"}, hit, success {\"s\":7}, "
                + "hit, error1 quiet, hit, error4 four]", calls.toString());
        // None of the five answers above opened a dialog; in particular, s 1 with t 1 goes to
        // error1 without one.
        assertEquals("", dialogText());

        // An s of 1 without t shows its "c" text in a dialog instead of calling error1.
        screen(a, false).onSuccess("{\"s\":1,\"c\":\"余额不足\"}");
        assertTrue(dialogText().contains("余额不足"));
        clickDialog("确定");
        assertFalse(a.isFinishing());
        // An error of 2 shows its "msg" in a dialog. Because this callback was made with
        // finishOnDialog true, confirming the dialog finishes the activity.
        screen(a, true).onSuccess("{\"error\":2,\"msg\":\"订单已失效\"}");
        assertTrue(dialogText().contains("订单已失效"));
        clickDialog("确定");
        assertTrue(a.isFinishing());

        // A transport failure is reported as a toast.
        screen(a, false).onFailure(new java.io.IOException(), 0, "");
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anExpiredAnswerLogsOutOnlyFromAWalletScreen() {
        login("13700000080");
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        // From a plain Activity, an s 0 answer starts nothing, so the logout is limited to wallet
        // screens.
        screen(plain, false).onSuccess("{\"s\":0,\"c\":\"请重新登录\"}");
        assertTrue(nothingStarted(plain));

        V40CheHang168Activity wallet = Robolectric.buildActivity(V40CheHang168Activity.class).setup().get();
        // From a wallet activity the same answer toasts its "c", finishes the screen and starts
        // the login activity.
        screen(wallet, false).onSuccess("{\"s\":0,\"c\":\"请重新登录\"}");
        assertTrue(wallet.isFinishing());
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
        Intent next = started(wallet, LoginActivity.class);
        assertTrue(next != null);
    }

    @Test
    public void modelsGetTheirPartOfTheAnswer() {
        DefaultModelListener listener = new DefaultModelListener(null) {
            @Override public void complete(Object t) { }
            @Override public void error(String msg) { calls.add("error " + msg); }
            @Override public void end() { calls.add("end"); }
        };
        DefaultAjaxCallBackString model = new DefaultAjaxCallBackString(listener) {
            @Override public void success(String s) { calls.add("success " + s); }
        };
        // Traced in order: "l" holds an object, so success receives only {"x":1}. For error 0, the
        // "msg" text "ok" is passed rather than "data". An s of 1 reports its "c" through error,
        // and an unparsable answer reports a fixed error text.
        model.onSuccess("{\"s\":2,\"l\":{\"x\":1}}");
        model.onSuccess("{\"error\":0,\"data\":\"\",\"msg\":\"ok\"}");
        model.onSuccess("{\"s\":1,\"c\":\"no\"}");
        model.onSuccess("not json");
        assertEquals("[end, success {\"x\":1}, end, success ok, end, error no, end, error 获取数据异常]", calls.toString());
    }
}
