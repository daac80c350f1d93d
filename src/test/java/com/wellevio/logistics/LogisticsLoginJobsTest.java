/*
 * Drives the logistics sign-in screens under the app test runner against a stub server: the splash
 * with its consent dialog, the phone check on the login screen, the slide-check web page, code
 * entry and visitor entry. Each test builds screens with Robolectric and clicks their buttons. It
 * then reads results back from started intents, toasts, dialogs, the shared preferences under the
 * tips key, the LitePal LoginBean table and the records the stub keeps. Asynchronous work is
 * awaited through Screens.waitFor with an 8 second limit, so each step relies on the one before it
 * having settled before the next click.
 */
package com.wellevio.logistics;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.wellevio.logistics.business.login.LoginActivity;
import com.wellevio.logistics.business.login.SafeCheckWebActivity;
import com.wellevio.logistics.business.login.VerifiCodeActivity;
import com.wellevio.logistics.business.user.UserServiceActivity;
import com.wellevio.logistics.commlib.utils.SharedUtil;
import com.wellevio.logistics.mvp.login.bean.LoginBean;
import com.wellevio.logistics.mvp.login.bean.TipsTransformBean;
import com.wellevio.logistics.net.HRetrofitNetUtils;
import com.wellevio.logistics.views.MsgDialog;
import com.wellevio.logistics.views.PrivateAndServiceDialog;
import com.wellevio.testsupport.AppTestRunner;
import com.wellevio.testsupport.Screens;
import com.wellevio.testsupport.Sessions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The logistics splash, the registered-phone check, the slide check and code, code and visitor login. */
@RunWith(AppTestRunner.class)
public class LogisticsLoginJobsTest {

    /**
     * The shared-preferences key under which the tips JSON is stored. It is the bean's simple
     * class name, so the test reads and writes the same entry the screens read.
     */
    private static final String TIPS = TipsTransformBean.class.getSimpleName();

    /**
     * Pops the next started intent off the activity's shadow and returns its target class name, or
     * null when nothing was started. Each call consumes one intent.
     */
    private static String started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Stores tips with a fixed customer line and the given visitor flag, so LoginActivity finds
     * them without the splash having fetched any.
     */
    private static void saveTips(boolean visitor) {
        SharedUtil.putString(RuntimeEnvironment.getApplication(), TIPS, JSON.toJSONString(
                new TipsTransformBean().setCustomLine("400-820-1234").setCanVisitorLogin(visitor)));
    }

    @Test
    public void splashAsksConsentFetchesTipsAndOpensLogin() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent instanceof PrivateAndServiceDialog && consent.isShowing());
        TextView text = consent.findViewById(R.id.tv_text_content);
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        // The second link in the consent text opens UserServiceActivity with type "2". Index 1
        // depends on the order of the spans in the text.
        links[1].onClick(text);
        Intent privacy = shadowOf(start).getNextStartedActivity();
        assertEquals(UserServiceActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("2", privacy.getStringExtra("type"));
        // Agreeing starts the tips fetch. The test polls until the stored tips string is
        // non-empty, then checks values served by the stub, including a code notice the test never
        // set itself.
        consent.findViewById(R.id.id_show_tv).performClick();
        assertTrue(Screens.waitFor(() -> !SharedUtil.getString(start, TIPS).isEmpty(), 8000));
        TipsTransformBean tips = JSON.parseObject(SharedUtil.getString(start, TIPS), TipsTransformBean.class);
        assertEquals("400-820-1234", tips.getCustomLine());
        assertEquals("验证码5分钟内有效，请勿泄露给他人", tips.getSafeCodeTips());
        assertTrue(tips.isCanVisitorLogin());
        assertTrue(SharedUtil.getBoolean(start, "showServiceDiaolog", false));
        // Login opens only after a further idle second, so the started intent is read after
        // idleFor.
        Screens.idleFor(1000);
        assertEquals(LoginActivity.class.getName(), started(start));

        // Declining closes the splash and routes nowhere; once agreed, a stored login goes home.
        SharedUtil.putBoolean(start, "showServiceDiaolog", false);
        // This splash shows the consent dialog again because the agreed flag was just cleared, and
        // its cancel button is clicked.
        StartActivity declined = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.id_cancle_tv).performClick();
        assertTrue(declined.isFinishing());
        SharedUtil.putBoolean(start, "showServiceDiaolog", true);
        // The third splash takes a saved LoginBean with a token as a stored login. Settle, then
        // idle, gives it time before the home intent is read.
        new LoginBean().setLoginToken("token").setU("token").save();
        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        Screens.settle(8000);
        Screens.idleFor(1000);
        assertEquals(MainActivity.class.getName(), started(again));
    }

    @Test
    public void registeredPhoneGoesToSlideCheckOthersAreTurnedAway() {
        saveTips(false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.et_user_name);
        // Ten digits fail the local format check and raise a toast without any request.
        phone.setText("1390000000");
        login.findViewById(R.id.btn_get_verificode).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        // A registered number leads to the slide check, which is started for a result and carries
        // the phone and type "1".
        phone.setText("13900000001");
        login.findViewById(R.id.btn_get_verificode).performClick();
        assertTrue(Screens.waitFor(() -> shadowOf(login).peekNextStartedActivityForResult() != null, 8000));
        ShadowActivity.IntentForResult check = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(SafeCheckWebActivity.class.getName(), check.intent.getComponent().getClassName());
        assertEquals("13900000001", check.intent.getStringExtra("phone"));
        assertEquals("1", check.intent.getStringExtra("type"));

        // An unregistered number gets a MsgDialog instead. Its confirm button opens a popup
        // offering to call the customer line stored by saveTips, shown as "呼叫 400-820-1234".
        phone.setText("13911112222");
        login.findViewById(R.id.btn_get_verificode).performClick();
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MsgDialog, 8000));
        Dialog notRegistered = ShadowDialog.getLatestDialog();
        assertEquals("该手机号尚未注册，可联系客服进行注册",
                ((TextView) notRegistered.findViewById(R.id.et_dialog_input)).getText().toString());
        notRegistered.findViewById(R.id.tv_dialog_confirm).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("呼叫 400-820-1234", ((TextView) popup.findViewById(R.id.tv_dialog_prompt_content)).getText().toString());
        // Nothing is started for the unregistered number.
        assertNull(shadowOf(login).getNextStartedActivityForResult());
    }

    /**
     * Opens the slide-check screen for a phone and code type, then waits until its web view has
     * loaded a page so handlers can be invoked on it.
     */
    private static SafeCheckWebActivity slideCheck(String phone, String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SafeCheckWebActivity.class)
                .putExtra("phone", phone).putExtra("type", type);
        SafeCheckWebActivity check = Robolectric.buildActivity(SafeCheckWebActivity.class, intent).setup().get();
        BridgeWebView web = check.findViewById(R.id.bwv_safe_check);
        assertTrue(Screens.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null, 8000));
        return check;
    }

    @Test
    public void slideCheckAnswerRequestsTheCodeBySmsOrVoice() {
        SafeCheckWebActivity sms = slideCheck("13900000003", "1");
        BridgeWebView web = sms.findViewById(R.id.bwv_safe_check);
        String url = shadowOf(web).getLastLoadedUrl();
        // The page address is built from the runner's server URL, a stub app key, the
        // logistics_login scene and a token.
        assertTrue(url, url.startsWith(AppTestRunner.serverUrl() + "__stub/slide.html?appkey=stub&scene=logistics_login&token="));
        // An answer without its signature asks for nothing.
        web.invokeHandler("setYzForApp", "{\"token\":\"t\",\"sessionid\":\"s\"}", null);
        Screens.settle(8000);
        assertFalse(sms.isFinishing());
        // With sig present the screen requests the code, finishes with RESULT_OK and shows a
        // toast. The code the stub sent is then read back and must be four digits.
        web.invokeHandler("setYzForApp", "{\"token\":\"t\",\"sessionid\":\"s\",\"sig\":\"g\"}", null);
        assertTrue(Screens.waitFor(sms::isFinishing, 8000));
        assertEquals(Activity.RESULT_OK, shadowOf(sms).getResultCode());
        assertEquals("验证码发送成功，请注意查收", ShadowToast.getTextOfLatestToast());
        String code = JSON.parseObject(Sessions.get("__stub/sms?phone=13900000003")).getString("code");
        assertTrue(code, code.matches("\\d{4}"));

        // Type "2" asks for a voice call instead, which shows a different toast.
        SafeCheckWebActivity voice = slideCheck("13900000003", "2");
        ((BridgeWebView) voice.findViewById(R.id.bwv_safe_check))
                .invokeHandler("setYzForApp", "{\"token\":\"t\",\"sessionid\":\"s\",\"sig\":\"g\"}", null);
        assertTrue(Screens.waitFor(voice::isFinishing, 8000));
        assertEquals("车秒送稍后会给您拨打电话并告知验证码，请注意接听", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void codeLoginStoresTheAccountAndOpensHome() {
        // Gets a code the stub has issued for this phone, so both the right and the wrong entry
        // can be built from it.
        String code = Sessions.logisticsSmsCode("13900000004");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerifiCodeActivity.class).putExtra("phone", "13900000004");
        VerifiCodeActivity verify = Robolectric.buildActivity(VerifiCodeActivity.class, intent).setup().get();
        EditText input = verify.findViewById(R.id.et_verify_code);
        // Changes only the first digit, always to a different one: "1234" becomes "2234" and
        // "5678" becomes "1678".
        String wrong = (code.charAt(0) == '1' ? "2" : "1") + code.substring(1);
        // Setting the text is enough to submit, with no button clicked. A wrong code leaves the
        // LoginBean table empty.
        input.setText(wrong);
        assertTrue(Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 8000));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(LitePal.findFirst(LoginBean.class));

        input.setText(code);
        assertTrue(Screens.waitFor(verify::isFinishing, 8000));
        assertEquals(MainActivity.class.getName(), started(verify));
        LoginBean bean = LitePal.findFirst(LoginBean.class);
        assertEquals("13900000004", bean.getPhone());
        assertEquals("郑交付", bean.getName());
        assertEquals(0, bean.getManager());
        // The login token is stored equal to u, and the same u is set on the shared
        // HRetrofitNetUtils instance.
        assertEquals(bean.getU(), bean.getLoginToken());
        assertEquals(bean.getU(), HRetrofitNetUtils.getInstance().getU());
    }

    @Test
    public void visitorLoginOnlyWhenTheTipsAllowIt() {
        // The visitor entry follows the stored tips flag: it is hidden when the flag is false and
        // shown when it is true.
        saveTips(false);
        LoginActivity closed = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.GONE, closed.findViewById(R.id.tv_visitor_login).getVisibility());

        saveTips(true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View visitor = login.findViewById(R.id.tv_visitor_login);
        assertEquals(View.VISIBLE, visitor.getVisibility());
        // Tapping it finishes the login screen, opens home and saves a LoginBean named 游客 with
        // member 0.
        visitor.performClick();
        assertTrue(Screens.waitFor(login::isFinishing, 8000));
        assertEquals(MainActivity.class.getName(), started(login));
        LoginBean bean = LitePal.findFirst(LoginBean.class);
        assertEquals("游客", bean.getName());
        assertEquals(0, bean.getMember());
    }
}
