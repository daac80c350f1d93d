/*
 * Drives the personal-centre tab of MainActivity under Robolectric for a logged-in driver and
 * checks what it shows against the server's user info. Each test calls openMe, which logs in,
 * builds the activity and selects the tab. It then waits on text, which finds the fragment and
 * also stores it in me. So text must have run before row or any me.getView call. Taps go through
 * tap, which idles past the click guard's window before clicking and returns the next started
 * activity. Dialog buttons are clicked through tapDialog on the application's latest popup window.
 * The @Before reset of the static tap time and the @After teardown keep tests independent.
 */
package com.wellevio.driver.main;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melrenia.wellevio.authsdk.cms.sj.DriverAuthIndexActivity;
import com.melrenia.wellevio.authsdk.utils.AuthUtils;
import com.wellevio.driver.DriverApp;
import com.wellevio.driver.MainActivity;
import com.wellevio.driver.event.AuthEvent;
import com.wellevio.driver.event.OrderEvent;
import com.wellevio.driver.login.LoginActivity;
import com.wellevio.driver.login.model.LoginBean;
import com.wellevio.driver.main.model.UserInfoBean;
import com.wellevio.driver.message.MyMessageActivity;
import com.wellevio.driver.net.HRetrofitNetUtils;
import com.wellevio.driver.other.AboutUsActivity;
import com.wellevio.driver.other.ContactServiceActivity;
import com.wellevio.driver.util.ViewUtils;
import com.wellevio.logistics.R;
import com.wellevio.paybag.activity.pay.money.V40MyMoneyActivityNew;
import com.wellevio.paybag.utils.GlobalUtils;
import com.wellevio.testsupport.AppTestRunner;
import com.wellevio.testsupport.Screens;
import com.wellevio.testsupport.Sessions;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Personal centre, logout, certification entry, wallet entry (the Me tab). */
@RunWith(AppTestRunner.class)
public class MeJobsTest {

    /**
     * Kept so close can run the rest of the lifecycle; it stays null when a test fails before
     * openMe builds the activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * Assigned only as a side effect of text, and null until openMe's wait first finds the
     * fragment with a view.
     */
    private PersonalCenterFragment me;

    @Before
    public void freshClickGuard() throws Exception {
        // The guard's last tap time is a static that outlives the previous test's clock.
        Field f = ViewUtils.class.getDeclaredField("lastClickTime");
        f.setAccessible(true);
        // The field is static, so the object argument is null.
        f.setLong(null, -1);
    }

    @After
    public void close() {
        if (controller != null) {
            // Pausing, stopping and destroying in this order keeps the activity and its fragments
            // from outliving the test.
            controller.pause().stop().destroy();
        }
    }

    private void openMe(String phone) {
        Sessions.driverLogin(phone);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        ((TabLayout) main.findViewById(R.id.activity_main_tab_layout)).getTabAt(MainActivity.TYPE_PERSONAL_CENTER).select();
        assertTrue(Screens.waitFor(() -> phone.equals(text(R.id.tv_personal_center_phone)), 10000));
        Screens.settle(5000); // reloads still on their way land first
    }

    private String text(int id) {
        // Returns null while the fragment has no view yet, so the wait in openMe keeps polling
        // instead of throwing.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonalCenterFragment && f.getView() != null) {
                me = (PersonalCenterFragment) f;
                return ((TextView) f.getView().findViewById(id)).getText().toString();
            }
        }
        return null;
    }

    private View row(int position) {
        RecyclerView rv = me.getView().findViewById(R.id.recyclerView_personal_center_function);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so this
        // throws for such a position. The tests use rows 0 to 4.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private Intent tap(View v) {
        // 600 ms is longer than the 500 ms window in which a second tap is ignored, so every tap
        // made through here counts.
        Screens.idleFor(600);
        v.performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so each started screen
        // is read once; it gives null when the tap started nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    private void tapDialog(int id) {
        Application app = RuntimeEnvironment.getApplication();
        // Dialogs here are popup windows, so their buttons are looked up in the application's
        // latest popup rather than in the activity's views.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        Screens.idleFor(600);
    }

    private JSONObject serverInfo() {
        String u = HRetrofitNetUtils.getInstance().getU();
        // Fetches the same user info with the session's U value, giving the figures the screen
        // must show; only the data object is returned.
        return JSON.parseObject(Sessions.get("driver/user/info?version=1&U=" + u)).getJSONObject("data");
    }

    @Test
    public void certifiedDriverSeesProfileAndEachRowOpensItsScreen() {
        openMe("13800000001");
        JSONObject info = serverInfo();
        assertEquals("张建国", text(R.id.tv_personal_center_name));
        assertEquals(info.getString("withdrawBalance"), text(R.id.tv_personal_center_money));
        // A certified driver gets no certification prompt.
        assertEquals(View.GONE, me.getView().findViewById(R.id.ll_personal_center_prompt).getVisibility());
        assertEquals(1, DriverApp.getAppContext().getAuth());
        int unread = info.getIntValue("msgUnread");
        TextView badge = row(1).findViewById(R.id.tv_personal_center_function_num);
        // The badge shows only when the server's unread count is above zero.
        assertEquals(unread > 0 ? View.VISIBLE : View.GONE, badge.getVisibility());

        assertEquals(DriverAuthIndexActivity.class.getName(), tap(row(0)).getComponent().getClassName());
        assertEquals(MyMessageActivity.class.getName(), tap(row(1)).getComponent().getClassName());
        assertEquals(ContactServiceActivity.class.getName(), tap(row(2)).getComponent().getClassName());
        assertEquals(AboutUsActivity.class.getName(), tap(row(3)).getComponent().getClassName());
        assertEquals(V40MyMoneyActivityNew.class.getName(),
                tap(me.getView().findViewById(R.id.rl_personal_center_wallet)).getComponent().getClassName());
        // A second tap within 500 ms is ignored.
        Screens.idleFor(600);
        // The first click starts the contact screen. The second click, with no idle in between,
        // falls inside the guard window, so the queue holds exactly one intent and the read after
        // it is null.
        row(2).performClick();
        row(2).performClick();
        assertEquals(ContactServiceActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void uncertifiedDriverIsPromptedAndThePromptOpensCertification() {
        openMe("13900003701");
        assertEquals(View.VISIBLE, me.getView().findViewById(R.id.ll_personal_center_prompt).getVisibility());
        // The prompt text is the server's remind field, and the stored auth value is 0.
        assertEquals(serverInfo().getString("remind"), text(R.id.tv_personal_center_prompt));
        assertEquals(0, DriverApp.getAppContext().getAuth());
        Intent auth = tap(me.getView().findViewById(R.id.ll_personal_center_prompt));
        assertEquals(DriverAuthIndexActivity.class.getName(), auth.getComponent().getClassName());
    }

    @Test
    public void unreadBadgeHidesAtZeroAndCapsAt99() {
        openMe("13800000001");
        // Round-trips the server data into the bean the fragment binds, so only msgUnread changes
        // between cases.
        UserInfoBean bean = JSON.parseObject(serverInfo().toJSONString(), UserInfoBean.class);
        TextView badge = row(1).findViewById(R.id.tv_personal_center_function_num);
        // Each pair is {unread count, 1 if the badge must show}: 150 and 7 show it and 0 hides it.
        for (int[] c : new int[][]{{150, 1}, {7, 1}, {0, 0}}) {
            bean.setMsgUnread(c[0]);
            me.getUserInfo(bean);
            Screens.idleFor(100);
            // Looked up again after each bind rather than reusing the view found before the loop.
            badge = row(1).findViewById(R.id.tv_personal_center_function_num);
            assertEquals(c[1] == 1 ? View.VISIBLE : View.GONE, badge.getVisibility());
        }
        bean.setMsgUnread(150);
        me.getUserInfo(bean);
        Screens.idleFor(100);
        // 150 is above the cap, so the badge reads 99+ instead of the number.
        assertEquals("99+", ((TextView) row(1).findViewById(R.id.tv_personal_center_function_num)).getText().toString());
    }

    /** Blanks the name, sends the event, and tells whether driver/user/info was fetched again. */
    private boolean reloadsOn(Runnable event) {
        TextView name = me.getView().findViewById(R.id.tv_personal_center_name);
        // Blanking first means any text present after settling can only come from a fresh load.
        name.setText("");
        event.run();
        Screens.settle(8000);
        // The 8000 ms settle gives a triggered request time to bind, and a non-empty name means it
        // did.
        return name.length() > 0;
    }

    @Test
    public void refreshesOnAuthChangeOrderDonePushAndMessagesClosed() {
        openMe("13800000001");
        // AuthEvent(1) and OrderEvent(7050) leave the screen alone. AuthEvent(0),
        // OrderEvent(7080), a received push and a result from the messages screen each reload it.
        assertFalse(reloadsOn(() -> EventBus.getDefault().post(new AuthEvent(1))));
        assertTrue(reloadsOn(() -> EventBus.getDefault().post(new AuthEvent(0))));
        assertFalse(reloadsOn(() -> EventBus.getDefault().post(new OrderEvent(7050, "T1"))));
        assertTrue(reloadsOn(() -> EventBus.getDefault().post(new OrderEvent(7080, "T1"))));
        assertTrue(reloadsOn(() -> {
            Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED")
                    .addCategory("com.wellevio.logisticssj").setPackage(main.getPackageName())
                    .putExtra("cn.jpush.android.EXTRA", "{\"type\":\"1\",\"data\":{\"orderNo\":\"T1\",\"status\":\"7050\"}}");
            // Sent to the app's own package with the push action, the category and a JSON payload
            // naming order T1 at 7050.
            main.sendBroadcast(push);
        }));
        // Opening messages from row 1 gives the intent that receiveResult then answers with
        // RESULT_OK.
        Intent messages = tap(row(1));
        assertTrue(reloadsOn(() -> shadowOf(main).receiveResult(messages, Activity.RESULT_OK, null)));
    }

    @Test
    public void serviceIconDialsTheNumberAfterConfirming() {
        openMe("13800000001");
        tap(me.getView().findViewById(R.id.iv_personal_center_service));
        // The right button confirms. The dial intent is ACTION_VIEW on a tel URI built from the
        // server's serviceTel.
        tapDialog(R.id.tv_dialog_prompt_right);
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:" + serverInfo().getString("serviceTel"), dial.getDataString());
    }

    @Test
    public void logoutClearsEveryClientAndOpensLogin() {
        openMe("13800000001");
        tap(row(4));
        // The left button cancels, so the session's U value stays set and the activity keeps
        // running.
        tapDialog(R.id.tv_dialog_prompt_left);
        assertFalse(HRetrofitNetUtils.getInstance().getU().isEmpty());
        assertFalse(main.isFinishing());

        tap(row(4));
        // The right button confirms: U is emptied in the network client and in both cookie
        // holders, stored LoginBean rows are gone, and MainActivity finishes.
        tapDialog(R.id.tv_dialog_prompt_right);
        assertEquals("", HRetrofitNetUtils.getInstance().getU());
        assertEquals("", AuthUtils.getCookie_u());
        assertEquals("", GlobalUtils.getInstance().getCookie_u());
        assertTrue(LitePal.findAll(LoginBean.class).isEmpty());
        assertTrue(main.isFinishing());
        // The login intent is read from the application's shadow rather than the activity's.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }
}
