/*
 * Static helpers shared by the wallet tests: logging in, building activities and waiting on the
 * main looper, reading and clicking views by their shown text, and reading or answering the
 * activities a screen started. Every action that can start server calls ends with idle, so the
 * stub server's answers land before the next assertion. The started-activity helpers pop
 * Robolectric's two start queues together. bankScreen, bankAnswers and passwordChecked chain into
 * one round trip: the password screen opens the bank screen on request 256, the test feeds back
 * the bank's answer, and the password screen's result goes back to the paying screen.
 */
package com.wellevio.paybag;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pingan.bank.libs.fundverify.FundVerifyActivity;
import com.pingan.bank.libs.fundverify.model.SerializableData;
import com.wellevio.paybag.activity.pay.money.MoneyChcekPwdActivity;
import com.wellevio.testsupport.Screens;
import com.wellevio.testsupport.Sessions;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet's screens as a driver meets them, and the bank password screen's answers fed back as the wallet expects them. */
public final class WalletKit {

    /** The bank SDK's result codes (FundVerifyActivity → request 256). */
    public static final int BANK_OK = 4101;
    public static final int BANK_FAILED = 4097;

    private WalletKit() {
    }

    /** Logs the driver in (the wallet's cookie follows the login, as in the app). */
    public static void login(String phone) {
        Sessions.driverLogin(phone);
    }

    /**
     * Builds the activity through setup, so it is created, started and resumed, then lets its
     * first calls settle before returning it.
     */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        T a = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return a;
    }

    /** Lets the calls on their way to the stub server come back (they answer on the main looper). */
    public static void idle() {
        Screens.settle(8000);
    }

    public static boolean waitFor(java.util.function.BooleanSupplier condition) {
        return Screens.waitFor(condition, 8000);
    }

    /** The wallet state the server keeps for a seeded driver. */
    public static JSONObject wallet(String driverId) {
        // Reads the stub server's whole wallets state and picks the entry keyed "driver:" plus the
        // id; getJSONObject gives null for a driver that was not seeded, so the caller's next
        // getter fails.
        return JSON.parseObject(Sessions.get("__stub/state?key=wallets")).getJSONObject("driver:" + driverId);
    }

    public static String texts(Activity a) {
        return Screens.describe(a);
    }

    public static <T extends View> T view(Activity a, int id) {
        T v = a.findViewById(id);
        assertNotNull("view " + id, v);
        return v;
    }

    public static void click(Activity a, int id) {
        // performClick returns false when the view has no click listener, so the assert catches a
        // view that does nothing when tapped.
        assertTrue(view(a, id).performClick());
        idle();
    }

    /** The view that shows the text on the screen. */
    public static TextView shown(Activity a, String text) {
        // find searches depth-first from the decor view and returns the first shown TextView whose
        // text equals the string exactly; a partial match is not found.
        View v = find(a.getWindow().getDecorView(), text);
        assertNotNull("no '" + text + "' on " + texts(a), v);
        return (TextView) v;
    }

    /** Clicks the text shown on the screen, or the nearest view around it that takes clicks (a list row). */
    public static void clickText(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        assertNotNull("no '" + text + "' on " + texts(a), v);
        // Climbs the parents until one has a click listener; if none has one, the climb stops at
        // the decor view, whose parent is not a View, and the assert below fails.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        assertTrue(v.performClick());
        idle();
    }

    /** Each row of a list as the list's adapter draws it: its shown texts joined by " ". */
    public static java.util.List<String> rows(android.widget.ListView list) {
        java.util.List<String> out = new java.util.ArrayList<>();
        android.widget.ListAdapter adapter = list.getAdapter();
        // A null adapter yields an empty list rather than an exception.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            StringBuilder row = new StringBuilder();
            // Each row view is built fresh, with no view to recycle, so the texts are what the
            // adapter draws for that position, whether or not the row is on screen.
            collect(adapter.getView(i, null, list), row);
            // collect ends every text with a newline; trimming drops the last one and the rest
            // become spaces, so texts "A" and "B" give "A B".
            out.add(row.toString().trim().replace('\n', ' '));
        }
        return out;
    }

    /** Taps the list's row that shows the text, as a finger on that row does. */
    public static void clickRow(android.widget.ListView list, String text) {
        java.util.List<String> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            // The first row that contains the text wins: a substring match, unlike the exact match
            // used by clickText.
            if (rows.get(i).contains(text)) {
                View row = list.getAdapter().getView(i, null, list);
                // performItemClick passes the row's position and id to the list's item click
                // listener; with no listener set it returns false, which fails the assert.
                assertTrue(list.performItemClick(row, i, list.getAdapter().getItemId(i)));
                idle();
                return;
            }
        }
        throw new AssertionError("no row '" + text + "' in " + rows);
    }

    /** The newest dialog's texts, or "" when none is showing. */
    public static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dismissed dialog can still be the latest one, so the isShowing check keeps its old
        // texts out.
        if (d == null || !d.isShowing()) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        collect(d.getWindow().getDecorView(), out);
        return out.toString();
    }

    /** Clicks the view of the newest dialog that shows the text. */
    public static void clickDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        View v = find(d.getWindow().getDecorView(), text);
        assertNotNull("no '" + text + "' in " + dialogText(), v);
        assertTrue(v.performClick());
        idle();
    }

    private static void collect(View v, StringBuilder out) {
        // An invisible or gone view is skipped together with all its children, so hidden texts
        // never reach the output.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static View find(View v, String text) {
        // isShown also requires every ancestor to be visible and the view to be attached, which is
        // stricter than the own-visibility check in collect.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The next activity started (Robolectric keeps one queue for the app), with its request code (-1: no result wanted). */
    public static ShadowActivity.IntentForResult started(Activity from) {
        // Popping only the for-result queue would leave the same intent in the plain started
        // queue, so both are popped to keep them in step; otherwise nothingStarted would still see
        // it.
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull(from.getClass().getSimpleName() + " started nothing", next);
        shadowOf(from).getNextStartedActivity();
        return next;
    }

    /** The next activity of the given class that was started (others started before it are passed over). */
    public static ShadowActivity.IntentForResult startedFor(Activity from, Class<? extends Activity> type) {
        StringBuilder seen = new StringBuilder();
        // Each intent popped before the match is dropped from both queues and noted for the
        // failure message; when nothing matches, the queue ends up empty.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(from).getNextStartedActivityForResult()) != null; ) {
            shadowOf(from).getNextStartedActivity();
            if (next.intent.getComponent() != null && type.getName().equals(next.intent.getComponent().getClassName())) {
                return next;
            }
            seen.append(next.intent).append(' ');
        }
        throw new AssertionError(type.getSimpleName() + " was not started; started: " + seen);
    }

    public static Intent started(Activity from, Class<? extends Activity> type) {
        return startedFor(from, type).intent;
    }

    /** Nothing more was started. */
    public static boolean nothingStarted(Activity from) {
        // Peeks only and consumes nothing; any start that started, startedFor or bankScreen has
        // not popped makes this false.
        return shadowOf(from).peekNextStartedActivity() == null;
    }

    /** The bank password screen the activity opened (request 256), waiting until it is opened. */
    public static Intent bankScreen(Activity from) {
        // A one-slot array lets the lambda store the intent it polled, because a lambda cannot
        // assign a local variable.
        final ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        // The bank screen may only start once the password screen's calls come back, so the queue
        // is polled within waitFor's time; the first started intent is taken, whatever it is, and
        // then checked below.
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivityForResult()) != null);
        assertNotNull("no bank screen from " + from.getClass().getSimpleName(), next[0]);
        shadowOf(from).getNextStartedActivity();
        assertEquals(256, next[0].requestCode);
        assertEquals(FundVerifyActivity.class.getName(), next[0].intent.getComponent().getClassName());
        return next[0].intent;
    }

    /** The password order the wallet handed to the bank screen. */
    public static String orderId(Intent bankScreen) {
        // The order id sits under "orderid" in the map of the SerializableData passed as extra
        // "data"; bankAnswers echoes it back so the answer belongs to that order.
        return ((SerializableData) bankScreen.getSerializableExtra("data")).getMapData().get("orderid");
    }

    /** The bank screen's answer to request 256: result code and pay_result_data_back {sign, orderid, remark}. */
    public static void bankAnswers(Activity to, Intent bankScreen, int resultCode, String sign, String remark) {
        // The true argument makes this JSONObject keep insertion order, so the JSON string lists
        // sign, orderid and remark in that order.
        JSONObject back = new JSONObject(true);
        back.put("sign", sign);
        back.put("orderid", orderId(bankScreen));
        back.put("remark", remark);
        // receiveResult calls onActivityResult with the request code the activity used for this
        // intent, here 256.
        shadowOf(to).receiveResult(bankScreen, resultCode, new Intent().putExtra("pay_result_data_back", back.toJSONString()));
        idle();
    }

    /**
     * The password check a paying screen starts (MoneyBagService.chcekPwd): opens MoneyChcekPwdActivity as the screen
     * asked, lets the bank screen answer "paid with the password", and hands its result back to the screen.
     */
    public static void passwordChecked(Activity screen) {
        // The check must be the next started activity; if the screen started something else first,
        // the class assert below fails.
        ShadowActivity.IntentForResult check = started(screen);
        assertEquals(MoneyChcekPwdActivity.class.getName(), check.intent.getComponent().getClassName());
        // The password screen is built from the exact intent the paying screen sent, so it gets
        // the same extras.
        MoneyChcekPwdActivity pwd = Robolectric.buildActivity(MoneyChcekPwdActivity.class, check.intent).setup().get();
        Intent bank = bankScreen(pwd);
        bankAnswers(pwd, bank, BANK_OK, "bank-sign", "");
        assertTrue(pwd.isFinishing());
        // The code and data are fed back under the check's intent, so they reach the paying
        // screen's onActivityResult with the request code it used for the check.
        shadowOf(screen).receiveResult(check.intent, shadowOf(pwd).getResultCode(), shadowOf(pwd).getResultIntent());
        idle();
    }
}
