/*
 * Tests adding a personal bank card across a chain of screens. The add-card screen validates the
 * card number and the bank, and the bank may be picked from a list or through search. The second
 * screen takes the reserved phone and the agreement, and the verify-code screen takes the SMS
 * code. Each child's result is passed to its parent by hand, innermost screen first, so the chain
 * unwinds in the same order the app would unwind it.
 */
package com.wellevio.paybag.activity.pay.money;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.wellevio.paybag.R;
import com.wellevio.paybag.activity.ChooseBankListActivity;
import com.wellevio.paybag.activity.SearchBankListActivity;
import com.wellevio.paybag.activity.V40WebActivity;
import com.wellevio.paybag.bean.BankBean;
import com.wellevio.paybag.view.VerifyCodeInputView;
import com.wellevio.testsupport.AppTestRunner;
import com.wellevio.testsupport.Sessions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.wellevio.paybag.WalletKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Add a bank card from the asset home: choose (or search) its bank, the reserved phone, the SMS code. */
@RunWith(AppTestRunner.class)
public class MyAddBankCardActivityTest {

    /**
     * The reserved phone typed on the second screen; the SMS code is looked up by this number, and
     * the code screen shows it grouped as 3-4-4.
     */
    private static final String TEL = "13711110089";

    @Test
    public void aCardIsBoundWithTheSmsCodeSentToItsReservedPhone() {
        login("13700000089");
        V40MyMoneyActivityNew home = open(V40MyMoneyActivityNew.class, new Intent());
        waitFor(() -> texts(home).contains("可提现余额"));
        clickText(home, "银行卡");
        clickDialog("去绑定");
        ShadowActivity.IntentForResult toAdd = startedFor(home, MyAddBankCardActivity.class);
        MyAddBankCardActivity add = open(MyAddBankCardActivity.class, toAdd.intent);
        assertTrue(texts(add), texts(add).contains("蒋涛"));

        click(add, R.id.submitButton);
        // With the number empty, the number check fires before the bank check; the two dialogs
        // come in that order.
        assertTrue(dialogText().contains("请输入银行卡号"));
        clickDialog("确定");
        ((EditText) view(add, R.id.numberEdit)).setText("6222020200776655");
        // The field regroups digits into blocks of four as they are set, but the wallet stores the
        // card number without spaces, as the last assertion shows.
        assertEquals("6222 0202 0077 6655", ((EditText) view(add, R.id.numberEdit)).getText().toString());
        click(add, R.id.submitButton);
        assertTrue(dialogText().contains("请选择开户银行"));
        clickDialog("确定");

        // the bank list, searched by name
        click(add, R.id.bankCarNum);
        // The same bankCarNum view opens the bank list and later shows the chosen bank's name.
        ShadowActivity.IntentForResult toBanks = startedFor(add, ChooseBankListActivity.class);
        ChooseBankListActivity banks = open(ChooseBankListActivity.class, toBanks.intent);
        waitFor(() -> texts(banks).contains("热门银行"));
        assertTrue(texts(banks), texts(banks).contains("中国建设银行"));
        click(banks, R.id.search_txt);
        ShadowActivity.IntentForResult toSearch = startedFor(banks, SearchBankListActivity.class);
        SearchBankListActivity search = open(SearchBankListActivity.class, toSearch.intent);
        ((EditText) view(search, R.id.input_edit)).setText("工商");
        // Idling lets the search filter run before the rows are read; otherwise the unfiltered
        // list could still be showing.
        idle();
        assertTrue(texts(search), texts(search).contains("中国工商银行") && !texts(search).contains("中国建设银行"));
        clickText(search, "中国工商银行");
        assertEquals("中国工商银行", ((BankBean) shadowOf(search).getResultIntent().getSerializableExtra("bankBean")).getBankName());
        // The search result goes to the bank list first, which finishes itself; only then is the
        // bank list's own result intent passed to the add-card screen.
        shadowOf(banks).receiveResult(toSearch.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertTrue(banks.isFinishing());
        shadowOf(add).receiveResult(toBanks.intent, Activity.RESULT_OK, shadowOf(banks).getResultIntent());
        assertEquals("中国工商银行", ((TextView) view(add, R.id.bankCarNum)).getText().toString());

        click(add, R.id.submitButton);
        ShadowActivity.IntentForResult toPhone = startedFor(add, MyAddBankCard2Activity.class);
        MyAddBankCard2Activity phone = open(MyAddBankCard2Activity.class, toPhone.intent);
        assertTrue(texts(phone), texts(phone).contains("中国工商银行 储蓄卡"));
        // the agreement is a link that opens in the wallet's web page
        CharSequence agreement = ((TextView) view(phone, R.id.itemAgreeTitle)).getText();
        assertTrue(agreement.toString(), agreement.toString().contains("《快捷支付服务协议》"));
        // One character past the opening bracket lies inside the clickable span, so getSpans at
        // that point finds the link.
        int at = agreement.toString().indexOf("《") + 1;
        // what LinkMovementMethod does with a tap there
        ((Spanned) agreement).getSpans(at, at, ClickableSpan.class)[0].onClick(view(phone, R.id.itemAgreeTitle));
        assertTrue(started(phone, V40WebActivity.class).getStringExtra("url").endsWith("agreement/index.html"));

        ((EditText) view(phone, R.id.PhoneEdit)).setText(TEL);
        // Submit stays unclickable after the phone is typed until the agreement row is tapped.
        assertTrue(!view(phone, R.id.submitButton).isClickable());
        click(phone, R.id.layout_agree);
        click(phone, R.id.submitButton);
        ShadowActivity.IntentForResult toCode = startedFor(phone, VerifyCodeActivity.class);
        VerifyCodeActivity code = open(VerifyCodeActivity.class, toCode.intent);
        // the resend waits out the server's rest_time
        assertTrue(texts(code), texts(code).contains("137 1111 0089") && texts(code).contains("59s"));
        assertTrue(!view(code, R.id.verify_code_txt).isEnabled());

        // The real code is read from the session for TEL, so the test can type it without
        // hard-coding it.
        String sms = com.alibaba.fastjson.JSON.parseObject(Sessions.get("__stub/sms?phone=" + TEL)).getString("code");
        assertEquals(6, sms.length());
        VerifyCodeInputView boxes = view(code, R.id.verify_code_view);
        // The wrong code must differ from the real one: if the real code is 000000, 111111 is
        // typed, otherwise 000000.
        type(boxes, "000000".equals(sms) ? "111111" : "000000");
        waitFor(() -> dialogText().contains("验证码错误"));
        clickDialog("确定");
        // A rejected code clears all six boxes, so the real code can be typed again from the
        // start.
        assertEquals("", boxes.getText());
        type(boxes, sms);
        waitFor(code::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(code).getResultCode());

        shadowOf(phone).receiveResult(toCode.intent, Activity.RESULT_OK, shadowOf(code).getResultIntent());
        assertEquals("银行卡添加成功", ShadowToast.getTextOfLatestToast());
        // The add-card screen answers RESULT_OK only after the phone screen's result reaches it.
        shadowOf(add).receiveResult(toPhone.intent, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertEquals("6222020200776655", wallet("w89").getJSONArray("cards").getJSONObject(0).getString("bankCard"));
    }

    @Test
    public void theSupportedBanksLinkListsTheBanks() {
        login("13700000089");
        MyAddBankCardActivity add = open(MyAddBankCardActivity.class, new Intent().putExtra("userName", "蒋涛").putExtra("isMember", "0"));
        click(add, R.id.itemBankTitle);
        MyAddBankCardBankListActivity supported = open(MyAddBankCardBankListActivity.class,
                started(add, MyAddBankCardBankListActivity.class));
        android.widget.ListView banks = view(supported, R.id.list1);
        waitFor(() -> rows(banks).toString().contains("招商银行"));
        // The supported list has seven rows, with the fourth row at index 3.
        assertEquals(7, rows(banks).size());
        assertEquals("中国农业银行", rows(banks).get(3));
    }

    /**
     * Sets each of the six digit boxes to one character of digits. The string needs at least six
     * characters, or substring throws. The idle afterwards lets the view act on the full code.
     */
    private static void type(VerifyCodeInputView boxes, String digits) {
        int[] ids = {R.id.tv_0, R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5};
        for (int i = 0; i < ids.length; i++) {
            ((TextView) boxes.findViewById(ids[i])).setText(digits.substring(i, i + 1));
        }
        idle();
    }
}
