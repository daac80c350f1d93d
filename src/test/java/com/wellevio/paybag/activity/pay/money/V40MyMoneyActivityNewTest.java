/*
 * Tests the asset home. It is opened from the third tab of the driver's main screen and shows
 * totals and a card count from the server. Each row is gated: without certification a dialog asks
 * for it, and without a card a dialog asks to bind one, with the withdrawal going on after
 * binding. The safety guide appears on opening until it is closed with BACKCODE, and that choice
 * is stored per user in shared preferences.
 */
package com.wellevio.paybag.activity.pay.money;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;

import com.melrenia.wellevio.authsdk.personal.AuthPersonalRengZhengCardActivity;
import com.wellevio.driver.MainActivity;
import com.wellevio.paybag.utils.GlobalUtils;
import com.wellevio.paybag.utils.SharedPreferenceUtils;
import com.wellevio.testsupport.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static com.wellevio.paybag.WalletKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The asset home from the driver's Me tab, and the rules every row passes first. */
@RunWith(AppTestRunner.class)
public class V40MyMoneyActivityNewTest {

    /**
     * Logs in and waits for the last row, 安全设置, so every row is present before the test clicks.
     */
    private V40MyMoneyActivityNew home(String phone) {
        login(phone);
        V40MyMoneyActivityNew home = open(V40MyMoneyActivityNew.class, new Intent());
        waitFor(() -> texts(home).contains("安全设置"));
        return home;
    }

    @Test
    public void meTabOpensTheHomeWithTheServersMoneyAndRows() {
        login("13700000080");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = findTabs(main.getWindow().getDecorView());
        // Index 2 is the tab that holds the wallet entry.
        tabs.getTabAt(2).select();
        waitFor(() -> main.findViewById(com.wellevio.logistics.R.id.rl_personal_center_wallet) != null);
        main.findViewById(com.wellevio.logistics.R.id.rl_personal_center_wallet).performClick();
        V40MyMoneyActivityNew home = open(V40MyMoneyActivityNew.class, started(main, V40MyMoneyActivityNew.class));
        waitFor(() -> texts(home).contains("安全设置"));
        String shown = texts(home);
        // 880.50 balance + 1050.00 frozen
        assertTrue(shown, shown.contains("1930.50"));
        assertTrue(shown, shown.contains("880.50") && shown.contains("1张") && shown.contains("已设置支付密码"));
        // The reward row is absent for this account.
        assertTrue(shown, !shown.contains("奖励金"));

        clickText(home, "账单记录");
        started(home, V40MyMoneyListActivity.class);
        clickText(home, "冻结金额");
        started(home, V40MyMoneyFreezeActivity.class);
        clickText(home, "银行卡");
        Intent cards = started(home, MyBankCardListActivity.class);
        // The card list receives the user's name and ID number from the home's data.
        assertEquals("吴敏", cards.getStringExtra("userName"));
        assertEquals("110101198603034567", cards.getStringExtra("idCardNumber"));
    }

    /**
     * Depth-first search of the view tree; it returns the first TabLayout found, or null if there
     * is none.
     */
    private static TabLayout findTabs(View v) {
        if (v instanceof TabLayout) {
            return (TabLayout) v;
        }
        // The instanceof check stops the loop at leaf views, which have no children.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TabLayout t = findTabs(((ViewGroup) v).getChildAt(i));
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    @Test
    public void everyRowAsksForCertificationFirst() {
        V40MyMoneyActivityNew home = home("13700000078");
        // Every row is tried, and each must show the certification dialog before it does anything
        // else.
        for (String row : new String[]{"可提现余额", "车源保证金", "冻结金额", "银行卡", "安全设置"}) {
            clickText(home, row);
            assertTrue(row, dialogText().contains("请先进行身份认证"));
            clickDialog("取消");
        }
        clickText(home, "可提现余额");
        clickDialog("去认证");
        started(home, AuthPersonalRengZhengCardActivity.class);
    }

    @Test
    public void withoutACardEveryRowAsksToBindOneAndTheWithdrawalGoesOnAfterIt() {
        V40MyMoneyActivityNew home = home("13700000079");
        for (String row : new String[]{"车源保证金", "冻结金额", "银行卡", "安全设置", "可提现余额"}) {
            clickText(home, row);
            assertTrue(row, dialogText().contains("您还未绑定银行卡"));
            // The last row's dialog is left open so 去绑定 can be tapped on it.
            if (!row.equals("可提现余额")) {
                clickDialog("取消");
            }
        }
        clickDialog("去绑定");
        ShadowActivity.IntentForResult bind = startedFor(home, MyAddBankCardActivity.class);
        assertEquals(11, bind.requestCode);
        assertEquals("周文", bind.intent.getStringExtra("userName"));
        shadowOf(home).receiveResult(bind.intent, Activity.RESULT_OK, null);
        // After binding succeeds, the withdrawal screen opens with the same user name.
        assertEquals("周文", started(home, V40MyMoneyOutActivity.class).getStringExtra("userName"));
    }

    @Test
    public void theSafetyGuideOpensUntilItIsClosedOnce() {
        V40MyMoneyActivityNew home = home("13700000079");
        ShadowActivity.IntentForResult guide = startedFor(home, MoneySafeHintActivity.class);
        // The guide is started for result with code 1000 as soon as the home opens.
        assertEquals(1000, guide.requestCode);
        shadowOf(home).receiveResult(guide.intent, MoneySafeHintActivity.BACKCODE, null);
        // The flag key is show_main_safety_prompt joined with the user id, so each user has their
        // own flag.
        assertEquals("1", SharedPreferenceUtils.getValue(home, null, "show_main_safety_prompt" + GlobalUtils.getInstance().getUid()));
        // Drains the activities started so far, so nothingStarted below sees only what the new
        // home starts.
        while (shadowOf(home).getNextStartedActivity() != null) {
            shadowOf(home).getNextStartedActivityForResult();
        }
        V40MyMoneyActivityNew again = open(V40MyMoneyActivityNew.class, new Intent());
        waitFor(() -> texts(again).contains("安全设置"));
        assertTrue(nothingStarted(again));
    }
}
