/*
 * Feeds the app's push receiver the broadcasts the push service would send and checks what it
 * does. It keeps the registration id locally and sends it to the server, and it posts a PushEvent
 * on EventBus only for order notifications. When a notification is tapped, it opens the order's
 * screen, or MainActivity, depending on login and on whether main is already running. broadcast()
 * adds the app's category, sends the intent and then makes a zero-length wait so the receiver has
 * run before any check. DriverApp.isMainActivityRunning is static and one test sets it, so @After
 * resets it to keep later tests independent.
 */
package com.wellevio.logistics.business.jpush;

import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.wellevio.driver.DriverApp;
import com.wellevio.driver.MainActivity;
import com.wellevio.driver.event.PushEvent;
import com.wellevio.driver.login.model.LoginBean;
import com.wellevio.driver.order.OrderDetailActivity;
import com.wellevio.driver.order.OrderFinishActivity;
import com.wellevio.logistics.commlib.utils.SharedUtil;
import com.wellevio.testsupport.AppTestRunner;
import com.wellevio.testsupport.Screens;
import com.wellevio.testsupport.Sessions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The push receiver as the manifest declares it, fed the push service's broadcasts. */
@RunWith(AppTestRunner.class)
public class JPushReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void mainClosed() {
        // The flag is static and outlives the test instance.
        DriverApp.isMainActivityRunning = false;
    }

    private void broadcast(String action, String extraKey, String extra) {
        // The push service's broadcasts carry the app's category, so it is added here too.
        Intent intent = new Intent(action).addCategory("com.wellevio.logisticssj").putExtra(extraKey, extra);
        app.sendBroadcast(intent);
        // A condition that is already true with no timeout; the call only lets the queued
        // broadcast be delivered before the caller checks its effects.
        Screens.waitFor(() -> true, 0);
    }

    private static String pushIdOf(String phone) {
        // Null when the stub server has no driver with that phone; pushId itself stays null until
        // the receiver or login has sent it.
        JSONObject driver = Sessions.record("drivers", "phone", phone);
        return driver == null ? null : driver.getString("pushId");
    }

    @Test
    public void theRegistrationIdIsKeptAndSentToTheServer() {
        Sessions.driverLogin("13700660601");
        broadcast(JPushInterface.ACTION_REGISTRATION_ID, JPushInterface.EXTRA_REGISTRATION_ID, "reg-j6-a");
        // The id is stored right away under the receiver's key, while the upload to the server
        // happens later, hence the wait on the next line.
        assertEquals("reg-j6-a", SharedUtil.getString(app, JPushReceiver.JPUSH_REGISTRATION_ID));
        assertTrue(Screens.waitFor(() -> "reg-j6-a".equals(pushIdOf("13700660601")), 8000));

        // A registration that arrived before the login is sent by the login itself.
        SharedUtil.putString(app, JPushReceiver.JPUSH_REGISTRATION_ID, "reg-j6-b");
        // A different account, so its pushId can only have come from the id stored before this
        // login.
        Sessions.driverLogin("13700660602");
        assertTrue(Screens.waitFor(() -> "reg-j6-b".equals(pushIdOf("13700660602")), 8000));
    }

    public static class Events {
        final List<String> types = new ArrayList<>();

        @Subscribe
        public void on(PushEvent event) {
            types.add(event.type);
        }
    }

    @Test
    public void aNotificationAboutOrdersTellsTheScreensAndOthersDoNot() {
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            // Type "2" must post nothing and type "1" exactly one event, so the list reads "[1]";
            // the finally block unregisters the collector so it does not see other tests' events.
            broadcast(JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.EXTRA_EXTRA, "{\"type\":\"2\",\"data\":{}}");
            broadcast(JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.EXTRA_EXTRA, "{\"type\":\"1\",\"data\":{\"orderNo\":\"T1\"}}");
            assertEquals("[1]", events.types.toString());
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    /**
     * Takes the intent off the shadow's queue, so consecutive calls return consecutive starts and
     * null once none are left.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void tappingAnOrderNotificationOpensThatOrder() {
        String tap = "{\"type\":\"1\",\"data\":{\"orderNo\":\"T7050\",\"status\":\"7050\"}}";
        broadcast(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA, tap);
        // With no stored login, a tap starts nothing.
        assertNull("nobody logged in", nextStarted());

        // A saved LoginBean with a token is what the receiver needs to treat the driver as logged
        // in.
        LoginBean bean = new LoginBean();
        bean.setU("tok-j8");
        bean.save();
        broadcast(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA, tap);
        // With main not running, the tap starts the order screen for this status first and
        // MainActivity right after it.
        Intent order = nextStarted();
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("T7050", order.getStringExtra("id"));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        // With main marked as running, only the order screen is started; this status opens
        // OrderFinishActivity instead of the detail screen.
        DriverApp.isMainActivityRunning = true;
        broadcast(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA,
                "{\"type\":\"1\",\"data\":{\"orderNo\":\"T7080\",\"status\":\"7080\"}}");
        order = nextStarted();
        assertEquals(OrderFinishActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("T7080", order.getStringExtra("id"));
        assertNull(nextStarted());

        // A type other than order falls back to opening MainActivity, even with main marked as
        // running.
        broadcast(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA, "{\"type\":\"9\"}");
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
