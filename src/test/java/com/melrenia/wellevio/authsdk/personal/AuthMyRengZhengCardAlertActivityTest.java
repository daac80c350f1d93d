/*
 * Opens the ID-card alert page with "type" "1" and then "0", checks that each shows the matching
 * side's instructions, and checks that 我知道了 answers RESULT_OK echoing the type it was given.
 */
package com.melrenia.wellevio.authsdk.personal;

import android.app.Activity;
import android.content.Intent;

import com.melrenia.wellevio.authsdk.AuthUi;
import com.wellevio.testsupport.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ID-card alert page shows the side asked for ("type" 0 portrait, else emblem) and answers OK with it. */
@RunWith(AppTestRunner.class)
public class AuthMyRengZhengCardAlertActivityTest {

    @Test
    public void showsTheSideAskedForAndEchoesItBack() {
        // Any type other than "0" shows the emblem side; "1" is used here.
        Activity back = AuthUi.open(AuthMyRengZhengCardAlertActivity.class, new Intent().putExtra("type", "1"));
        assertTrue(AuthUi.shows(back, "请拍摄身份证国徽面，保证四角完整、字迹清晰"));
        Activity front = AuthUi.open(AuthMyRengZhengCardAlertActivity.class, new Intent().putExtra("type", "0"));
        assertTrue(AuthUi.shows(front, "请拍摄身份证人像面，保证四角完整、字迹清晰"));
        AuthUi.tap(front, "我知道了");
        assertEquals(Activity.RESULT_OK, shadowOf(front).getResultCode());
        // The result carries the same "type" string back, so the caller knows which side was
        // confirmed.
        assertEquals("0", shadowOf(front).getResultIntent().getStringExtra("type"));
    }
}
