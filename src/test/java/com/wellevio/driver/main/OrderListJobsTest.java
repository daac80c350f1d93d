/*
 * Checks the four-tab order list under MainActivity's second tab against the orders the test
 * server holds for the driver. myOrders builds the activity, selects that tab and waits until
 * every OrderListFragment child has registered in tabs by its type and has a page other than 1.
 * wholeTabMatches then drives load-more until page is 0 and compares the count and the statuses
 * with in. row scrolls to an order by id so that its holder is laid out before a test taps its
 * buttons.
 */
package com.wellevio.driver.main;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.wellevio.driver.MainActivity;
import com.wellevio.driver.OrderTestKit;
import com.wellevio.driver.main.model.MyOrderBean;
import com.wellevio.driver.order.OrderDetailActivity;
import com.wellevio.driver.order.OrderFinishActivity;
import com.wellevio.logistics.R;
import com.wellevio.testsupport.AppTestRunner;
import com.wellevio.testsupport.Screens;
import com.wellevio.testsupport.Sessions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders, four tabs. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class OrderListJobsTest {

    private MainActivity main;
    /**
     * Indexed by each fragment's type, 0 to 3, which is the same tab number in uses.
     */
    private final OrderListFragment[] tabs = new OrderListFragment[4];

    private MyOrderFragment myOrders() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.activity_main_tab_layout)).getTabAt(1).select();
        Screens.idleFor(100);
        MyOrderFragment my = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Keeps the last MyOrderFragment found. If none is attached it stays null, and the
            // wait below then throws.
            my = f instanceof MyOrderFragment ? (MyOrderFragment) f : my;
        }
        MyOrderFragment m = my;
        assertTrue(Screens.waitFor(() -> {
            Screens.idleFor(50);
            for (Fragment f : m.getChildFragmentManager().getFragments()) {
                OrderListFragment l = (OrderListFragment) f;
                // Every child is cast, so the child manager must hold only OrderListFragment
                // instances.
                tabs[l.type] = l;
            }
            for (OrderListFragment t : tabs) {
                // A tab not yet seen, or still at page 1, keeps the wait going; the whole check is
                // retried up to the 15000 ms limit.
                if (t == null || t.page == 1) {
                    return false;
                }
            }
            return true;
        }, 15000));
        return m;
    }

    /**
     * Tab 1 covers 7030 to 7070 inclusive, tab 2 only 7080, tab 3 only 7090, and tab 0 every
     * status. For example, 7050 belongs to tabs 0 and 1.
     */
    private static boolean in(int tab, int status) {
        switch (tab) {
            case 1: return status >= 7030 && status <= 7070;
            case 2: return status == 7080;
            case 3: return status == 7090;
            default: return true;
        }
    }

    /** Loads every page of the tab and checks it against the driver's orders on the server. */
    private void wholeTabMatches(OrderListFragment t, String driverId) {
        // Page 0 marks the last page. Each round must grow datas, so a load-more that adds nothing
        // fails after 10000 ms.
        while (t.page != 0) {
            int had = t.datas.size();
            t.refreshLayout.autoLoadMore();
            assertTrue(Screens.waitFor(() -> t.datas.size() > had, 10000));
        }
        int expected = 0;
        for (Object o : OrderTestKit.orders()) {
            JSONObject j = (JSONObject) o;
            // Counts the server orders of this driver that fall in the tab; for example, a d1
            // order at 7080 counts for tabs 0 and 2.
            expected += driverId.equals(j.getString("driverId")) && in(t.type, j.getIntValue("status")) ? 1 : 0;
        }
        assertEquals("tab " + t.type, expected, t.datas.size());
        for (MyOrderBean b : t.datas) {
            assertTrue("tab " + t.type + " " + b.getStatus(), in(t.type, b.getStatus()));
        }
    }

    private static View row(OrderListFragment t, String id) {
        for (int i = 0; i < t.datas.size(); i++) {
            if (id.equals(t.datas.get(i).getId())) {
                // Scrolling first lays the row out so its holder can exist. Null still comes back
                // for an id not in datas or a holder not yet bound.
                t.recyclerView.scrollToPosition(i);
                Screens.idleFor(50);
                RecyclerView.ViewHolder vh = t.recyclerView.findViewHolderForAdapterPosition(i);
                return vh == null ? null : vh.itemView;
            }
        }
        return null;
    }

    @Test
    public void fourTabsShowTheDriversOrdersByStateAndOpenTheRightScreen() {
        OrderTestKit.freshClicks();
        Sessions.driverLogin("13800000001");
        myOrders();
        for (OrderListFragment t : tabs) {
            wholeTabMatches(t, "d1");
        }
        // an open order goes to its detail, a finished or cancelled one to the finish screen
        Screens.idleFor(600);
        row(tabs[0], "T2003").findViewById(R.id.rl_my_order_list_total).performClick();
        // The detail screen is started for a result, so it is read from the for-result queue. The
        // finished order T2009 instead starts a plain activity.
        ShadowActivity.IntentForResult detail = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(OrderDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals("T2003", detail.intent.getStringExtra("id"));
        Screens.idleFor(600);
        row(tabs[0], "T2009").findViewById(R.id.rl_my_order_list_total).performClick();
        Intent finish = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderFinishActivity.class.getName(), finish.getComponent().getClassName());
        Screens.idleFor(600);
        row(tabs[2], "T2008").findViewById(R.id.rl_my_order_list_total).performClick();
        // T2008 is listed in the completed tab, and its finish screen receives the same id extra.
        assertEquals("T2008", shadowOf(main).getNextStartedActivity().getStringExtra("id"));
        // contact dials the number of the order
        Screens.idleFor(600);
        View contact = row(tabs[1], "T2003").findViewById(R.id.tv_my_order_list_contact);
        assertEquals("联系发单人", ((android.widget.TextView) contact).getText().toString());
        contact.performClick();
        // The dial URI comes from the order's order_phone field on the server.
        assertEquals("tel:" + OrderTestKit.order("T2003").getString("order_phone"), shadowOf(main).getNextStartedActivity().getDataString());
        // the title icon calls the service line the hall stored
        Screens.settle(8000);
        // The settle before this tap gives the stored service line time to arrive; the popup must
        // then show the call text.
        main.findViewById(R.id.iv_my_order_right).performClick();
        assertNotNull(OrderTestKit.text(OrderTestKit.popup(), "呼叫 400-820-1234"));
    }

    @Test
    public void aCompletedOrderMovesToTheCompletedTab() {
        OrderTestKit.freshClicks();
        String u = Sessions.driverLogin("13800000001").getU();
        // An order of this session at status 7070, so in places it in tab 1.
        String id = OrderTestKit.orderAt(u, 7070);
        myOrders();
        assertNotNull(row(tabs[1], id));
        // Completed-tab size before the finish, used to check that it grows by exactly one.
        int completed = tabs[2].datas.size();

        OrderDetailActivity a = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent(main, OrderDetailActivity.class).putExtra("id", id)).setup().get();
        assertTrue(Screens.waitFor(() -> a.findViewById(R.id.tv_order_detail_confirm).isEnabled()
                && OrderTestKit.text(a.getWindow().getDecorView(), "待收款") != null, 10000));
        // Idles past the click guard's window before the confirm tap.
        Screens.idleFor(1100);
        a.findViewById(R.id.tv_order_detail_confirm).performClick();
        assertTrue(Screens.waitFor(a::isFinishing, 10000));
        // the finish posts OrderEvent 7080: the completed tab reloads, the ongoing one too
        assertTrue(Screens.waitFor(() -> tabs[2].datas.size() == completed + 1 && row(tabs[1], id) == null, 10000));
        // Confirms the order is now listed in the completed tab itself, not just that the count
        // rose.
        assertNotNull(row(tabs[2], id));
    }
}
