/*
 * Exercises OrderDetailActivity and OrderFinishActivity against the test server for one driver,
 * who is logged in by @Before. That login keeps the session's U so that tests can get an order at
 * a set status through orderAt. open builds the detail with an id extra and waits until data loads
 * or the activity finishes, then idles past the click guard. reloaded waits for the confirm
 * button's text to change after an action. row picks the laid-out item of a given type. Location
 * permission and the GPS and network providers are switched through Robolectric shadows so that
 * the arrive and navigate paths can be driven both ways.
 */
package com.wellevio.driver.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.wellevio.driver.MainActivity;
import com.wellevio.driver.OrderTestKit;
import com.wellevio.driver.amap.NaviActivity;
import com.wellevio.driver.main.HomeFragment;
import com.wellevio.logistics.R;
import com.wellevio.logistics.permission.LocationHelperUtil;
import com.wellevio.testsupport.AppTestRunner;
import com.wellevio.testsupport.Screens;
import com.wellevio.testsupport.Sessions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order detail, its status steps, navigation and contacts. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class OrderDetailJobsTest {

    private String u;

    @Before
    public void login() {
        OrderTestKit.freshClicks();
        // u is passed to orderAt by the tests that need an order at a given status.
        u = Sessions.driverLogin("13800000001").getU();
    }

    private static void grantLocation() {
        // Grants LOCATION_PERMISSIONS to the application through its shadow, before
        // location-dependent taps.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LocationHelperUtil.LOCATION_PERMISSIONS);
    }

    private static void gps(boolean on) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Both providers are switched together, so off leaves no provider enabled.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
    }

    static OrderDetailActivity open(Intent intent) {
        OrderDetailActivity a = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // A finished or cancelled order closes the detail instead of loading data, so either
        // outcome ends the wait. The 1100 ms idle then clears the click guard window before any
        // tap.
        assertTrue(Screens.waitFor(() -> a.data != null || a.isFinishing(), 10000));
        Screens.idleFor(1100);
        return a;
    }

    /**
     * Builds the intent with only the id extra, as the order list does.
     */
    static OrderDetailActivity open(String id) {
        return open(new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("id", id));
    }

    private static void reloaded(OrderDetailActivity a, String button) {
        // The button text changing to the expected label is the sign that the detail has reloaded
        // after an action.
        assertTrue(Screens.waitFor(() -> button.contentEquals(a.tvConfirm.getText()), 10000));
        Screens.idleFor(1100);
    }

    private static View row(OrderDetailActivity a, int type) {
        for (int i = 0; i < a.datas.size(); i++) {
            // Returns the first row of the item type, or null when there is none or its holder is
            // not laid out. The class's tall-screen qualifier gives the rows room.
            if (a.datas.get(i).getItemType() == type) {
                RecyclerView.ViewHolder vh = a.recyclerView.findViewHolderForAdapterPosition(i);
                return vh == null ? null : vh.itemView;
            }
        }
        return null;
    }

    @Test
    public void acceptsAnOrderGrabbedInTheHall() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Keeps the last HomeFragment found; the hall list lives in its view.
            home = f instanceof HomeFragment ? (HomeFragment) f : home;
        }
        View hall = home.getView();
        assertTrue(Screens.waitFor(() -> OrderTestKit.text(hall, "立即接单") != null, 10000));
        RecyclerView hallList = hall.findViewById(R.id.recyclerView_home);
        // Item count before grabbing, to check that the hall drops exactly the taken order.
        int before = hallList.getAdapter().getItemCount();
        OrderTestKit.click(hall, "立即接单");
        // The grab starts the detail for a result, and its intent carries the order id used below.
        assertTrue(Screens.waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null, 10000));
        ShadowActivity.IntentForResult grab = shadowOf(main).getNextStartedActivityForResult();
        String id = grab.intent.getStringExtra("id");

        grantLocation();
        OrderDetailActivity a = open(grab.intent);
        assertEquals("确认接单", a.tvConfirm.getText().toString());
        assertEquals(View.GONE, a.tvNavi.getVisibility());
        Screens.idleFor(600);
        a.tvConfirm.performClick();
        // The confirm tap leads to a popup with the success text, and the server then holds the
        // order at 7030.
        assertTrue(Screens.waitFor(() -> OrderTestKit.popup() != null && OrderTestKit.text(OrderTestKit.popup(), "接单成功") != null, 10000));
        JSONObject order = OrderTestKit.order(id);
        assertEquals(7030, order.getIntValue("status"));
        // The popup sentence is built from the order's load_time and start_city fields.
        assertNotNull(OrderTestKit.text(OrderTestKit.popup(), "请于" + order.getString("load_time") + "前到达" + order.getString("start_city") + "验车装车"));
        reloaded(a, "上传验车照片");
        assertEquals("待验车", a.data.getStatusText());
        // the hall drops the taken order (OrderEvent 7020)
        assertEquals(before - 1, hallList.getAdapter().getItemCount());
    }

    @Test
    public void showsTheRouteOfTheOrderAndTheActionOfEachStatus() {
        OrderDetailActivity a = open("T2004");
        JSONObject order = OrderTestKit.order("T2004");
        // Positions are stored as longitude,latitude, so index 1 is compared with latitude and
        // index 0 with longitude.
        String[] from = order.getString("start_position").split(",");
        String[] to = order.getString("end_position").split(",");
        assertEquals(Double.parseDouble(from[1]), a.routeHelper.getStartPoint().getLatitude(), 1e-9);
        assertEquals(Double.parseDouble(from[0]), a.routeHelper.getStartPoint().getLongitude(), 1e-9);
        assertEquals(Double.parseDouble(to[1]), a.routeHelper.getEndPoint().getLatitude(), 1e-9);
        assertEquals(Double.parseDouble(to[0]), a.routeHelper.getEndPoint().getLongitude(), 1e-9);
        // The route helper's own location must be 39.990, 116.480, and the navigate test expects
        // the same latitude as start_lat.
        assertEquals(39.990, a.routeHelper.getMyLocation().latitude, 1e-9);
        assertEquals(116.480, a.routeHelper.getMyLocation().longitude, 1e-9);
        assertEquals("运输途中", a.data.getStatusText());
        assertEquals("到达目的地", a.tvConfirm.getText().toString());
        assertEquals(View.VISIBLE, a.tvNavi.getVisibility());
        // Item type 6 is the photo row; for this order two photo links are present and the
        // delivery one is absent.
        View photos = row(a, 6);
        assertNotNull(OrderTestKit.text(photos, "查看验车照片"));
        assertNotNull(OrderTestKit.text(photos, "查看装车照片"));
        assertNull(OrderTestKit.text(photos, "查看交车照片"));

        // Each row is {order id, confirm text, whether confirm is enabled, non-empty if the
        // navigate button shows}. For example, T2006 and T2007 share a label, but only T2007 is
        // enabled.
        String[][] table = {
                {"T2001", "上传验车照片", "true", "nav"}, {"T2003", "上传装车照片", "true", "nav"},
                {"T2005", "上传交车照片", "true", ""}, {"T2006", "确认交付并收款", "false", ""},
                {"T2007", "确认交付并收款", "true", ""}};
        for (String[] t : table) {
            OrderDetailActivity d = open(t[0]);
            assertEquals(t[0], t[1], d.tvConfirm.getText().toString());
            assertEquals(t[0], Boolean.parseBoolean(t[2]), d.tvConfirm.isEnabled());
            assertEquals(t[0], t[3].isEmpty() ? View.GONE : View.VISIBLE, d.tvNavi.getVisibility());
        }
        // a re-check shows the shipper's reason above the button
        OrderDetailActivity recheck = open("T2002");
        assertEquals(View.VISIBLE, recheck.tvPrompt.getVisibility());
        assertTrue(recheck.tvPrompt.getText().toString().startsWith("发单人要求重新验车"));
        // finished and cancelled orders go to the finish screen
        for (String id : new String[]{"T2008", "T2009"}) {
            OrderDetailActivity done = open(id);
            // These orders close the detail and hand their id on to the finish screen.
            assertTrue(done.isFinishing());
            Intent next = shadowOf(done).getNextStartedActivity();
            assertEquals(OrderFinishActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(id, next.getStringExtra("id"));
        }
    }

    @Test
    public void arrivesAtTheDestinationAndGoesOnToTheDeliveryPhotos() {
        String id = OrderTestKit.orderAt(u, 7050);
        OrderDetailActivity a = open(id);
        // with location switched off the driver is sent to the settings
        grantLocation();
        // With permission granted but both providers off, the confirm tap must show the location
        // prompt and leave is_arrive at 0 on the server.
        gps(false);
        Screens.idleFor(600);
        a.tvConfirm.performClick();
        Screens.waitFor(() -> OrderTestKit.popup() != null, 8000);
        assertNotNull(OrderTestKit.text(OrderTestKit.popup(), "未开启定位权限"));
        assertEquals(0, OrderTestKit.order(id).getIntValue("is_arrive"));

        gps(true);
        Screens.idleFor(600);
        a.tvConfirm.performClick();
        // With the providers on, the confirm tap asks for confirmation. That popup's button is
        // clicked after another idle past the click guard.
        Screens.waitFor(() -> OrderTestKit.text(OrderTestKit.popup(), "确认到达") != null, 8000);
        Screens.idleFor(600);
        OrderTestKit.click(OrderTestKit.popup(), "确认到达");
        assertTrue(Screens.waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null, 10000));
        ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(DeliverCarPhotoActivity.class.getName(), next.intent.getComponent().getClassName());
        // The delivery photo screen is started for a result with UPLOAD_DELIVER_CAR_PHOTO_BACK and
        // the same id, and the server now has is_arrive at 1.
        assertEquals(OrderDetailActivity.UPLOAD_DELIVER_CAR_PHOTO_BACK, next.requestCode);
        assertEquals(id, next.intent.getStringExtra("id"));
        assertEquals(1, OrderTestKit.order(id).getIntValue("is_arrive"));
        reloaded(a, "上传交车照片");
        // Once the driver has arrived, the navigate button is gone.
        assertEquals(View.GONE, a.tvNavi.getVisibility());
    }

    @Test
    public void confirmsDeliveryCollectsAndEndsOnTheFinishScreen() {
        String id = OrderTestKit.orderAt(u, 7070);
        OrderDetailActivity a = open(id);
        assertEquals("待收款", a.data.getStatusText());
        Screens.idleFor(600);
        a.tvConfirm.performClick();
        // Confirming an order at 7070 finishes the detail and sets the server status to 7080.
        assertTrue(Screens.waitFor(a::isFinishing, 10000));
        assertEquals(7080, OrderTestKit.order(id).getIntValue("status"));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderFinishActivity.class.getName(), next.getComponent().getClassName());

        // The finish screen is built from the intent the detail started, so it shows that same
        // order with all three photo links.
        OrderFinishActivity done = Robolectric.buildActivity(OrderFinishActivity.class, next).setup().get();
        assertTrue(Screens.waitFor(() -> done.data != null, 10000));
        Screens.idleFor(100);
        View root = done.getWindow().getDecorView();
        assertNotNull(OrderTestKit.text(root, "已完成"));
        assertNotNull(OrderTestKit.text(root, "查看验车照片"));
        assertNotNull(OrderTestKit.text(root, "查看装车照片"));
        assertNotNull(OrderTestKit.text(root, "查看交车照片"));
    }

    @Test
    public void cancelledOrderShowsOnlyTheRouteAndTheGoods() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderFinishActivity.class).putExtra("id", "T2009");
        OrderFinishActivity done = Robolectric.buildActivity(OrderFinishActivity.class, i).setup().get();
        assertTrue(Screens.waitFor(() -> done.data != null, 10000));
        Screens.idleFor(100);
        View root = done.getWindow().getDecorView();
        assertNotNull(OrderTestKit.text(root, "已取消"));
        assertNotNull(OrderTestKit.text(root, OrderTestKit.order("T2009").getString("order_num")));
        assertNull(OrderTestKit.text(root, "查看验车照片"));
        // A cancelled order lists only two items and no photo links.
        assertEquals(2, done.datas.size());
    }

    @Test
    public void navigatesToThePickupAndLaterToTheDestination() {
        grantLocation();
        OrderDetailActivity a = open("T2001");
        Screens.idleFor(600);
        a.tvNavi.performClick();
        Screens.waitFor(() -> OrderTestKit.popup() != null, 8000);
        JSONObject o = OrderTestKit.order("T2001");
        // Before pickup, the destination text joins start_province, start_city and start_address,
        // so navigation targets the start point.
        assertNotNull(OrderTestKit.text(OrderTestKit.popup(), "目的地：" + o.getString("start_province") + o.getString("start_city") + o.getString("start_address")));
        Screens.idleFor(600);
        OrderTestKit.click(OrderTestKit.popup(), "确定");
        Intent navi = shadowOf(a).getNextStartedActivity();
        assertEquals(NaviActivity.class.getName(), navi.getComponent().getClassName());
        // start_lat is the driver's own location, and end_lat and end_lng are the order's start
        // point.
        assertEquals(39.990, navi.getDoubleExtra("start_lat", 0), 1e-9);
        assertEquals(a.routeHelper.getStartPoint().getLatitude(), navi.getDoubleExtra("end_lat", 0), 1e-9);
        assertEquals(a.routeHelper.getStartPoint().getLongitude(), navi.getDoubleExtra("end_lng", 0), 1e-9);

        OrderDetailActivity onTheWay = open("T2004");
        Screens.idleFor(600);
        onTheWay.tvNavi.performClick();
        Screens.waitFor(() -> OrderTestKit.popup() != null, 8000);
        Screens.idleFor(600);
        OrderTestKit.click(OrderTestKit.popup(), "确定");
        navi = shadowOf(onTheWay).getNextStartedActivity();
        // For an order under way, navigation runs from the start point to the end point.
        assertEquals(onTheWay.routeHelper.getStartPoint().getLatitude(), navi.getDoubleExtra("start_lat", 0), 1e-9);
        assertEquals(onTheWay.routeHelper.getEndPoint().getLongitude(), navi.getDoubleExtra("end_lng", 0), 1e-9);

        Activity screen = Robolectric.buildActivity(NaviActivity.class, navi).setup().get();
        assertTrue(((android.widget.TextView) screen.findViewById(R.id.tv_navi_info)).getText().toString().contains("直线距离"));
        Screens.idleFor(600);
        screen.findViewById(R.id.tv_navi_start).performClick();
        // Tapping start ends in this toast because no map app is installed in the test
        // environment.
        assertEquals("未安装高德地图，无法开始导航", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showsTheProgressAndCallsTheRightContact() {
        OrderDetailActivity a = open("T2004");
        // Item type 4 is the contact row; for T2004 it names the recipient.
        View person = row(a, 4);
        assertNotNull(OrderTestKit.text(person, "接车人：" + a.data.getRecipient()));
        Screens.idleFor(600);
        person.findViewById(R.id.rl_order_detail_person_prompt).performClick();
        View steps = OrderTestKit.popup();
        Screens.idleFor(100);
        // The progress popup must show the text of the first entry in the order's history array.
        String first = OrderTestKit.order("T2004").getJSONArray("history").getJSONObject(0).getString("text");
        assertNotNull(OrderTestKit.text(steps, first));

        Screens.idleFor(600);
        person.findViewById(R.id.iv_order_detail_person_call_phone).performClick();
        // For an order under way the call icon dials the recipient; for T2003 the same icon dials
        // the sender.
        assertEquals("tel:" + a.data.getRecipient_phone(), shadowOf(a).getNextStartedActivity().getDataString());

        OrderDetailActivity loading = open("T2003");
        Screens.idleFor(600);
        row(loading, 4).findViewById(R.id.iv_order_detail_person_call_phone).performClick();
        assertEquals("tel:" + loading.data.getSender_phone(), shadowOf(loading).getNextStartedActivity().getDataString());
    }
}
