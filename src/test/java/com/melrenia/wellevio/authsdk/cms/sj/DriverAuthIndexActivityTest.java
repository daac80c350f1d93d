/*
 * Opens the certification home for a driver whose stored state has a rejected personal part and a
 * car part under review. The test checks that the home shows the rejection reason and the review
 * status, and that each part's button opens its own screen.
 */
package com.melrenia.wellevio.authsdk.cms.sj;

import android.content.Intent;

import com.melrenia.wellevio.authsdk.AuthUi;
import com.melrenia.wellevio.authsdk.personal.AuthPersonalRengZhengCardActivity;
import com.wellevio.testsupport.AppTestRunner;
import com.wellevio.testsupport.Sessions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/** The driver certification home (from the Home and Me tabs) shows each part by its status and opens its screen. */
@RunWith(AppTestRunner.class)
public class DriverAuthIndexActivityTest {

    @Test
    public void rejectedPersonShowsReasonAndRetryCarUnderReviewShowsDetails() {
        Sessions.driverLogin("13800000201");
        DriverAuthIndexActivity home = AuthUi.open(DriverAuthIndexActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DriverAuthIndexActivity.class));

        // The reason comes from the driver's stored state and is shown on the home itself.
        assertTrue(AuthUi.shows(home, "身份证照片模糊"));
        assertTrue(AuthUi.shows(home, "审核中"));
        // AuthUi.follow expects the tapped button to have started the named activity next.
        AuthUi.tap(home, "重新认证");
        AuthUi.follow(home, AuthPersonalRengZhengCardActivity.class);
        AuthUi.tap(home, "查看详情");
        AuthUi.follow(home, DriverAuthForCarAuthActivity.class);
    }
}
