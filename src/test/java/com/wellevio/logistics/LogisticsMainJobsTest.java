/*
 * Checks the logistics home screen against the stub server in three areas: which bottom tabs
 * appear for a given account, the pop-up for unread check-car tasks and how reading one changes
 * the stub's records, and the version update dialog leading to the installer. Each test signs in
 * through Sessions and builds MainActivity with home(), which waits for the tabs. Dialogs are then
 * found with shown(), which keeps only those belonging to that activity, because dialogs from
 * earlier screens in the same test stay in the shadow's list.
 */
package com.wellevio.logistics;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.wellevio.logistics.business.hotorder.HotOrderFragment;
import com.wellevio.logistics.business.order.OrderFragment;
import com.wellevio.logistics.business.order.detail.OrderDetialActivity;
import com.wellevio.logistics.mvp.login.bean.LoginBean;
import com.wellevio.logistics.views.NewCheckCarTaskDialog;
import com.wellevio.logistics.views.VersionUpdateDialog;
import com.wellevio.testsupport.AppTestRunner;
import com.wellevio.testsupport.Screens;
import com.wellevio.testsupport.Sessions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The logistics home's tabs by role, the new check-car task pop-up and the version update. */
@RunWith(AppTestRunner.class)
public class LogisticsMainJobsTest {

    /**
     * Reads the label from each tab's custom view in order. An empty list means the tabs are not
     * built yet.
     */
    private static List<String> tabs(MainActivity main) {
        TabLayout layout = main.findViewById(R.id.activity_main_tab_layout);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < layout.getTabCount(); i++) {
            names.add(((TextView) layout.getTabAt(i).getCustomView().findViewById(R.id.tab_widget_content)).getText().toString());
        }
        return names;
    }

    /**
     * Builds the home screen and waits up to 8 seconds for at least one tab, since the tabs appear
     * only later.
     */
    private static MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Screens.waitFor(() -> !tabs(main).isEmpty(), 8000));
        return main;
    }

    /**
     * Walks each shown dialog's context down the ContextWrapper chain until it reaches owner or a
     * context that is not a wrapper. The loop must stop at owner because an activity is itself a
     * ContextWrapper. Returns the first matching dialog that is still showing, or null.
     */
    private static <T extends Dialog> T shown(Class<T> type, MainActivity owner) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            android.content.Context c = d.getContext();
            while (c instanceof android.content.ContextWrapper && c != owner) {
                c = ((android.content.ContextWrapper) c).getBaseContext();
            }
            if (type.isInstance(d) && d.isShowing() && c == owner) {
                return type.cast(d);
            }
        }
        return null;
    }

    @Test
    public void tabsFollowTheRoleTheServerGives() {
        LoginBean manager = Sessions.logisticsLogin("13900000001");
        // Sets member to 0 in the local record, so the later check proves the value 1 was written
        // during startup.
        ContentValues stale = new ContentValues();
        stale.put("member", 0);
        LitePal.update(LoginBean.class, stale, manager.getId());
        MainActivity main = home();
        assertEquals(java.util.Arrays.asList("热门货源", "订单", "消息", "我的"), tabs(main));
        // Fragment tags follow the page, not its tab position: hot orders use tag_0, and orders
        // keep tag_1 even when orders is the first tab, as it is for staff.
        Fragment first = main.getSupportFragmentManager().findFragmentByTag("bottom_navigation_tag_0");
        assertTrue(first instanceof HotOrderFragment);
        assertEquals(1, LitePal.findFirst(LoginBean.class).getMember());
        // After settling, no update dialog is shown for this account.
        Screens.settle(8000);
        assertNull(shown(VersionUpdateDialog.class, main));

        Sessions.logisticsLogin("13900000002");
        MainActivity staff = home();
        assertEquals(java.util.Arrays.asList("订单", "消息", "我的"), tabs(staff));
        assertTrue(staff.getSupportFragmentManager().findFragmentByTag("bottom_navigation_tag_1") instanceof OrderFragment);
    }

    @Test
    public void newCheckTaskPopsUpUntilItIsRead() {
        Sessions.logisticsLogin("13900000005");
        MainActivity main = home();
        // The dialog shows the newer unread task first. Confirming it adds "105" to the record's
        // readBy list and opens the task's detail for a result.
        assertTrue(Screens.waitFor(() -> shown(NewCheckCarTaskDialog.class, main) != null, 8000));
        NewCheckCarTaskDialog task = shown(NewCheckCarTaskDialog.class, main);
        assertEquals("LG202406110012", ((TextView) task.findViewById(R.id.id_order_info_sn_tv)).getText().toString());
        assertEquals("苏州", ((TextView) task.findViewById(R.id.id_to_tv)).getText().toString());
        task.findViewById(R.id.id_show_tv).performClick();
        assertTrue(Screens.waitFor(() -> Sessions.record("transportOrders", "orderSn", "LG202406110012").getJSONArray("readBy").contains("105"), 8000));
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderDetialActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("LG202406110012", detail.getStringExtra("orderSn"));
        // The same start is also read from the for-result list to check its request code.
        assertEquals(MainActivity.PUSH_DIALOG_TO_DETAIL_REQUEST_CODE, shadowOf(main).getNextStartedActivityForResult().requestCode);
        // Back from the detail, the orders tab turns to its "待验车" page.
        ViewPager pages = main.getSupportFragmentManager().findFragmentByTag("bottom_navigation_tag_1").getView().findViewById(R.id.vp_content);
        // The orders pager starts on page 0 and moves to page 1 once the detail returns, even with
        // RESULT_CANCELED.
        assertEquals(0, pages.getCurrentItem());
        shadowOf(main).receiveResult(detail, android.app.Activity.RESULT_CANCELED, null);
        assertTrue(Screens.waitFor(() -> pages.getCurrentItem() == 1, 8000));

        // The next home screen shows the older unread task. Cancelling also marks it read but
        // opens nothing.
        MainActivity again = home();
        assertTrue(Screens.waitFor(() -> shown(NewCheckCarTaskDialog.class, again) != null, 8000));
        NewCheckCarTaskDialog older = shown(NewCheckCarTaskDialog.class, again);
        assertEquals("LG202406110011", ((TextView) older.findViewById(R.id.id_order_info_sn_tv)).getText().toString());
        older.findViewById(R.id.id_cancle_tv).performClick();
        assertTrue(Screens.waitFor(() -> Sessions.record("transportOrders", "orderSn", "LG202406110011").getJSONArray("readBy").contains("105"), 8000));
        assertNull(shadowOf(again).getNextStartedActivity());

        // With both tasks read, no pop-up appears once the home screen settles.
        MainActivity read = home();
        Screens.settle(8000);
        assertNull(shown(NewCheckCarTaskDialog.class, read));
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() {
        Sessions.logisticsLogin("13900000001");
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Sets the installed package's version code to 21 before the home screen starts. With that
        // value the update dialog appears and 21 is stored under release_versionCode.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg).versionCode = 21;
        MainActivity main = home();
        assertTrue(Screens.waitFor(() -> shown(VersionUpdateDialog.class, main) != null, 8000));
        VersionUpdateDialog update = shown(VersionUpdateDialog.class, main);
        assertEquals("修复已知问题", ((TextView) update.findViewById(R.id.tv_dialog_content)).getText().toString());
        assertEquals(21, main.getSharedPreferences("release_notes", 0).getInt("release_versionCode", -1));

        // Without leave to install unknown apps the settings screen comes first.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(false);
        // The first confirm only sends the user to the unknown-sources settings, started for a
        // result with INSTALL_REQUEST_CODE.
        update.findViewById(R.id.tv_dialog_confirm).performClick();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(main).getNextStartedActivity().getAction());
        assertEquals(MainActivity.INSTALL_REQUEST_CODE, shadowOf(main).getNextStartedActivityForResult().requestCode);

        // With installs allowed and storage granted, confirming downloads the package. The wait
        // here is 10 seconds, longer than elsewhere, and ends in an ACTION_VIEW of an .apk with
        // the package-archive type.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        update.findViewById(R.id.tv_dialog_confirm).performClick();
        assertTrue(Screens.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null, 10000));
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath(), install.getData().getPath().endsWith(".apk"));
    }
}
