/*
 * Tests the driver's message screen under Robolectric. open logs a driver in and builds
 * MyMessageActivity. position pages through the list with load until a message id appears, and tap
 * clicks that row after idling past the click guard window. Server records read through
 * Sessions.record check that a tap marks the message read. The title colour in the list tells read
 * (gray) from unread (black).
 */
package com.wellevio.driver.message;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melrenia.wellevio.authsdk.cms.sj.DriverAuthIndexActivity;
import com.wellevio.driver.message.model.MyMessageBean;
import com.wellevio.driver.order.OrderDetailActivity;
import com.wellevio.driver.order.OrderFinishActivity;
import com.wellevio.driver.util.ViewUtils;
import com.wellevio.logistics.R;
import com.wellevio.testsupport.AppTestRunner;
import com.wellevio.testsupport.Screens;
import com.wellevio.testsupport.Sessions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My messages: the list, marking read, and what a tap opens. */
@RunWith(AppTestRunner.class)
public class MessageJobsTest {

    private MyMessageActivity screen;

    @Before
    public void freshClickGuard() throws Exception {
        // The guard's last tap time is a static that outlives the previous test's clock.
        Field f = ViewUtils.class.getDeclaredField("lastClickTime");
        f.setAccessible(true);
        f.setLong(null, -1);
    }

    private void open(String phone) {
        Sessions.driverLogin(phone);
        screen = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        // The adapter's empty view being set is taken as the first load having finished; the
        // result of this wait is not asserted.
        Screens.waitFor(() -> screen.adapter.getEmptyView() != null, 10000);
    }

    /** The message's position, loading further pages as the list's load-more does. */
    private int position(String msgId) {
        // Each pass searches the loaded rows and then fetches one more page. Page 0 means there
        // are no further pages, so an id that is never found fails there instead of looping.
        while (true) {
            for (int i = 0; i < screen.datas.size(); i++) {
                if (msgId.equals(screen.datas.get(i).getMsgId())) {
                    return i;
                }
            }
            int before = screen.datas.size();
            assertTrue(msgId + " not listed", screen.page != 0);
            screen.load();
            // Growth of datas shows the page arrived; a page that adds nothing fails after 10000
            // ms.
            assertTrue(Screens.waitFor(() -> screen.datas.size() > before, 10000));
        }
    }

    private View row(int position) {
        RecyclerView rv = screen.findViewById(R.id.recyclerView_my_message);
        // Scrolling and idling lay the holder out; a position that still has no holder makes this
        // throw.
        rv.scrollToPosition(position);
        Screens.idleFor(100);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private int titleColor(int position) {
        return ((TextView) row(position).findViewById(R.id.tv_my_message_title)).getCurrentTextColor();
    }

    private Intent tap(String msgId) {
        // 600 ms is past the 500 ms click guard window, so consecutive taps all register.
        Screens.idleFor(600);
        row(position(msgId)).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    private int serverIsRead(String msgId) {
        // Looks the message up on the server by msgId; a missing record fails with the id as the
        // message.
        JSONObject message = Sessions.record("driverMessages", "msgId", msgId);
        if (message == null) {
            throw new AssertionError(msgId);
        }
        return message.getIntValue("isRead");
    }

    @Test
    public void tapOpensTheOrderOrTheFinishedOrderAndMarksRead() {
        open("13800000001");
        int p = position("m1");
        MyMessageBean m1 = screen.datas.get(p);
        assertEquals("接单成功", ((TextView) row(p).findViewById(R.id.tv_my_message_title)).getText().toString());

        Intent detail = tap("m1");
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(m1.getOrderId(), detail.getStringExtra("id"));
        // The same start also sits in the for-result queue, with request code 100.
        assertEquals(100, shadowOf(screen).getNextStartedActivityForResult().requestCode);
        // The read flag is polled on the server for up to 5000 ms, and the title turns gray once
        // the message is read.
        assertTrue(Screens.waitFor(() -> serverIsRead("m1") == 1, 5000));
        assertEquals(ContextCompat.getColor(screen, R.color.common_text_gray), titleColor(position("m1")));

        Intent finished = tap("m2");
        assertEquals(OrderFinishActivity.class.getName(), finished.getComponent().getClassName());
        // m2 opens the finish screen for order T2008 rather than the detail screen.
        assertEquals("T2008", finished.getStringExtra("id"));

        assertEquals(DriverAuthIndexActivity.class.getName(), tap("m3").getComponent().getClassName());
        // After the m3 tap the message screen has set RESULT_OK, the same result that makes the
        // personal centre reload in MeJobsTest.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void unreadIsBlackUntilTappedThenReadOnTheServer() {
        open("13800000002");
        int p = position("m4");
        // m4 starts unread on the server, and its title is black until tapped.
        assertEquals(0, serverIsRead("m4"));
        assertEquals(ContextCompat.getColor(screen, R.color.common_text_black), titleColor(p));
        assertEquals(DriverAuthIndexActivity.class.getName(), tap("m4").getComponent().getClassName());
        assertEquals(ContextCompat.getColor(screen, R.color.common_text_gray), titleColor(position("m4")));
        assertTrue(Screens.waitFor(() -> serverIsRead("m4") == 1, 5000));
    }

    @Test
    public void noMessagesShowsThePlaceholderAndNoMorePages() {
        open("13900003801");
        assertTrue(screen.datas.isEmpty());
        // An empty list leaves page at 0, so no further load is offered.
        assertEquals(0, screen.page);
        TextView empty = screen.adapter.getEmptyView().findViewById(R.id.tv_empty_view_desc);
        assertEquals("暂无消息", empty.getText().toString());
        assertTrue(Screens.describe(screen).contains("暂无消息"));
    }
}
