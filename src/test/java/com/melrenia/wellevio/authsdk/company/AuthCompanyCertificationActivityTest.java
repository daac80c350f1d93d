/*
 * Robolectric tests that drive the company-certification activity through AuthUi helpers, starting
 * each driver session from a phone number. The first fills the form, injects the address page's
 * result, enters a custom post and a licence photo, then confirms. It checks the activity's OK
 * result and the driver's stored company fields. The second checks that an already certified
 * company starts locked and unlocks on one tap. The third checks the custom entry page's
 * remaining-character count.
 */
package com.melrenia.wellevio.authsdk.company;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melrenia.wellevio.authsdk.AuthUi;
import com.melrenia.wellevio.authsdk.R;
import com.wellevio.testsupport.AppTestRunner;
import com.wellevio.testsupport.Sessions;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Company certification, started by a caller: name, address, custom post, licence photo, submit and confirm. */
@RunWith(AppTestRunner.class)
public class AuthCompanyCertificationActivityTest {

    /**
     * Login precedes opening so the page starts with that driver's session; the 公司全称 label serves
     * as the check that the form rendered.
     */
    private static AuthCompanyCertificationActivity companyOf(String phone) {
        AuthUi.allowPermissions();
        Sessions.driverLogin(phone);
        AuthCompanyCertificationActivity company = AuthUi.open(AuthCompanyCertificationActivity.class, new Intent());
        assertTrue(AuthUi.shows(company, "公司全称"));
        return company;
    }

    @Test
    public void driverJoinsACompanyThatHasAnAdministratorAfterConfirming() {
        AuthCompanyCertificationActivity company = companyOf("13800000241");
        // Submitting the empty form first shows the missing-name prompt, which 确定 closes before
        // the real input begins.
        AuthUi.tap(company, "提交认证");
        assertTrue(AuthUi.shows(company, "请填写营业执照公司全称"));
        AuthUi.tap(company, "确定");

        EditText name = (EditText) AuthUi.find(company, "请填写营业执照上的公司全称");
        name.requestFocus();
        name.setText("上海顺达汽车物流有限公司");
        AuthUi.tapBeside(company, "公司地址");
        Activity address = AuthUi.follow(company, AuthCompanyCertificationAddressActivity.class);
        // The address page's POI list comes from AMap's service; its choice is handed back as the page does.
        shadowOf(company).receiveResult(address.getIntent(), Activity.RESULT_OK, new Intent()
                .putExtra("addressContent", "上海市浦东新区张江路100号").putExtra("provincecode", "310000")
                .putExtra("citycode", "310100").putExtra("countycode", "310115").putExtra("addressCoordinate", "121.59,31.20"));
        // Choosing 其他职位 opens the custom entry page, and the text typed there comes back as the
        // post once that page returns.
        AuthUi.tapBeside(company, "担任职务");
        AuthUi.tap(company, "其他职位");
        AuthCustomActivity custom = AuthUi.follow(company, AuthCustomActivity.class);
        ((EditText) custom.findViewById(R.id.customContent)).setText("车队长");
        AuthUi.tap(custom, "确定");
        AuthUi.returnTo(company, custom);
        // The add button starts the photo picker, and the album pick supplies the licence image.
        company.findViewById(R.id.iv_src_add).performClick();
        AuthUi.pickFromAlbum(company, AuthUi.photo("licence"));

        AuthUi.tap(company, "提交认证");
        // A valid submit opens the confirmation page with the change-company header instead of
        // finishing directly.
        AuthCompanyCertificationInfoActivity confirm = AuthUi.follow(company, AuthCompanyCertificationInfoActivity.class);
        assertEquals("变更公司说明", ((TextView) confirm.findViewById(R.id.header)).getText().toString());
        assertTrue(AuthUi.shows(confirm, "提交后需由管理员陈调度确认"));
        AuthUi.tap(confirm, "确认变更");
        assertTrue(AuthUi.shows(confirm, "所属公司认证已通过"));
        AuthUi.tap(confirm, "确定");
        AuthUi.returnTo(company, confirm);
        assertEquals(Activity.RESULT_OK, shadowOf(company).getResultCode());

        // The stored driver record is read back by phone number; provinceCode must match the code
        // handed back from the address page.
        JSONObject state = AuthUi.driver("13800000241").getJSONObject("auth").getJSONObject("company");
        assertEquals("上海顺达汽车物流有限公司", state.getString("name"));
        assertEquals("车队长", state.getString("post"));
        assertEquals("310000", state.getString("provinceCode"));
        assertFalse(state.getString("business_photo").isEmpty());
    }

    @Test
    public void aCertifiedCompanyIsUnlockedForAChangeByTheFirstTap() {
        // This number's driver starts certified, so the stored company name shows in a disabled
        // field until 变更所属公司 is tapped.
        AuthCompanyCertificationActivity company = companyOf("13800000204");
        assertTrue(AuthUi.shows(company, "您已通过所属公司认证"));
        assertFalse(AuthUi.find(company, "杭州远航汽车贸易有限公司").isEnabled());
        AuthUi.tap(company, "变更所属公司");
        assertTrue(AuthUi.shows(company, "提交认证"));
        assertTrue(AuthUi.find(company, "杭州远航汽车贸易有限公司").isEnabled());
    }

    @Test
    public void aLimitedNumberEntryCountsDownAsDigitsAreTyped() {
        // With count 3 and two digits typed, the counter shows the remainder: 3 − 2 = 1, rendered
        // as 1字.
        AuthCustomActivity custom = AuthUi.open(AuthCustomActivity.class, new Intent().putExtra("title", "车辆数")
                .putExtra("hint", "请输入车辆数").putExtra("count", 3).putExtra("typedvalue", "number"));
        ((EditText) custom.findViewById(R.id.customContent)).setText("12");
        assertEquals("1字", ((TextView) custom.findViewById(R.id.customContentCount)).getText().toString());
    }
}
