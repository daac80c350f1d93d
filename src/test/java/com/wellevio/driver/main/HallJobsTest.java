/*
 * Exercises the order hall on the main screen's home tab by driving the home fragment's refresh
 * layout, condition bar and list rows, then reading fields such as datas, page, sort and the city
 * ids. home(phone) is the usual entry: it logs a driver in, builds the main activity, waits until
 * the sort options are loaded and lets startup work settle, so the first page of ten orders is
 * present. Picker screens and popups are answered by building the started activities by hand and
 * feeding their result intents back into the main activity.
 */
package com.wellevio.driver.main;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.wellevio.driver.DriverApp;
import com.wellevio.driver.MainActivity;
import com.wellevio.driver.OrderTestKit;
import com.wellevio.driver.common.ChooseCityActivity;
import com.wellevio.driver.main.model.HomeOrderBean;
import com.wellevio.driver.order.OrderDetailActivity;
import com.wellevio.logistics.R;
import com.wellevio.logistics.permission.LocationHelperUtil;
import com.wellevio.logistics.utils.LocationUtil;
import com.wellevio.testsupport.AppTestRunner;
import com.wellevio.testsupport.Screens;
import com.wellevio.testsupport.Sessions;
import com.melrenia.wellevio.authsdk.cms.sj.DriverAuthIndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order hall on the Home tab. */
@RunWith(AppTestRunner.class)
public class HallJobsTest {

    private MainActivity main;

    /**
     * Scans every attached fragment and keeps the last HomeFragment found; it returns null if
     * there is none.
     */
    private HomeFragment home() {
        HomeFragment home = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            home = f instanceof HomeFragment ? (HomeFragment) f : home;
        }
        return home;
    }

    private HomeFragment home(String phone) {
        Sessions.driverLogin(phone);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final HomeFragment h = home();
        // h is fetched once, before the wait, so the wait only succeeds if the fragment already
        // existed after setup; non-null sortInfoBeans marks the first load.
        assertTrue(Screens.waitFor(() -> h != null && h.sortInfoBeans != null, 10000));
        // Gives the remaining startup work time to finish before any test reads the list.
        Screens.settle(8000);
        return h;
    }

    private static View firstRow(HomeFragment h) {
        Screens.idleFor(100);
        RecyclerView.ViewHolder vh = h.recyclerView.findViewHolderForAdapterPosition(0);
        // Fails with a clear assertion instead of a null pointer when row 0 is not laid out after
        // the short idle.
        assertNotNull(vh);
        return vh.itemView;
    }

    @Test
    public void hallPagesToTheEndAndRefreshes() {
        HomeFragment h = home("13800000001");
        int open = OrderTestKit.openCount();
        // More than ten open orders are needed, because one page holds ten.
        assertTrue("the hall needs more than one page", open > 10);
        assertEquals(10, h.datas.size());
        assertEquals("400-820-1234", DriverApp.getAppContext().getServicePhone());
        assertEquals(View.GONE, h.llAuth.getVisibility());
        // autoLoadMore is true while more pages can be loaded, and each round waits for the list
        // to grow; after the last round every open order is shown.
        while (h.refreshLayout.autoLoadMore()) {
            int had = h.datas.size();
            assertTrue(Screens.waitFor(() -> h.datas.size() > had, 10000));
        }
        assertEquals(open, h.datas.size());
        assertEquals(0, h.page);

        // Refreshing drops back to the first ten orders and makes loading more possible again.
        h.refreshLayout.autoRefresh();
        assertTrue(Screens.waitFor(() -> h.datas.size() == 10, 10000));
        assertTrue(h.refreshLayout.autoLoadMore());
    }

    @Test
    public void withLocationOnTheFirstPageWaitsForTheFirstLocationResult() throws Exception {
        // screens of earlier tests stay registered with the LocationUtil singleton: drop them
        java.lang.reflect.Field f = LocationUtil.class.getDeclaredField("callBacks");
        // The list field is private, hence reflection; it must be cleared before the new screen
        // registers its own callback.
        f.setAccessible(true);
        ((java.util.List<?>) f.get(LocationUtil.getInstance(RuntimeEnvironment.getApplication()))).clear();
        // With location permissions granted, the fragment holds back its first page until a
        // location result arrives, so the list stays empty until onLocationChanged is called.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LocationHelperUtil.LOCATION_PERMISSIONS);
        Sessions.driverLogin("13800000001");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.settle(8000);
        HomeFragment h = home();
        assertTrue(h.hasLocationPermissions);
        assertTrue(h.datas.isEmpty());
        // the location SDK reports (here: a failed fix); the hall loads then
        AMapLocation failed = new AMapLocation("gps");
        // A nonzero error code is enough, since the hall loads whether or not the fix succeeded.
        failed.setErrorCode(12);
        LocationUtil.getInstance(main).onLocationChanged(failed);
        assertTrue(Screens.waitFor(() -> h.datas.size() == 10, 10000));
    }

    @Test
    public void filtersByOriginCityAndDestinationNation() {
        HomeFragment h = home("13800000001");
        h.conditionView.getLl_first_condition().performClick();
        // The first condition opens the city picker for a result; the test builds the picker from
        // that intent and later returns the picker's result intent to the main activity.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ChooseCityActivity.class.getName(), pick.intent.getComponent().getClassName());

        Activity choose = Robolectric.buildActivity(ChooseCityActivity.class, pick.intent).setup().get();
        assertTrue(Screens.waitFor(() -> OrderTestKit.text(choose.getWindow().getDecorView(), "广东省") != null, 10000));
        OrderTestKit.click(choose.findViewById(R.id.index_able_layout), "广东省");
        View cities = choose.findViewById(R.id.index_able_layout_right);
        assertTrue(Screens.waitFor(() -> {
            // The city pane on the right renders only as frames run, so frames are advanced inside
            // the poll.
            OrderTestKit.frames(choose, 400);
            return OrderTestKit.text(cities, "深圳市") != null;
        }, 10000));
        OrderTestKit.click(cities, "深圳市");
        assertTrue(choose.isFinishing());
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(choose).getResultIntent());

        assertEquals("广东省-深圳市", h.conditionView.getTv_first_condition().getText().toString());
        // Waits until the start city id is set, a reload has moved page off 1, and results have
        // arrived; every row must then start in the chosen city.
        assertTrue(Screens.waitFor(() -> "440300".equals(h.startCityId) && h.page != 1 && !h.datas.isEmpty(), 10000));
        for (HomeOrderBean o : h.datas) {
            assertEquals("深圳市", o.getStart_city());
        }

        // 全国 comes back at once with the province alone and clears that end's filter
        h.conditionView.getLl_second_condition().performClick();
        pick = shadowOf(main).getNextStartedActivityForResult();
        Activity choose2 = Robolectric.buildActivity(ChooseCityActivity.class, pick.intent).setup().get();
        assertTrue(Screens.waitFor(() -> OrderTestKit.text(choose2.getWindow().getDecorView(), "全国") != null, 10000));
        OrderTestKit.click(choose2.findViewById(R.id.index_able_layout), "全国");
        Intent back = shadowOf(choose2).getResultIntent();
        // With no city extra in the result, the fragment sets the end province id to "0" and the
        // end city id to empty.
        assertFalse(back.hasExtra("city"));
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, back);
        assertEquals("目的地：全国", h.conditionView.getTv_second_condition().getText().toString());
        assertEquals("0", h.endProvinceId);
        assertEquals("", h.endCityId);
    }

    @Test
    public void sortsByHighestFreight() {
        HomeFragment h = home("13800000001");
        // The third condition opens a popup of sort options; choosing one sets sort to 1, marks
        // that option as chosen, and reloads the list with money non-increasing from row to row.
        h.conditionView.getLl_third_condition().performClick();
        Screens.idleFor(100);
        View list = OrderTestKit.popup();
        assertNotNull(list);
        OrderTestKit.click(list, "运费最高");
        assertEquals("运费最高", h.conditionView.getTv_third_condition().getText().toString());
        assertTrue(Screens.waitFor(() -> h.sort == 1 && h.page != 1, 10000));
        for (int i = 1; i < h.datas.size(); i++) {
            assertTrue(Double.parseDouble(h.datas.get(i - 1).getMoney()) >= Double.parseDouble(h.datas.get(i).getMoney()));
        }
        assertTrue(h.sortInfoBeans.get(1).isChoose());
    }

    @Test
    public void certifiedDriverGrabsAnOrderIntoItsDetail() {
        HomeFragment h = home("13800000001");
        String id = h.datas.get(0).getId();
        firstRow(h).findViewById(R.id.tv_home_order_ok).performClick();
        // The grab runs an asynchronous pre-check before it opens the detail screen, so the test
        // waits for the start-for-result.
        assertTrue(Screens.waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null, 10000));
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(OrderDetailActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(id, next.intent.getStringExtra("id"));
        // the pre-check takes nothing: the order stays in the hall
        assertEquals(7020, OrderTestKit.order(id).getIntValue("status"));
    }

    @Test
    public void uncertifiedDriverIsRemindedAndCannotGrab() {
        // A different driver whose account is not certified; the app's auth value reads 0 for this
        // driver.
        HomeFragment h = home("13811110020");
        // the reminder on opening the hall
        View dialog = OrderTestKit.popup();
        assertNotNull(OrderTestKit.text(dialog, "快去认证吧"));
        OrderTestKit.click(dialog, "去认证");
        assertEquals(DriverAuthIndexActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.VISIBLE, h.llAuth.getVisibility());
        assertEquals(0, DriverApp.getAppContext().getAuth());

        // grabbing shows the certify prompt instead of opening the order
        Screens.idleFor(600);
        firstRow(h).findViewById(R.id.tv_home_order_ok).performClick();
        dialog = OrderTestKit.popup();
        assertNotNull(OrderTestKit.text(dialog, "未完成司机认证"));
        Screens.idleFor(600);
        OrderTestKit.click(dialog, "去认证");
        assertEquals(DriverAuthIndexActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Only the certify screen started; the order detail never opened.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
