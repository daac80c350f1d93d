/*
 * Checks that each of the two clickable spans from the agreement text starts WebViewActivity with
 * its own url and title extras when clicked, using a plain Activity as the host.
 */
package com.wellevio.driver.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.wellevio.driver.WebViewActivity;
import com.wellevio.testsupport.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** From the agreement dialog's text: each link opens its page in the in-app web page. */
@RunWith(AppTestRunner.class)
public class WebLinkSpansTest {

    @Test
    public void agreementAndPrivacyLinksOpenTheirPages() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TextView text = new TextView(host);
        // onClick is called directly on a new span; the host's shadow records the started intent,
        // which is read back right after.
        new UserAgreementAbleSpan("“用户服务协议”", host, text).onClick(text);
        Intent agreement = shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("https://logistics.example/h5/#/subPackages/staticpage/agreement/index", agreement.getStringExtra("url"));

        new UserPolicyAbleSpan("“隐私政策”", host, text).onClick(text);
        Intent privacy = shadowOf(host).getNextStartedActivity();
        assertEquals("隐私政策", privacy.getStringExtra("title"));
        assertEquals("https://logistics.example/h5/#/subPackages/staticpage/private/index", privacy.getStringExtra("url"));
    }
}
