/*
 * Exercises the driver's contact-service, feedback and about screens under Robolectric after a
 * driver login. Expected values come from the backend wherever it holds them: the service test
 * fetches the same serviceCustom answer the screen shows, and the feedback tests look the stored
 * record up by its content. Prompts appear as popup windows that tapDialog finds through the
 * application shadow, so each tapDialog must come right after the tap that opened its prompt.
 */
package com.wellevio.driver.other;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellevio.driver.WebViewActivity;
import com.wellevio.logistics.R;
import com.wellevio.testsupport.AppTestRunner;
import com.wellevio.testsupport.Screens;
import com.wellevio.testsupport.Sessions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Contact service and FAQ, feedback, about us with the agreement and privacy pages. */
@RunWith(AppTestRunner.class)
public class MeServiceJobsTest {

    @Before
    public void login() {
        Sessions.driverLogin("13800000001");
    }

    private static void tapDialog(int id) {
        // Uses the most recent popup window, so it has to follow the tap that showed the prompt;
        // the 600 ms idle lets the tap's effects run.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        Screens.idleFor(600);
    }

    @Test
    public void serviceListsTheQuestionsAndDialsAfterConfirming() {
        ContactServiceActivity screen = Robolectric.buildActivity(ContactServiceActivity.class).setup().get();
        // The answer the screen loads is fetched here with the current U, so the checks compare
        // against the same data rather than fixed text.
        JSONObject served = JSON.parseObject(Sessions.get("driver/user/serviceCustom?version=1&U="
                + com.wellevio.driver.net.HRetrofitNetUtils.getInstance().getU())).getJSONObject("data");
        JSONArray questions = served.getJSONArray("questions");
        RecyclerView list = screen.findViewById(R.id.recyclerView_contact_service);
        // The list is ready once its item count equals the number of questions in that answer.
        assertTrue(Screens.waitFor(() -> list.getAdapter().getItemCount() == questions.size(), 10000));
        Screens.idleFor(100);
        TextView q = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_contact_service_question);
        TextView a = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_contact_service_answer);
        assertEquals("Q：" + questions.getJSONObject(0).getString("q"), q.getText().toString());
        assertEquals("A：" + questions.getJSONObject(0).getString("a"), a.getText().toString());

        screen.findViewById(R.id.ll_contact_service_contact).performClick();
        // The left button closes the prompt without starting anything; only the right one dials.
        tapDialog(R.id.tv_dialog_prompt_left);
        assertNull(shadowOf(screen).getNextStartedActivity());
        screen.findViewById(R.id.ll_contact_service_contact).performClick();
        tapDialog(R.id.tv_dialog_prompt_right);
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        // The dial is an ACTION_VIEW intent on a tel: URI built from serviceTel.
        assertEquals("tel:" + served.getString("serviceTel"), dial.getDataString());

        screen.findViewById(R.id.rl_contact_service_feedback).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    private static boolean stored(String content) {
        // True when a stored feedback record has exactly this content; the nanoTime suffix used by
        // the tests keeps records from earlier runs from matching.
        return Sessions.record("feedback", "content", content) != null;
    }

    @Test
    public void feedbackIsSentKeptAndClosesTheScreen() {
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        String content = "司机端反馈 " + System.nanoTime();
        ((EditText) screen.findViewById(R.id.et_feedback_content)).setText("  " + content + " ");
        // The counter counts the raw text, spaces included: two leading spaces and one trailing
        // space give content.length() + 3, while stored(content) expects the trimmed text.
        assertEquals((content.length() + 3) + "/3000", ((TextView) screen.findViewById(R.id.tv_feedback_num)).getText().toString());
        screen.findViewById(R.id.tv_feedback_submit).performClick();
        assertTrue(Screens.waitFor(screen::isFinishing, 10000));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(stored(content));
    }

    @Test
    public void feedbackWithFormCharactersIsKeptAsTyped() {
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // %, & , + and = carry meaning in a form body, and the stored text must still equal the
        // typed text exactly.
        String content = "运费 50% & 油费+路费=总价 " + System.nanoTime();
        ((EditText) screen.findViewById(R.id.et_feedback_content)).setText(content);
        screen.findViewById(R.id.tv_feedback_submit).performClick();
        assertTrue(Screens.waitFor(screen::isFinishing, 10000));
        assertTrue(stored(content));
    }

    @Test
    public void emptyFeedbackIsRefusedAndLongFeedbackStopsAt3000() {
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText field = screen.findViewById(R.id.et_feedback_content);
        // Text made only of spaces counts as empty: the toast appears and the screen stays open.
        field.setText("   ");
        screen.findViewById(R.id.tv_feedback_submit).performClick();
        Screens.settle(8000);
        assertEquals("请输入您宝贵的建议", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        char[] many = new char[3500];
        Arrays.fill(many, '长');
        field.setText(new String(many));
        // The field keeps only 3000 of the 3500 characters, so the counter reads 3000/3000 and the
        // stored record is the first 3000.
        assertEquals(3000, field.length());
        assertEquals("3000/3000", ((TextView) screen.findViewById(R.id.tv_feedback_num)).getText().toString());
        screen.findViewById(R.id.tv_feedback_submit).performClick();
        assertTrue(Screens.waitFor(screen::isFinishing, 10000));
        assertTrue(stored(new String(many, 0, 3000)));
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheAgreementAndPrivacyPages() {
        AboutUsActivity screen = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("v2.0.2", ((TextView) screen.findViewById(R.id.tv_contact_service_about)).getText().toString());

        screen.findViewById(R.id.rl_contact_service_agreement).performClick();
        Intent agreement = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
        // The agreement and privacy pages go to WebViewActivity with these url extras, matching
        // the spans tested in WebLinkSpansTest.
        assertEquals("https://logistics.example/h5/#/subPackages/staticpage/agreement/index", agreement.getStringExtra("url"));
        assertTrue(agreement.getStringExtra("title").endsWith("用户服务协议"));

        screen.findViewById(R.id.rl_contact_service_privacy).performClick();
        Intent privacy = shadowOf(screen).getNextStartedActivity();
        assertEquals("https://logistics.example/h5/#/subPackages/staticpage/private/index", privacy.getStringExtra("url"));
        assertEquals("隐私政策", privacy.getStringExtra("title"));
    }
}
