/*
 * Runs the administrator application flow end to end against the stub server. In the first test, a
 * logged-in driver opens the apply screen, is refused without a letter photo, attaches one from
 * the album and is approved; the stub's company record then holds the new administrator and the
 * info screen confirms it. The second test opens the letter template, previews it full size and
 * saves it. Both tests grant permissions and log in before opening any screen.
 */
package com.melrenia.wellevio.authsdk.admin;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melrenia.wellevio.authsdk.AuthPhotoLargeActivity;
import com.melrenia.wellevio.authsdk.AuthUi;
import com.melrenia.wellevio.authsdk.R;
import com.wellevio.paybag.view.RefreshRecyclerView;
import com.wellevio.testsupport.AppTestRunner;
import com.wellevio.testsupport.Screens;
import com.wellevio.testsupport.Sessions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Apply to be the company's administrator with the authorisation letter; download the letter's template. */
@RunWith(AppTestRunner.class)
public class AuthApplyManagerActivityTest {

    /** The photo slot of the row that offers the given example. */
    private static View slotOf(Activity screen, String example) {
        // Scrolling to the last item and idling 100 ms lets the list lay out that row. The example
        // label must then be visible, or find returns null.
        RecyclerView list = ((RefreshRecyclerView) screen.findViewById(R.id.lst_data)).getRecyclerView();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Screens.idleFor(100);
        View label = AuthUi.find(screen, example);
        View row = label;
        // Climbs from the label to the row, the ancestor that is a direct child of the
        // RecyclerView, then takes that row's photo slot by id.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.pay_final_money_add_iv);
    }

    @Test
    public void certifiedEmployeeBecomesAdministratorWithTheLetter() {
        AuthUi.allowPermissions();
        Sessions.driverLogin("13800000204");
        AuthApplyManagerActivity apply = AuthUi.open(AuthApplyManagerActivity.class, new Intent());
        assertTrue(AuthUi.shows(apply, "申请成为公司管理员后，可审核同事加入公司"));
        AuthUi.tap(apply, "提交申请");
        // Submitting without a photo gives a toast, not a dialog.
        assertEquals("请上传管理员授权书照片", ShadowToast.getTextOfLatestToast());

        slotOf(apply, "授权书示例").performClick();
        // Tapping the slot offers a choice that includes "相册", and picking it leads into
        // pickFromAlbum.
        AuthUi.tap(apply, "相册");
        AuthUi.pickFromAlbum(apply, AuthUi.photo("letter"));
        AuthUi.tap(apply, "提交申请");
        assertTrue(AuthUi.shows(apply, "申请已通过，您已成为公司管理员"));
        AuthUi.tap(apply, "我知道了");
        // The acknowledgement button leaves RESULT_OK on the apply screen.
        assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());

        // The stub's companies state is a JSON array, and the record at index 1 must now name the
        // expected administrator.
        JSONObject company = JSON.parseArray(Sessions.get("__stub/state?key=companies")).getJSONObject(1);
        assertEquals("孙强", company.getString("admin"));
        AuthApplyManagerNoAdminActivity info = AuthUi.open(AuthApplyManagerNoAdminActivity.class, new Intent());
        assertTrue(AuthUi.shows(info, "您已是公司管理员"));
    }

    @Test
    public void theLetterTemplateIsPreviewedAndSaved() {
        AuthUi.allowPermissions();
        Sessions.driverLogin("13800000204");
        AuthApplyManagerActivity apply = AuthUi.open(AuthApplyManagerActivity.class, new Intent());
        AuthUi.tap(apply, "下载授权书");
        // follow asserts that the download screen is the activity started.
        AuthApplyManagerDownloadAuthorizationActivity download = AuthUi.follow(apply, AuthApplyManagerDownloadAuthorizationActivity.class);
        assertTrue(AuthUi.shows(download, "管理员授权书模板（第1页）"));
        download.findViewById(R.id.image).performClick();
        AuthPhotoLargeActivity large = AuthUi.follow(download, AuthPhotoLargeActivity.class);
        // The full-size viewer receives the template URLs in the picUrl list, and the first must
        // be page 1.
        assertTrue(large.getIntent().getStringArrayListExtra("picUrl").get(0).endsWith("authbook-1.png"));

        // This tap is on the download screen, which saves the template and reports success as
        // on-screen text.
        AuthUi.tap(download, "下载授权书");
        assertTrue(AuthUi.shows(download, "图片保存成功"));
    }
}
