/*
 * Drives the logged-in logistics app through Robolectric, one user job per test: log a stub
 * account in through Sessions, build MainActivity on a bottom tab chosen by its label, then click
 * views. Each test then checks the screen that was started, the dialog, popup or toast that was
 * shown, or the stub server's records. tab() and startedBy() are the shared steps. startedBy()
 * takes the next started intent off the shadow's queue, so every click it makes is read exactly
 * once, in click order. Tests that log in a second time build a new MainActivity afterwards, so
 * the screen is drawn for the new account.
 */
package com.wellevio.logistics;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellevio.logistics.business.hotorder.activity.HotOrderDetailActivity;
import com.wellevio.logistics.business.order.detail.OrderDetialActivity;
import com.wellevio.logistics.business.user.AboutUsActivity;
import com.wellevio.logistics.business.user.ShareAcitivity;
import com.wellevio.logistics.business.user.UserServiceActivity;
import com.wellevio.logistics.commlib.utils.SharedUtil;
import com.wellevio.logistics.mvp.location.UploadLocationMsgPresenterImpl;
import com.wellevio.logistics.mvp.login.bean.LoginBean;
import com.wellevio.logistics.mvp.login.bean.TipsTransformBean;
import com.wellevio.logistics.net.HRetrofitNetUtils;
import com.wellevio.paybag.activity.pay.money.V40MyMoneyActivityNew;
import com.wellevio.paybag.utils.GlobalUtils;
import com.wellevio.testsupport.AppTestRunner;
import com.wellevio.testsupport.Screens;
import com.wellevio.testsupport.Sessions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages, the user centre, the share poster, about and agreements, logout, the location upload. */
@RunWith(AppTestRunner.class)
public class LogisticsUserJobsTest {

    /** Home with the given bottom tab (by its label) selected. */
    private static MainActivity tab(String label) {
        // setup() takes the activity through create, start and resume, so its layout and tab bar
        // exist before they are looked up.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.activity_main_tab_layout);
        // The tabs are filled in after setup, so this waits up to eight seconds for at least one;
        // the assert fails the test if none appear.
        assertTrue(Screens.waitFor(() -> tabs.getTabCount() > 0, 8000));
        // Every tab is scanned and each one whose custom label matches is selected; with no match
        // nothing is selected and the default tab stays. contentEquals compares against the
        // CharSequence as it is.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TextView name = tabs.getTabAt(i).getCustomView().findViewById(R.id.tab_widget_content);
            if (label.contentEquals(name.getText())) {
                tabs.getTabAt(i).select();
            }
        }
        // Lets the work started by the selection, such as loading that tab's page, finish before
        // callers look up its views.
        Screens.settle(8000);
        return main;
    }

    /**
     * Clicks a view and returns the started activity's class name plus its extras as
     * Bundle.toString renders them, e.g. "…HotOrderDetailActivity Bundle[{id=9004}]", so callers
     * compare one string or its prefix.
     */
    private static String startedBy(Activity from, View click) {
        click.performClick();
        // This removes the intent from the shadow's queue, so a later call sees only what was
        // started after it.
        Intent next = shadowOf(from).getNextStartedActivity();
        return next.getComponent().getClassName() + " " + next.getExtras();
    }

    @Test
    public void messagesListAndOpenTheirHotOrderOrTransportOrder() {
        Sessions.logisticsLogin("13900000005");
        MainActivity main = tab("消息");
        RecyclerView list = main.findViewById(R.id.frag_message_recycler);
        // The list is not attached to a real window, so it is measured and laid out by hand at
        // 1080x1920 on every poll; only then do rows become children, and the wait ends once two
        // are there.
        assertTrue(Screens.waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            return list.getChildCount() >= 2;
        }, 8000));
        assertEquals("新的询价", ((TextView) list.getChildAt(0).findViewById(R.id.item_message_title_tv)).getText().toString());
        // Only the first message row's extras are fixed exactly; the second row's bundle is
        // matched by prefix because it goes on past the order number.
        assertEquals(HotOrderDetailActivity.class.getName() + " Bundle[{id=9004}]", startedBy(main, list.getChildAt(0)));
        assertTrue(startedBy(main, list.getChildAt(1)).startsWith(OrderDetialActivity.class.getName() + " Bundle[{orderSn=LG202406110011"));
    }

    @Test
    public void userCentreShowsTheAccountAndItsRowsByRole() {
        // The customer line is stored as JSON under the bean's simple class name before login; the
        // call popup later in this test must show this number.
        SharedUtil.putString(RuntimeEnvironment.getApplication(), TipsTransformBean.class.getSimpleName(),
                JSON.toJSONString(new TipsTransformBean().setCustomLine("400-820-1234")));
        LoginBean manager = Sessions.logisticsLogin("13900000001");
        MainActivity main = tab("我的");
        assertEquals("陈调度", ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("13900000001", ((TextView) main.findViewById(R.id.tv_user_phone)).getText().toString());
        // The first account sees the manage row and can open the bill screen; the second login
        // further down must see both rows gone.
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_manage).getVisibility());
        assertTrue(startedBy(main, main.findViewById(R.id.frag_user_center_bill_rl)).startsWith(V40MyMoneyActivityNew.class.getName()));
        // After the bill screen was started, the pay library's global cookie holds this account's
        // token U.
        assertEquals(manager.getU(), GlobalUtils.getInstance().getCookie_u());
        // The call row opens a PopupWindow, not a dialog, so its content is read from the
        // application shadow's latest popup.
        main.findViewById(R.id.rl_custom_line).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("呼叫 400-820-1234", ((TextView) popup.findViewById(R.id.tv_dialog_prompt_content)).getText().toString());

        // The second login replaces the session, and a new MainActivity is built so the user
        // centre is drawn again for that account.
        Sessions.logisticsLogin("13900000005");
        MainActivity staff = tab("我的");
        assertEquals("冯验车", ((TextView) staff.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals(View.GONE, staff.findViewById(R.id.rl_manage).getVisibility());
        assertEquals(View.GONE, staff.findViewById(R.id.frag_user_center_bill_rl).getVisibility());
    }

    /**
     * Runs with LogisticsImageDecoderShadow in place of the default shadow for this class.
     */
    @Test
    @Config(shadows = LogisticsImageDecoderShadow.class)
    public void sharePosterIsSavedToTheAlbum() {
        Sessions.logisticsLogin("13900000001");
        MainActivity main = tab("我的");
        main.findViewById(R.id.tv_share).performClick();
        // The click only records the intent; the share screen is built from that intent here.
        ShareAcitivity share = Robolectric.buildActivity(ShareAcitivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Both storage permissions are granted after the share screen is up and before the save
        // click.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        share.findViewById(R.id.btn_save).performClick();
        // Saving finishes asynchronously, so success is read from the latest toast text, polled
        // for up to ten seconds.
        assertTrue(Screens.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The first broadcast the app sent is taken to be the media scanner request.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        // The file the scan names (through the app's file provider: cache/ or external_files/) holds the poster.
        String[] path = scan.getData().getPath().split("/", 3);
        // Any first segment other than "cache" is looked up under the external files directory.
        File root = "cache".equals(path[1]) ? RuntimeEnvironment.getApplication().getCacheDir()
                : RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        // A missing file also has length 0, so this checks both that the file exists and that it
        // was written; the URI is the failure message.
        assertTrue(scan.getData().toString(), new File(root, path[2]).length() > 0);
    }

    @Test
    public void aboutOpensTheServiceAgreementAndThePrivacyPolicy() {
        Sessions.logisticsLogin("13900000001");
        MainActivity main = tab("我的");
        main.findViewById(R.id.frag_user_center_about_rl).performClick();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(2131296279, R.id.act_about_us_service_tv);
        assertEquals(2131296278, R.id.act_about_us_secret_tv);
        // Titles and expected URL endings are paired with the rows by index, so the two arrays
        // must stay in the same order.
        String[][] pages = {{"服务协议", "service/index.html"}, {"隐私政策", "private/index.html"}};
        int[] rows = {R.id.act_about_us_service_tv, R.id.act_about_us_secret_tv};
        for (int i = 0; i < 2; i++) {
            about.findViewById(rows[i]).performClick();
            // The about screen is the one that starts the page, so its shadow holds the intent.
            UserServiceActivity page = Robolectric.buildActivity(UserServiceActivity.class, shadowOf(about).getNextStartedActivity()).setup().get();
            assertEquals(pages[i][0], ((TextView) page.findViewById(R.id.tv_title_center)).getText().toString());
            // The WebView shadow only records the URL handed to it; nothing is fetched.
            String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
            assertTrue(url, url.endsWith(pages[i][1]));
        }
    }

    @Test
    public void logoutEndsTheSessionOnTheServer() {
        LoginBean me = Sessions.logisticsLogin("13900000003");
        MainActivity main = tab("我的");
        main.findViewById(R.id.frag_user_center_logout_tv).performClick();
        // Logout first asks for confirmation in a dialog; the test confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        // MainActivity finishing is the sign that logout has run through.
        assertTrue(Screens.waitFor(main::isFinishing, 8000));
        assertEquals(com.wellevio.driver.login.LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Logout must leave no stored login locally, an empty token in the network client, and a
        // role lookup on the stub server with the old token answering code 100.
        assertTrue(LitePal.findAll(LoginBean.class).isEmpty());
        assertEquals("", HRetrofitNetUtils.getInstance().getU());
        assertEquals(100, JSON.parseObject(Sessions.get("accounts/role?U=" + me.getU())).getIntValue("code"));
    }

    @Test
    public void locationUploadKeepsTheCoordinatesOnTheAccount() {
        LoginBean me = Sessions.logisticsLogin("13900000004");
        // Called directly with the token and longitude/latitude strings, with no screen involved.
        new UploadLocationMsgPresenterImpl().uploadLocationMsg(me.getU(), "121.47", "31.23");
        assertTrue(Screens.waitFor(() -> {
            // The upload is asynchronous, so the stub account is polled until its location reads
            // longitude and latitude joined by a comma, e.g. "121.47,31.23"; the record may still
            // be null on early polls.
            JSONObject account = Sessions.record("accounts", "phone", "13900000004");
            return account != null && "121.47,31.23".equals(account.getString("location"));
        }, 8000));
    }
}
