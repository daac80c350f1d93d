/*
 * Tests the bank card hub for a host account, run with fromType "0". It covers binding a corporate
 * account, checked by its SMS code and a test deposit, and then unbinding it. It also covers
 * switching on automatic payout and choosing its card after the password, and choosing a card for
 * a withdrawal. The host mode is global, static state, so it is set before every test and reset
 * afterwards.
 */
package com.wellevio.paybag.activity.pay.money;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import com.alibaba.fastjson.JSONObject;
import com.wellevio.paybag.R;
import com.wellevio.paybag.activity.ChooseBankListActivity;
import com.wellevio.paybag.activity.ToOrganizationInfoActivity;
import com.wellevio.paybag.activity.ToOrganizationInfoListActivity;
import com.wellevio.paybag.activity.ToOrganizationInputInfoActivity;
import com.wellevio.paybag.activity.ToOrganizationInputInfoMakeMoneyCheckActivity;
import com.wellevio.paybag.bean.BankBean;
import com.wellevio.paybag.utils.GlobalUtils;
import com.wellevio.paybag.utils.NetWorkUtils;
import com.wellevio.testsupport.AppTestRunner;
import com.wellevio.testsupport.Sessions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.wellevio.paybag.WalletKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The bank card hub of a host with all rights (fromType "0"): corporate
 * accounts with their test deposit, and funds paid automatically to a chosen card.
 */
@RunWith(AppTestRunner.class)
public class MyBankActivityTest {

    /**
     * fromType is set both on NetWorkUtils and on GlobalUtils, because each holds its own copy.
     */
    @Before
    public void hostWithAllRights() {
        NetWorkUtils.fromType = "0";
        GlobalUtils.getInstance().setFromType("0");
        login("13700000097");
    }

    /**
     * Resets both fromType copies to "2"; without this, later tests in the same process would
     * still run as a host.
     */
    @After
    public void driverAppAgain() {
        NetWorkUtils.fromType = "2";
        GlobalUtils.getInstance().setFromType("2");
    }

    /**
     * Opens the hub through the asset home and waits for the automatic payout row, so callers get
     * a loaded hub. It is called twice in the corporate test, and each call builds a fresh home.
     */
    private MyBankActivity hub() {
        V40MyMoneyActivityNew home = open(V40MyMoneyActivityNew.class, new Intent());
        waitFor(() -> texts(home).contains("银行卡"));
        clickText(home, "银行卡");
        MyBankActivity hub = open(MyBankActivity.class, started(home, MyBankActivity.class));
        waitFor(() -> texts(hub).contains("资金自动到卡"));
        return hub;
    }

    @Test
    public void corporateAccountIsAddedCheckedByItsTestDepositAndUnbound() {
        MyBankActivity hub = hub();
        clickText(hub, "对公账户");
        ToOrganizationInputInfoActivity input = open(ToOrganizationInputInfoActivity.class, started(hub, ToOrganizationInputInfoActivity.class));
        waitFor(() -> texts(input).contains("北京顺达汽车贸易有限公司"));
        ((EditText) view(input, R.id.registID_edit)).setText("91110105MA01ABCD2X");
        ((EditText) view(input, R.id.user_num_edit)).setText("110912345678901");
        click(input, R.id.choose_bank_text);
        ShadowActivity.IntentForResult toBanks = startedFor(input, ChooseBankListActivity.class);
        // A BankBean is built directly and returned as the list's result, so the bank list screen
        // never runs in this test.
        BankBean bank = new BankBean();
        bank.setBankName("招商银行");
        bank.setBankNo("308");
        shadowOf(input).receiveResult(toBanks.intent, Activity.RESULT_OK, new Intent().putExtra("bankBean", bank));
        click(input, R.id.next_btn);
        waitFor(input::isFinishing);

        ToOrganizationInputInfoMakeMoneyCheckActivity check = open(ToOrganizationInputInfoMakeMoneyCheckActivity.class,
                started(input, ToOrganizationInputInfoMakeMoneyCheckActivity.class));
        // The check screen shows at least the account number's first four digits; waiting on them
        // proves the entered account reached it.
        waitFor(() -> texts(check).contains("110912345678901".substring(0, 4)));
        click(check, R.id.verification_code_btn);
        String code = com.alibaba.fastjson.JSON.parseObject(Sessions.get("__stub/sms?phone=13700000097")).getString("code");
        ((EditText) view(check, R.id.verification_code_txt)).setText(code);
        ((EditText) view(check, R.id.money_edit)).setText("9.99");
        click(check, R.id.next_btn);
        assertTrue(dialogText(), dialogText().contains("验证金额不正确"));
        ((EditText) view(check, R.id.money_edit)).setText(wallet("w97").getJSONObject("pubPending").getString("amount"));
        click(check, R.id.next_btn);
        waitFor(check::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());

        MyBankActivity again = hub();
        clickText(again, "对公账户");
        ToOrganizationInfoListActivity list = open(ToOrganizationInfoListActivity.class, started(again, ToOrganizationInfoListActivity.class));
        waitFor(() -> texts(list).contains("招商银行"));
        clickText(list, "招商银行");
        ToOrganizationInfoActivity account = open(ToOrganizationInfoActivity.class, started(list, ToOrganizationInfoActivity.class));
        clickText(account, "解绑");
        waitFor(() -> dialogText().contains("确定解绑银行卡吗？"));
        clickDialog("解绑");
        passwordChecked(account);
        waitFor(account::isFinishing);
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        // Passes only if every remaining card has type "2", so the bound account must no longer be
        // listed among the cards.
        for (Object card : wallet("w97").getJSONArray("cards")) {
            assertEquals("2", ((JSONObject) card).getString("type"));
        }
    }

    @Test
    public void fundsGoToTheCardChosenAfterThePassword() {
        MyBankActivity hub = hub();
        clickText(hub, "资金自动到卡");
        MyZiJinDaoZhangSettingActivity auto = open(MyZiJinDaoZhangSettingActivity.class, started(hub, MyZiJinDaoZhangSettingActivity.class));
        Switch on = view(auto, R.id.switch_push);
        waitFor(() -> view(auto, R.id.mLayout).isShown());
        // The switch is marked pressed before the click so that it toggles as if tapped by hand.
        on.setPressed(true);
        on.performClick();
        waitFor(() -> texts(auto).contains("切换到卡账户"));
        // Turning the switch on sets setAutoStatus to 1 on the wallet before the switch-to-card
        // row appears.
        assertEquals(1, wallet("w97").getIntValue("setAutoStatus"));
        assertTrue(texts(auto), texts(auto).contains("****  8897"));

        click(auto, R.id.qieHuanLayout);
        // The card list is started only after the password check passes.
        passwordChecked(auto);
        ShadowActivity.IntentForResult toCards = startedFor(auto, MyZiJinDaoZhangSettingBankCardListActivity.class);
        MyZiJinDaoZhangSettingBankCardListActivity cards = open(MyZiJinDaoZhangSettingBankCardListActivity.class, toCards.intent);
        ListView rows = view(cards, R.id.list1);
        waitFor(() -> rows(rows).toString().contains("中国工商银行"));
        clickRow(rows, "中国工商银行");
        waitFor(cards::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(cards).getResultCode());
    }

    @Test
    public void withdrawalPicksFromPublicAndPersonalCards() {
        V40MyMoneyActivityNew home = open(V40MyMoneyActivityNew.class, new Intent());
        waitFor(() -> texts(home).contains("可提现余额"));
        clickText(home, "可提现余额");
        V40MyMoneyOutActivity out = open(V40MyMoneyOutActivity.class, started(home, V40MyMoneyOutActivity.class));
        click(out, R.id.layout_bank);
        ShadowActivity.IntentForResult pick = startedFor(out, MyBankCardList2ActivityForCheHang.class);
        // In host mode the withdrawal card picker receives outType "0" and lists personal and
        // public cards together.
        assertEquals("0", pick.intent.getStringExtra("outType"));
        MyBankCardList2ActivityForCheHang cards = open(MyBankCardList2ActivityForCheHang.class, pick.intent);
        ListView rows = view(cards, R.id.list1);
        waitFor(() -> rows(rows).toString().contains("个人账户"));
        clickRow(rows, "中国工商银行");
        // Picking a row returns that card's id in the result intent.
        assertEquals("wc97", shadowOf(cards).getResultIntent().getStringExtra("id"));
    }
}
