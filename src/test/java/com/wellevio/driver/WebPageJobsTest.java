/*
 * Opens the in-app web screen the way a user reaches it, by tapping the privacy entry on the about
 * screen, and then checks four things through Robolectric shadows: which URL it loads, how tel:
 * links are handled, what the named JavaScript bridge handlers do, and the file chooser round
 * trip. The setup fields are rebuilt before every test. Each test therefore starts with a
 * logged-in driver and a freshly built activity and web view, and no state carries over between
 * tests.
 */
package com.wellevio.driver;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.alibaba.fastjson.JSON;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.wellevio.driver.login.LoginActivity;
import com.wellevio.driver.net.HRetrofitNetUtils;
import com.wellevio.driver.other.AboutUsActivity;
import com.wellevio.logistics.R;
import com.wellevio.logistics.business.selectphoto.PictureExternalPreviewActivity;
import com.wellevio.testsupport.AppTestRunner;
import com.wellevio.testsupport.Screens;
import com.wellevio.testsupport.Sessions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The in-app web page: its URL and title, tel: links, the file chooser and the bridge handlers. */
@RunWith(AppTestRunner.class)
public class WebPageJobsTest {

    /**
     * Must match the URL that the about screen's privacy entry puts into its intent; the first
     * test compares it with the last URL the web view shadow recorded.
     */
    private static final String URL = "https://logistics.example/h5/#/subPackages/staticpage/private/index";

    private WebViewActivity screen;
    private BridgeWebView web;

    @Before
    public void open() {
        // Logging in first means the relogin test can show a real session value being cleared to
        // an empty string.
        Sessions.driverLogin("13800000001");
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        about.findViewById(R.id.rl_contact_service_privacy).performClick();
        // The web screen is built from the intent the about screen actually fired, so the URL and
        // title extras come from that screen's code and not from this test.
        Intent started = shadowOf(about).getNextStartedActivity();
        screen = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        web = screen.findViewById(R.id.webView);
    }

    @Test
    public void loadsTheGivenUrlUnderTheGivenTitleAndDialsTelLinks() {
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        assertTrue(Screens.describe(screen).contains("隐私政策"));

        // True means the client handled the tel: link itself by firing a VIEW intent whose data
        // has the two slashes dropped; the https link below returns false, so the web view loads
        // it and no activity starts.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel://400-820-1234"));
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:400-820-1234", dial.getDataString());
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://logistics.example/h5/"));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void bridgeHandlersLogToastAndPreviewImages() {
        // Handler names are used exactly as they are registered; this one logs the payload under
        // the LgtLog tag with a webview: prefix.
        assertTrue(web.invokeHandler("consolo", "page ready", null));
        assertTrue(ShadowLog.getLogsForTag("LgtLog").stream().anyMatch(l -> l.msg.equals("webview:page ready")));

        web.invokeHandler("showToast", "保存成功", null);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // The payload is a JSON object holding a list array; the preview opens at position 0 and
        // carries each URL under url2 in a JSON array, so index 1 holds the second URL.
        web.invokeHandler("toPriviewImg", "{\"list\":[\"http://img/a.jpg\",\"http://img/b.jpg\"]}", null);
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(PictureExternalPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(0, preview.getIntExtra("select_position", -1));
        assertEquals("http://img/b.jpg", JSON.parseArray(preview.getStringExtra("pic_list")).getJSONObject(1).getString("url2"));
    }

    @Test
    public void reloginLogsOutToTheLoginScreen() {
        // An empty JSON object is enough: the handler clears the stored session value, finishes
        // this screen and starts the login screen.
        web.invokeHandler("relogin", "{}", null);
        assertEquals("", HRetrofitNetUtils.getInstance().getU());
        assertTrue(screen.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fileChooserHandsThePickedFileOrNothingToThePage() {
        // A one-element array lets the lambda store whatever value the chooser delivers to the
        // page.
        Uri[][] got = new Uri[1][];
        ValueCallback<Uri[]> callback = value -> got[0] = value;
        // Hand-made params, since the chooser needs a concrete FileChooserParams; createIntent
        // supplies an image GET_CONTENT intent for it to start.
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        };
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, params));
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Uri picked = Uri.parse("content://media/external/images/1");
        // Answering the started intent with RESULT_OK and a data URI delivers a one-element array
        // holding that URI.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, got[0]);

        // Pre-set to a non-null empty array, so the null check below proves that cancelling
        // actively delivered null rather than leaving the old value in place.
        got[0] = new Uri[0];
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, params);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(got[0]);
    }
}
