/*
 * Tests store certification as a caller starts it. The helpers pick the company name on its own
 * page, then set the company type, store name, address result and a doorway photo, and the tests
 * add the licence photo. A new store is submitted for review and written to the driver's stored
 * state. A store that already exists is offered for joining instead, which adds the driver to that
 * store's applicants.
 */
package com.melrenia.wellevio.authsdk.mendian;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melrenia.wellevio.authsdk.AuthUi;
import com.melrenia.wellevio.authsdk.R;
import com.melrenia.wellevio.authsdk.company.AuthCompanyCertificationAddressActivity;
import com.wellevio.testsupport.AppTestRunner;
import com.wellevio.testsupport.Sessions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Store (门店) certification, started by a caller: company, type, store name, address, photos, then submit or join. */
@RunWith(AppTestRunner.class)
public class AuthMenDianAuthenticationActivityTest {

    /**
     * The store address label shows once the form is laid out.
     */
    private static AuthMenDianAuthenticationActivity storeOf(String phone) {
        AuthUi.allowPermissions();
        Sessions.driverLogin(phone);
        AuthMenDianAuthenticationActivity store = AuthUi.open(AuthMenDianAuthenticationActivity.class, new Intent());
        assertTrue(AuthUi.shows(store, "门店地址"));
        return store;
    }

    /** The company name page: the user types, the search offers matches; picks one or keeps the typed name. */
    private static void companyName(AuthMenDianAuthenticationActivity store, String typed, String pick) {
        // The company name page is chosen by the label beside it; follow then expects that page to
        // be the one started.
        AuthUi.tapBeside(store, "公司全称");
        AuthMenDianAuthenticationCompanyNameActivity page = AuthUi.follow(store, AuthMenDianAuthenticationCompanyNameActivity.class);
        ((EditText) page.findViewById(R.id.itemContent)).setText(typed);
        // With pick null the typed name is kept through 完成; otherwise the tap chooses the search
        // match with that text.
        AuthUi.tap(page, pick == null ? "完成" : pick);
        // returnTo hands the page's answer back to the form before the next field.
        AuthUi.returnTo(store, page);
    }

    private static void fillIn(AuthMenDianAuthenticationActivity store) {
        // The type is chosen by the label 4S店; the first test expects it to be stored as "1".
        AuthUi.tapBeside(store, "公司类型");
        AuthUi.tap(store, "4S店");
        AuthUi.tapBeside(store, "门店名称");
        // The store name has its own page, answered through 完成 like the company name.
        AuthMenDianAuthenticationMicroShopNameActivity name = AuthUi.follow(store, AuthMenDianAuthenticationMicroShopNameActivity.class);
        ((EditText) name.findViewById(R.id.itemContent)).setText("港城大道店");
        AuthUi.tap(name, "完成");
        AuthUi.returnTo(store, name);
        // The address page searches AMap's POI service; its answer is handed back as the page does.
        AuthUi.tapBeside(store, "门店地址");
        Activity address = AuthUi.follow(store, AuthCompanyCertificationAddressActivity.class);
        shadowOf(store).receiveResult(address.getIntent(), Activity.RESULT_OK, new Intent()
                .putExtra("addressContent", "浙江省宁波市鄞州区中山东路1号").putExtra("provincecode", "330000")
                .putExtra("citycode", "330200").putExtra("countycode", "330212").putExtra("addressCoordinate", "121.55,29.87"));
        // One doorway photo is added, which the first test expects as a one-element doorway array.
        AuthUi.tap(store, "+ 添加");
        AuthUi.pickFromAlbum(store, AuthUi.photo("doorway"));
        // The returned store name is visible on the form once fillIn has finished.
        assertTrue(AuthUi.shows(store, "港城大道店"));
    }

    @Test
    public void driverCertifiesANewStore() {
        AuthMenDianAuthenticationActivity store = storeOf("13800000251");
        companyName(store, "宁波港城汽车销售有限公司", null);
        fillIn(store);
        AuthUi.tap(store, "提交");
        // Everything but the licence is filled, so submit asks for the licence photo.
        assertTrue(AuthUi.shows(store, "请上传营业执照照片"));
        AuthUi.tap(store, "确定");
        store.findViewById(R.id.iv_src_add).performClick();
        AuthUi.pickFromAlbum(store, AuthUi.photo("license"));
        AuthUi.tap(store, "提交");
        assertTrue(AuthUi.shows(store, "提交成功，我们将在1个工作日内完成审核"));
        AuthUi.tap(store, "我知道了");
        assertEquals(Activity.RESULT_OK, shadowOf(store).getResultCode());

        JSONObject shop = AuthUi.driver("13800000251").getJSONObject("auth").getJSONObject("shop");
        assertEquals("宁波港城汽车销售有限公司", shop.getString("companyName"));
        assertEquals("1", shop.getString("companyType"));
        assertEquals(1, shop.getJSONArray("doorway").size());
    }

    @Test
    public void anAlreadyCertifiedStoreOffersToJoinIt() {
        AuthMenDianAuthenticationActivity store = storeOf("13800000252");
        // An empty submit reports the company name first.
        AuthUi.tap(store, "提交");
        assertTrue(AuthUi.shows(store, "请填写公司全称"));
        AuthUi.tap(store, "确定");
        // Typing a partial name and picking the full match ties the form to a store that is
        // already certified.
        companyName(store, "顺达", "上海顺达汽车物流有限公司");
        fillIn(store);
        store.findViewById(R.id.iv_src_add).performClick();
        AuthUi.pickFromAlbum(store, AuthUi.photo("license"));
        AuthUi.tap(store, "提交");
        // Submit then offers to join the existing store instead of certifying it again.
        assertTrue(AuthUi.shows(store, "该门店已完成认证，您可以申请加入"));
        AuthUi.tap(store, "立即申请");
        // 立即申请 ends the form with RESULT_OK and the toast saying the application is waiting for
        // the store's administrator.
        assertTrue(store.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(store).getResultCode());
        assertEquals("申请已提交，等待门店管理员审核", ShadowToast.getTextOfLatestToast());
        // The stub's state endpoint returns the store list; the first store must now list this
        // driver among its applicants.
        JSONObject shop = JSON.parseArray(Sessions.get("__stub/state?key=shops")).getJSONObject(0);
        assertTrue(shop.getJSONArray("applicants").contains("13800000252"));
    }
}
