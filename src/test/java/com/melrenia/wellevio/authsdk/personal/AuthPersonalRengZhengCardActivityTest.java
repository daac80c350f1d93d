/*
 * Tests personal ID-card certification. The first test starts from the certification home: it
 * reads both card sides from the album, submits, and sees the review status and later a rejection
 * on the home. The other tests open the card screen directly to cover a failed identity check, an
 * edited name, the order of required fields, a card already certified with its example page, and
 * the wallet's entry point. Each test logs in a different driver whose stored state decides what
 * the screen shows.
 */
package com.melrenia.wellevio.authsdk.personal;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.melrenia.wellevio.authsdk.AuthUi;
import com.melrenia.wellevio.authsdk.R;
import com.melrenia.wellevio.authsdk.cms.sj.DriverAuthIndexActivity;
import com.wellevio.logistics.business.selectphoto.MultiImageSelectorActivity;
import com.wellevio.paybag.utils.GlobalUtils;
import com.wellevio.testsupport.AppTestRunner;
import com.wellevio.testsupport.Sessions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The personal (ID card) certification, from the certification home or the wallet. */
@RunWith(AppTestRunner.class)
public class AuthPersonalRengZhengCardActivityTest {

    /**
     * The home is opened with an explicit component each time, so a second call builds a fresh
     * home that rereads the stored state.
     */
    private static DriverAuthIndexActivity home() {
        return AuthUi.open(DriverAuthIndexActivity.class, new Intent(RuntimeEnvironment.getApplication(), DriverAuthIndexActivity.class));
    }

    /** Both sides from the album: the front is read (name, number), the back is kept; then submit. */
    private static void photographCard(AuthPersonalRengZhengCardActivity card) {
        // The front is picked first; the screen fills the name and number read from it, which the
        // tests then check or edit.
        AuthUi.tap(card, "上传身份证正面");
        AuthUi.pickFromAlbum(card, AuthUi.photo("front"));
        AuthUi.tap(card, "上传身份证反面");
        AuthUi.pickFromAlbum(card, AuthUi.photo("back"));
    }

    @Test
    public void driverCertifiesFromTheHomeAndSeesTheReviewOutcome() {
        AuthUi.allowPermissions();
        Sessions.driverLogin("13800000202");
        DriverAuthIndexActivity home = home();
        AuthUi.tap(home, "立即认证");
        // 立即认证 on the home must start the card screen.
        AuthPersonalRengZhengCardActivity card = AuthUi.follow(home, AuthPersonalRengZhengCardActivity.class);

        photographCard(card);
        assertTrue(AuthUi.shows(card, "李明"));
        assertTrue(AuthUi.shows(card, "11010519491231002X"));
        AuthUi.tap(card, "提交认证");
        // A matching name and number pass the check, and the part goes to review.
        assertTrue(AuthUi.shows(card, "实名认证信息校验通过，已提交审核"));
        AuthUi.tap(card, "确定");
        // Confirming the dialog finishes the card screen with RESULT_OK.
        assertTrue(card.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(card).getResultCode());

        // The home gets the card screen's result by hand; it then shows the part as under review.
        shadowOf(home).receiveResult(new Intent(home, AuthPersonalRengZhengCardActivity.class), Activity.RESULT_OK, null);
        assertTrue(AuthUi.shows(home, "审核中"));
        JSONObject person = AuthUi.driver("13800000202").getJSONObject("auth").getJSONObject("person");
        assertEquals("11010519491231002X", person.getString("number"));

        // The stub's review call rejects this driver's person part with the given reason.
        Sessions.get("__stub/auth/review?who=d202&part=person&pass=0&reason=%E7%85%A7%E7%89%87%E5%8F%8D%E5%85%89"); // 照片反光
        DriverAuthIndexActivity again = home();
        // A new home shows the rejection reason and offers to certify again.
        assertTrue(AuthUi.shows(again, "照片反光"));
        assertTrue(AuthUi.shows(again, "重新认证"));
    }

    /**
     * Grants permissions, logs in and opens the card screen directly; the submit button shows once
     * the form is laid out.
     */
    private static AuthPersonalRengZhengCardActivity cardOf(String phone) {
        AuthUi.allowPermissions();
        Sessions.driverLogin(phone);
        AuthPersonalRengZhengCardActivity card = AuthUi.open(AuthPersonalRengZhengCardActivity.class, new Intent());
        assertTrue(AuthUi.shows(card, "提交认证"));
        return card;
    }

    @Test
    public void aFailedFaceCheckSendsTheNextSubmitToManualReview() {
        // The card of this driver is read with a wrong last digit.
        AuthPersonalRengZhengCardActivity card = cardOf("13800000203");
        photographCard(card);
        AuthUi.tap(card, "提交认证");
        // For this driver the check fails, so the first submit only shows the failure dialog.
        assertTrue(AuthUi.shows(card, "身份信息校验未通过，请核对姓名和身份证号"));
        AuthUi.tap(card, "确定");
        // The same number submitted again is refused by the number check.
        AuthUi.tap(card, "提交认证");
        assertTrue(AuthUi.shows(card, "请输入正确的身份证号"));
        AuthUi.tap(card, "确定");
        // After the number is corrected, submit goes to manual review and the edited number is
        // stored.
        AuthUi.find(card, "440305199208205418").setText("440305199208205410");
        AuthUi.tap(card, "提交认证");
        assertTrue(AuthUi.shows(card, "提交成功，请等待审核"));
        assertEquals("440305199208205410", AuthUi.driver("13800000203").getJSONObject("auth").getJSONObject("person").getString("number"));
    }

    @Test
    public void anEditedNameGoesToManualReviewAndRequiredFieldsAreAskedInOrder() {
        AuthPersonalRengZhengCardActivity card = cardOf("13800000211");
        AuthUi.tap(card, "提交认证");
        // With no photos, the missing name is the first field reported.
        assertTrue(AuthUi.shows(card, "请输入身份证上的名字"));
        AuthUi.tap(card, "确定");
        AuthUi.tap(card, "上传身份证正面");
        AuthUi.pickFromAlbum(card, AuthUi.photo("front"));
        // The back side is taken with the camera from the album screen.
        AuthUi.tap(card, "上传身份证反面");
        // The back side opens the album screen, which is given a camera and takes the picture
        // itself.
        MultiImageSelectorActivity album = AuthUi.follow(card, MultiImageSelectorActivity.class);
        AuthUi.installCamera(album);
        AuthUi.tap(album, "拍照");
        AuthUi.takePicture(album);
        AuthUi.returnTo(card, album);
        // Editing the name that was read from the card sends the submit to manual review and
        // stores the edited name.
        AuthUi.find(card, "李明").setText("李明明");
        AuthUi.tap(card, "提交认证");
        assertTrue(AuthUi.shows(card, "提交成功，请等待审核"));
        assertEquals("李明明", AuthUi.driver("13800000211").getJSONObject("auth").getJSONObject("person").getString("name"));
    }

    @Test
    public void certifiedCardIsReadOnlyAndTheExampleOpensAndCloses() {
        // This driver is already certified, so the screen is read-only and also shows the phone
        // field.
        Sessions.driverLogin("13800000001");
        AuthPersonalRengZhengCardActivity card = AuthUi.open(AuthPersonalRengZhengCardActivity.class, new Intent());
        assertTrue(AuthUi.shows(card, "您已通过实名认证"));
        assertTrue(card.findViewById(R.id.phoneText).isShown());
        // The name field is present but disabled.
        assertTrue(AuthUi.find(card, "张建国") != null && !AuthUi.find(card, "张建国").isEnabled());
        AuthUi.tap(card, "查看示例");
        Activity example = AuthUi.follow(card, AuthPersonalRengZhengCardExampleActivity.class);
        ImageView picture = example.findViewById(R.id.bgImage);
        // The example page shows the example drawable by resource, and 关闭 finishes it.
        assertEquals(R.drawable.mcgj_renzheng_ex, shadowOf(picture.getDrawable()).getCreatedFromResId());
        AuthUi.tap(example, "关闭");
        assertTrue(example.isFinishing());
    }

    @Test
    public void theWalletsGoCertifyOpensThisScreen() {
        // The wallet's auth callback, registered through GlobalUtils, must start this screen.
        GlobalUtils.getInstance().getOnCallBackListener().auth(RuntimeEnvironment.getApplication());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AuthPersonalRengZhengCardActivity.class.getName(), next.getComponent().getClassName());
    }
}
