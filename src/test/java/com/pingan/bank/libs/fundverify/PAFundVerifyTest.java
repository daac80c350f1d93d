/*
 * Tests PAFundVerify.start. It checks the caller's keys in a fixed order and reports the first
 * missing or blank key through FundVerifyBack. When all keys are present it reports start and
 * finish, then opens FundVerifyActivity for request 256. The type extra is set from the request
 * type, and the keys go in a SerializableData. The bank screen itself is built from that intent,
 * and from a bare intent it finishes with result 4098.
 */
package com.pingan.bank.libs.fundverify;

import android.app.Activity;
import android.content.Intent;
import android.view.WindowManager;

import com.pingan.bank.libs.fundverify.model.SerializableData;
import com.wellevio.testsupport.AppTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** PAFundVerify.start checks the caller's keys, then opens the bank screen for request 256. */
@RunWith(AppTestRunner.class)
public class PAFundVerifyTest {

    /**
     * The keys in the order start checks them; TYPE_DEFAULT needs all six, and the other types
     * need the first five, without orig.
     */
    private static final String[] KEYS = {"orderid", "P2PCode", "thirdCustId", "custAccId", "mobile", "orig"};
    /**
     * The display names used in the messages, index for index with KEYS.
     */
    private static final String[] NAMES = {"本次交易流水号", "第三方平台ID", "会员代码", "会员子账号", "会员手机号", "orig"};

    /**
     * A plain activity that stands as the caller whose started activities are read back.
     */
    private Activity caller;
    /**
     * Records each callback in order: "start", "finish" or the failure message.
     */
    private final List<String> backs = new ArrayList<>();
    private final FundVerifyBack back = new FundVerifyBack() {
        public void startCheck() { backs.add("start"); }
        public void finishCheck() { backs.add("finish"); }
        public void failedCheck(String msg) { backs.add(msg); }
    };

    @Before
    public void openCaller() {
        // A new caller for each test, so started intents do not carry over.
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Builds a map holding the first count keys with values "v0", "v1" and so on; keys(5) leaves
     * out orig.
     */
    private static HashMap<String, String> keys(int count) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < count; i++) {
            map.put(KEYS[i], "v" + i);
        }
        return map;
    }

    /**
     * Returns null when nothing was started; otherwise it checks request 256 and the target before
     * handing back the intent.
     */
    private Intent started() {
        ShadowActivity.IntentForResult next = shadowOf(caller).getNextStartedActivityForResult();
        if (next == null) {
            return null;
        }
        assertEquals(256, next.requestCode);
        assertEquals(FundVerifyActivity.class.getName(), next.intent.getComponent().getClassName());
        return next.intent;
    }

    @Test
    public void verificationOpensTheBankScreenWithTheCallersData() throws Exception {
        PAFundVerify verify = new PAFundVerify(caller, "appkey", false);
        // The packed constructor fills the sign; its stand-in leaves it null, which the bank screen can't compare.
        Field sign = PAFundVerify.class.getDeclaredField("sign");
        // The sign field is private, so reflection sets it to a value the bank screen can compare.
        sign.setAccessible(true);
        sign.set(verify, "caller-sign");
        verify.timeStr = "20240501120000";
        HashMap<String, String> params = keys(6);
        verify.start(caller, back, params, PAFundVerify.TYPE_DEFAULT);
        // Changing the caller's map after start is expected not to change what the intent carries;
        // it is compared with a fresh keys(6) below.
        params.put("orderid", "changed later");

        // A valid request reports start and then finish before the screen opens.
        assertEquals(Arrays.asList("start", "finish"), backs);
        Intent intent = started();
        assertEquals(512, intent.getIntExtra("type", 0));
        assertEquals("20240501120000", intent.getStringExtra("timeStr"));
        assertEquals(keys(6), ((SerializableData) intent.getSerializableExtra("data")).getMapData());

        // The screen built from that intent stays open, shows the view looked up by id, and sets
        // FLAG_SECURE on its window.
        FundVerifyActivity screen = Robolectric.buildActivity(FundVerifyActivity.class, intent).setup().get();
        assertFalse(screen.isFinishing());
        assertNotNull(screen.findViewById(0x1111));
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
    }

    @Test
    public void passwordTypesOpenTheirScreensWithoutOrig() {
        // Each password type maps to its own type extra; an unknown type such as 12345 falls back
        // to 512, like TYPE_DEFAULT.
        int[][] types = {{PAFundVerify.TYPE_SET_PASSWORD, 513}, {PAFundVerify.TYPE_MODIFY_PASSWORD, 514},
                {PAFundVerify.TYPE_FORGET_PASSWORD, 515}, {12345, 512}};
        for (int[] type : types) {
            // Five keys are enough here, since these types do not ask for orig.
            new PAFundVerify(caller, false).start(caller, back, keys(5), type[0]);
            assertEquals(type[1], started().getIntExtra("type", 0));
        }
    }

    @Test
    public void firstMissingOrBlankKeyIsReportedInTheCodesOrder() {
        for (int type : new int[]{PAFundVerify.TYPE_DEFAULT, PAFundVerify.TYPE_MODIFY_PASSWORD}) {
            // Both kinds of type are covered: six required keys for the default and five for a
            // password type.
            int required = type == PAFundVerify.TYPE_DEFAULT ? 6 : 5;
            for (int i = 0; i < required; i++) {
                HashMap<String, String> missing = keys(required);
                missing.remove(KEYS[i]);
                // When a later key is also removed, the message must still name key i, which shows
                // that keys are checked in order.
                if (i + 1 < required) {
                    missing.remove(KEYS[required - 1]); // a later key missing too: the earlier one is reported
                }
                HashMap<String, String> blank = keys(required);
                // Whitespace alone counts as blank, which gives a different message from a missing
                // key.
                blank.put(KEYS[i], " \t");
                backs.clear();
                new PAFundVerify(caller, false).start(caller, back, missing, type);
                new PAFundVerify(caller, false).start(caller, back, blank, type);
                // Example: for i = 0 the messages are 未包含本次交易流水号，不能处理该请求 and 本次交易流水号为空，不能处理该请求.
                assertEquals(Arrays.asList("未包含" + NAMES[i] + "，不能处理该请求", NAMES[i] + "为空，不能处理该请求"), backs);
                // Neither failing request starts the bank screen.
                assertNull(started());
            }
        }
        // With a null callback and no keys, start still opens nothing and throws nothing.
        new PAFundVerify(caller, false).start(caller, null, keys(0), PAFundVerify.TYPE_DEFAULT);
        assertNull(started());
    }

    @Test
    public void bankScreenWithoutExtrasReturns4098() {
        Intent bare = new Intent(caller, FundVerifyActivity.class);
        // Only create is run; with no extras the screen finishes at once with result 4098.
        FundVerifyActivity screen = Robolectric.buildActivity(FundVerifyActivity.class, bare).create().get();
        assertTrue(screen.isFinishing());
        assertEquals(4098, shadowOf(screen).getResultCode());
    }
}
