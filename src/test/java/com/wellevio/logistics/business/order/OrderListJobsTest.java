/*
 * Covers the transport order list: tabs and their badges, search, and the row buttons that allot,
 * transfer or open the next step's screen. It also holds public helpers that the other order tests
 * import: jpeg, answerPicker, order, shown and toastIs. Each test logs in a stub account and
 * builds MainActivity on the orders tab by index. page() then finds the list of whichever pager
 * page is visible inside OrderFragment's child fragments. After that the test waits for rows, taps
 * a row button and checks dialogs, toasts, started intents or the stub server's order record. List
 * rows are only inspected after waiting for their view holder, since the list lays them out
 * asynchronously.
 */
package com.wellevio.logistics.business.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.wellevio.logistics.MainActivity;
import com.wellevio.logistics.R;
import com.wellevio.logistics.business.order.detail.CheckCarActivity;
import com.wellevio.logistics.business.order.detail.CheckSelectCarActivity;
import com.wellevio.logistics.business.order.detail.OrderDetialActivity;
import com.wellevio.logistics.business.order.detail.StartTransportActivity;
import com.wellevio.logistics.mvp.home.bean.CarListInfoBean;
import com.wellevio.logistics.permission.LocationHelperUtil;
import com.wellevio.logistics.views.CustomBottomDialog;
import com.wellevio.logistics.views.MsgDialog;
import com.wellevio.testsupport.AppTestRunner;
import com.wellevio.testsupport.Screens;
import com.wellevio.testsupport.Sessions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Transport order list by tab and its row actions, assign / transfer. Company C003 of the stub seed belongs to these order tests:
 * 13900000031 manager, 32 checker-driver-giver, 33 driver without the checker role, 34 the receiver of assignments.
 * Also holds the helpers the other order tests share.
 */
@RunWith(AppTestRunner.class)
public class OrderListJobsTest {

    /** A small real JPEG on disk, as the album or the camera hands over. */
    public static String jpeg() {
        try {
            File f = File.createTempFile("shot", ".jpg");
            // A 24x16 RGB image without alpha, which ImageIO's JPEG writer accepts; each call
            // writes a new temp file and returns its absolute path.
            ImageIO.write(new BufferedImage(24, 16, BufferedImage.TYPE_INT_RGB), "jpg", f);
            return f.getAbsolutePath();
        } catch (Exception e) {
            // Checked IO errors become unchecked so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** Answers the photo picker the activity opened last with one picture; returns the picker's intent. */
    public static Intent answerPicker(Activity activity) {
        // Takes the last start-for-result off the queue and answers it with one fresh JPEG path
        // under "select_result"; the intent is returned so the caller can check which picker was
        // opened.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(jpeg());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        return picker.intent;
    }

    /** The stub server's record of a transport order. */
    public static JSONObject order(String orderSn) {
        // Null when the stub server has no order with that number.
        return Sessions.record("transportOrders", "orderSn", orderSn);
    }

    /** The dialog of that type shown last (waits a while for one to show). */
    public static <T extends Dialog> T shown(Class<T> type) {
        // Waits up to five seconds but does not fail; the result can still be null.
        Screens.waitFor(() -> lastShown(type) != null, 5000);
        return lastShown(type);
    }

    private static <T extends Dialog> T lastShown(Class<T> type) {
        T found = null;
        // Every shown dialog is checked and the last matching one still on screen wins, so an
        // earlier dismissed dialog of the same type is ignored.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                found = type.cast(d);
            }
        }
        return found;
    }

    public static boolean toastIs(String text) {
        // Only the latest toast is compared, so a toast shown after the expected one makes this
        // false.
        return Screens.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    private static AppCompatActivity mainOnOrders(int tab) {
        AppCompatActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.activity_main_tab_layout);
        Screens.waitFor(() -> tabs.getTabCount() > 0, 5000);
        // The tab is chosen by index, not label; the wait for the order page may time out, and
        // callers then get a null page.
        tabs.getTabAt(tab).select();
        Screens.waitFor(() -> page(main) != null, 5000);
        return main;
    }

    private static OrderFragment orders(AppCompatActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Fragments without a view are skipped, so a fragment not yet created or already torn
            // down is never returned.
            if (f instanceof OrderFragment && f.getView() != null) {
                return (OrderFragment) f;
            }
        }
        return null;
    }

    /** The list the visible order tab shows. */
    private static RecyclerView page(AppCompatActivity main) {
        OrderFragment of = orders(main);
        if (of == null) {
            return null;
        }
        for (Fragment f : of.getChildFragmentManager().getFragments()) {
            // The pager marks only its shown page as user-visible, so this returns the list of the
            // current tab.
            if (f.getUserVisibleHint() && f.getView() != null) {
                return f.getView().findViewById(R.id.rcy_car_list);
            }
        }
        return null;
    }

    /** Orders on the list (the adapter counts its empty view as a row). */
    private static int rows(RecyclerView list) {
        // Counting the adapter's data instead of getItemCount leaves out the empty view, so an
        // empty list gives 0.
        return ((BaseQuickAdapter) list.getAdapter()).getData().size();
    }

    private static String rowText(RecyclerView list, int pos, int id) {
        // The view holder is null until the row is laid out, so callers wait for it before
        // reading.
        return ((TextView) list.findViewHolderForAdapterPosition(pos).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void staffSeesOwnOrdersWithTabBadgesAndSearches() {
        Sessions.logisticsLogin("13900000033");
        AppCompatActivity main = mainOnOrders(0);
        RecyclerView list = page(main);
        assertTrue(Screens.waitFor(() -> rows(list) == 3, 5000));
        // Indentation after each line break is stripped so the expected tab and badge sequence can
        // be matched as flat text.
        String screen = Screens.describe(main).replaceAll("\n\\s+", "\n");
        // five tabs for staff; the badges count the waiting orders: 1 to check, none to start, 1 on the road, 1 to hand over
        assertTrue(screen, screen.contains("button: 全部\nbutton: 待验车\ntext: 1\nbutton: 待运输\nbutton: 待送达\ntext: 1\n"
                + "button: 待交车\ntext: 1\n") && !screen.contains("待派单"));
        assertEquals("湛江", rowText(list, 0, R.id.tv_end));
        assertEquals("确认交车", rowText(list, 0, R.id.tv_re_check));

        OrderFragment of = orders(main);
        of.getView().findViewById(R.id.ll_search_top).performClick();
        EditText search = of.getView().findViewById(R.id.et_search);
        search.setText("汕头");
        // the screen searches on the Enter key (an editor action with a key-down event)
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // The list must narrow to the single matching order and have its first row laid out before
        // its text is read.
        assertTrue(Screens.waitFor(() -> rows(list) == 1 && list.findViewHolderForAdapterPosition(0) != null
                && "汕头".equals(rowText(list, 0, R.id.tv_end)), 5000));
        assertEquals("车辆到达", rowText(list, 0, R.id.tv_re_check));
    }

    @Test
    public void blockedOperationOnlyShowsTheServersTip() {
        Sessions.logisticsLogin("13900000033");
        AppCompatActivity main = mainOnOrders(0);
        RecyclerView list = page(main);
        assertTrue(Screens.waitFor(() -> rows(list) == 3, 5000));
        // Scrolling gives the third row a view holder; the wait is short and its result is not
        // checked because the next line reads the row anyway.
        list.scrollToPosition(2);
        Screens.waitFor(() -> list.findViewHolderForAdapterPosition(2) != null, 2000);
        assertEquals("珠海", rowText(list, 2, R.id.tv_end));
        // The row's action is refused by the server, whose tip text is shown in a MsgDialog.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_re_check).performClick();
        Dialog tip = shown(MsgDialog.class);
        assertTrue(tip.isShowing());
        assertEquals("您没有该操作的权限，请联系管理员", ((TextView) tip.findViewById(R.id.et_dialog_input)).getText().toString());
        Intent next = shadowOf(main).getNextStartedActivity();
        // Intents for the permission bridge screen are dropped, so only an order screen started by
        // the tap would fail the null check.
        while (next != null && next.getComponent().getClassName().endsWith(".BridgeActivity")) {
            next = shadowOf(main).getNextStartedActivity(); // the location permission prompt that MainActivity asks for
        }
        assertNull(next);
    }

    @Test
    public void managerAllotsAWaitingOrderToStaff() {
        Sessions.logisticsLogin("13900000031");
        AppCompatActivity main = mainOnOrders(1);
        ViewPager pages = orders(main).getView().findViewById(R.id.vp_content);
        // The manager's pager has six pages, one more than the five tabs staff see.
        assertEquals(6, pages.getAdapter().getCount());
        // Switching pages changes which child fragment is user-visible, so page(main) now returns
        // page 1's list.
        pages.setCurrentItem(1);
        RecyclerView list = page(main);
        assertTrue(Screens.waitFor(() -> rows(list) == 1 && list.findViewHolderForAdapterPosition(0) != null, 5000));
        assertEquals("深圳", rowText(list, 0, R.id.tv_end));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_re_check).performClick();

        CustomBottomDialog picker = shown(CustomBottomDialog.class);
        ListView staff = picker.getListView();
        // The staff list loads asynchronously; three entries are expected for this company, and
        // the right-hand text is shown to the manager.
        assertTrue(Screens.waitFor(() -> staff.getAdapter().getCount() == 3, 5000));
        assertEquals(View.VISIBLE, picker.getRightTv().getVisibility());
        // getView with a null convertView builds the row fresh; tapping it assigns the order to
        // that person.
        View receiver = staff.getAdapter().getView(2, null, staff);
        assertEquals("秦交付", ((TextView) receiver.findViewById(R.id.id_name_tv)).getText().toString());
        receiver.performClick();
        assertTrue(toastIs("分配成功"));
        // On the stub server the order now has assignee "304" and status 1, and it leaves the
        // waiting page, which ends up empty.
        JSONObject o = order("LG202407010301");
        assertEquals("304", o.getString("assignee"));
        assertEquals(1, o.getIntValue("status"));
        assertTrue(Screens.waitFor(() -> rows(list) == 0, 5000));
    }

    @Test
    public void staffTransfersTheirOrderToAColleague() {
        Sessions.logisticsLogin("13900000032");
        AppCompatActivity main = mainOnOrders(0);
        RecyclerView list = page(main);
        assertTrue(Screens.waitFor(() -> rows(list) > 1 && list.findViewHolderForAdapterPosition(0) != null, 5000));
        assertEquals("阳江", rowText(list, 0, R.id.tv_end));
        // The transfer button must be visible on this account's row before it is tapped.
        View transfer = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_change_receiver);
        assertEquals(View.VISIBLE, transfer.getVisibility());
        transfer.performClick();

        CustomBottomDialog picker = shown(CustomBottomDialog.class);
        ListView staff = picker.getListView();
        // For a transfer the picker lists two people for this account, and index 1 is the
        // colleague who receives it.
        assertTrue(Screens.waitFor(() -> staff.getAdapter().getCount() == 2, 5000));
        View receiver = staff.getAdapter().getView(1, null, staff);
        assertEquals("秦交付", ((TextView) receiver.findViewById(R.id.id_name_tv)).getText().toString());
        // staff may not edit colleagues from the picker
        assertEquals(View.GONE, receiver.findViewById(R.id.id_edit_iv).getVisibility());
        receiver.performClick();
        assertTrue(toastIs("转单成功"));
        assertEquals("304", order("LG202407010311").getString("assignee"));
        // The transferred order leaves this account's list, so the first row must show a different
        // destination.
        assertTrue(Screens.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null
                && !"阳江".equals(rowText(list, 0, R.id.tv_end)), 5000));
    }

    /** Taps the action button on the row of that order. */
    private static void act(RecyclerView list, String orderSn) {
        // Scans all rows and keeps the last one whose order number matches; pos stays -1 if none
        // does.
        List<?> rows = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        int pos = -1;
        for (int i = 0; i < rows.size(); i++) {
            pos = orderSn.equals(((CarListInfoBean) rows.get(i)).getOrderSn()) ? i : pos;
        }
        // Copied into a final local so the lambda below can read it.
        int row = pos;
        list.scrollToPosition(row);
        // Fails with the order number as message if the order is not on the list or its row is not
        // laid out within two seconds.
        assertTrue(orderSn, row >= 0 && Screens.waitFor(() -> list.findViewHolderForAdapterPosition(row) != null, 2000));
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_re_check).performClick();
    }

    @Test
    public void rowActionsOpenTheScreenOfTheirStep() {
        Sessions.logisticsLogin("13900000032");
        // Permission granted and location and GPS switched on, so starting transport is not
        // stopped by a location prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LocationHelperUtil.LOCATION_PERMISSIONS);
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setLocationEnabled(true);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        AppCompatActivity main = mainOnOrders(0);
        RecyclerView list = page(main);
        assertTrue(Screens.waitFor(() -> rows(list) > 5, 5000));

        act(list, "LG202407010305");
        Intent check = shadowOf(main).getNextStartedActivity();
        assertEquals(CheckCarActivity.class.getName(), check.getComponent().getClassName());
        // The check screen is opened with opCode 1, and the select-car screen gets the order id
        // under "oId".
        assertEquals(1, check.getIntExtra("opCode", 0));
        act(list, "LG202407010303");
        Intent select = shadowOf(main).getNextStartedActivity();
        assertEquals(CheckSelectCarActivity.class.getName(), select.getComponent().getClassName());
        assertEquals("6303", select.getStringExtra("oId"));

        // start transport (location allowed and on): when it comes back done, the order's detail opens
        act(list, "LG202407010307");
        // A one-slot array lets the lambda keep what it polled; each poll takes one
        // start-for-result off the queue, so non-matching ones are dropped.
        ShadowActivity.IntentForResult[] transport = new ShadowActivity.IntentForResult[1];
        assertTrue(Screens.waitFor(() -> (transport[0] = shadowOf(main).getNextStartedActivityForResult()) != null
                && StartTransportActivity.class.getName().equals(transport[0].intent.getComponent().getClassName()), 5000));
        // Answering the transport screen with RESULT_OK and the order number makes MainActivity
        // open that order's detail.
        shadowOf(main).receiveResult(transport[0].intent, Activity.RESULT_OK, new Intent().putExtra("orderSn", "LG202407010307"));
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderDetialActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("LG202407010307", detail.getStringExtra("orderSn"));
    }
}
