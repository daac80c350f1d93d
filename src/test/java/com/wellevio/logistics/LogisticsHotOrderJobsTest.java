/*
 * Covers the logistics side's hot orders: the tabbed list with its waiting badge and search, a
 * request's detail with cancelling a quote, and the editor that makes or changes a quote. Tabs are
 * child fragments told apart by their position argument, and list and rows find a tab's adapter
 * data, or null while that tab does not exist yet. Detail screens load asynchronously, so detail
 * waits for a status text before returning, and editor opens whatever screen a detail button
 * started. Stored quotes are read back through Sessions.record to confirm what was sent.
 */
package com.wellevio.logistics;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellevio.logistics.business.hotorder.HotOrderFragment;
import com.wellevio.logistics.business.hotorder.HotOrderTabFragment;
import com.wellevio.logistics.business.hotorder.activity.HotOrderDetailActivity;
import com.wellevio.logistics.business.hotorder.activity.HotOrderEditActivity;
import com.wellevio.logistics.business.hotorder.adapter.HotOrderContentAdapter;
import com.wellevio.logistics.business.hotorder.bean.QuotePriceListBean;
import com.wellevio.logistics.business.order.detail.OrderDetialActivity;
import com.wellevio.logistics.mvp.login.bean.LoginBean;
import com.wellevio.testsupport.AppTestRunner;
import com.wellevio.testsupport.Screens;
import com.wellevio.testsupport.Sessions;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hot orders (quote requests) list, a request's detail with cancelling, and making or changing a quote. */
@RunWith(AppTestRunner.class)
public class LogisticsHotOrderJobsTest {

    /**
     * Returns the list of the tab fragment whose position argument matches, or null while no such
     * fragment exists; rows passes that null on so callers can keep waiting.
     */
    private static RecyclerView list(HotOrderFragment hot, int position) {
        for (Fragment f : hot.getChildFragmentManager().getFragments()) {
            if (f instanceof HotOrderTabFragment && f.getArguments().getInt("position") == position) {
                return f.getView().findViewById(R.id.frag_hot_order_content_recycler);
            }
        }
        return null;
    }

    private static List<QuotePriceListBean.ListBean> rows(HotOrderFragment hot, int position) {
        RecyclerView list = list(hot, position);
        // The adapter's current data list, which the tests also compare by identity to notice a
        // refresh.
        return list == null ? null : ((HotOrderContentAdapter) list.getAdapter()).getData();
    }

    /** The count badge of a tab title: the title's second child. */
    private static TextView badge(View view, int index) {
        List<BadgePagerTitleView> titles = new ArrayList<>();
        // collect walks the views depth-first in child order, so index follows the order of the
        // titles in the tab strip.
        collect(view, titles);
        return (TextView) titles.get(index).getChildAt(1);
    }

    private static void collect(View view, List<BadgePagerTitleView> out) {
        if (view instanceof BadgePagerTitleView) {
            out.add((BadgePagerTitleView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static JSONObject quote(String lid) {
        // The stored quote record for one request, looked up by lid.
        return Sessions.record("quotes", "lid", lid);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static HotOrderDetailActivity detail(String lid) {
        HotOrderDetailActivity d = open(HotOrderDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HotOrderDetailActivity.class).putExtra("id", lid));
        TextView status = d.findViewById(R.id.act_hot_order_detail_status_tv);
        // A non-empty status text is the sign that the detail's answer has been shown.
        assertTrue(Screens.waitFor(() -> status.length() > 0, 8000));
        return d;
    }

    @Test
    public void listOpensOnWaitingWithItsBadgeSearchesAndOpensTheDetail() {
        LoginBean me = Sessions.logisticsLogin("13900000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Screens.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("bottom_navigation_tag_0") != null, 8000));
        HotOrderFragment hot = (HotOrderFragment) main.getSupportFragmentManager().findFragmentByTag("bottom_navigation_tag_0");
        // The page opens on tab 1, the waiting tab, not on tab 0.
        assertEquals(1, ((ViewPager) hot.getView().findViewById(R.id.frag_hot_order_content_vp)).getCurrentItem());
        // Waits for tab 0 to hold its 4 rows and for tab 1 to exist.
        assertTrue(Screens.waitFor(() -> rows(hot, 0) != null && rows(hot, 0).size() == 4 && rows(hot, 1) != null, 8000));
        // The expected badge count is waitQuoteNum from the page 1 answer for status 4.
        int waiting = JSON.parseObject(Sessions.get("quotePrice/list?page=1&status=4&U=" + me.getU())).getJSONObject("data").getIntValue("waitQuoteNum");
        // the waiting tab's answer (it shows the badge) may come after the other tabs' answers
        TextView badge = badge(hot.getView().findViewById(R.id.frag_hot_order_tabs), 1);
        assertTrue(Screens.waitFor(() -> badge.getVisibility() == View.VISIBLE, 8000));
        assertEquals(String.valueOf(waiting), badge.getText().toString());
        // Every row on the waiting tab has status 4.
        for (QuotePriceListBean.ListBean row : rows(hot, 1)) {
            assertEquals(4, row.getStatus());
        }

        // turning to the tab refreshes it: its answer is let in before the search, which a later answer would undo
        List<QuotePriceListBean.ListBean> before = rows(hot, 0);
        ((ViewPager) hot.getView().findViewById(R.id.frag_hot_order_content_vp)).setCurrentItem(0);
        // != compares identity: the refresh has arrived once the adapter holds a new list object,
        // even if its rows are equal.
        assertTrue(Screens.waitFor(() -> rows(hot, 0) != before, 8000));
        EditText search = hot.getView().findViewById(R.id.et_search);
        search.setText("广州");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Enter runs the search, which leaves one row, lid 9001.
        assertTrue(Screens.waitFor(() -> rows(hot, 0).size() == 1, 8000));
        assertEquals("9001", rows(hot, 0).get(0).getLid());
        search.setText("");
        // Clearing the text brings back all 4 rows without another Enter.
        assertTrue(Screens.waitFor(() -> rows(hot, 0).size() == 4, 8000));

        RecyclerView all = list(hot, 0);
        // measure and layout give the list a size, so it creates child 0 to be clicked.
        all.measure(0, 0);
        all.layout(0, 0, 1080, 1920);
        all.getChildAt(0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HotOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        // The started detail gets the clicked row's lid as its id extra.
        assertEquals(rows(hot, 0).get(0).getLid(), next.getStringExtra("id"));
    }

    @Test
    public void detailShowsMyQuoteCancelsItAndOpensTheWonOrder() {
        LoginBean me = Sessions.logisticsLogin("13900000001");
        // A quote for 9001 is created through Sessions first, so the detail opens as quoted with a
        // total of 3000.
        Sessions.post("quotePrice/create", "lid=9001&perPrice=1000&totalPrice=3000&penny=200&remark=&updRoute=0&U=" + me.getU());
        HotOrderDetailActivity d = detail("9001");
        assertEquals("已报价", ((TextView) d.findViewById(R.id.act_hot_order_detail_status_tv)).getText().toString());
        assertEquals("3000元", ((TextView) d.findViewById(R.id.act_hot_order_detail_total_price_tv)).getText().toString());
        d.findViewById(R.id.act_hot_order_detail_cancel_tv).performClick();
        // Confirming in the dialog sends the cancel; the detail must then show the waiting status.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        TextView status = d.findViewById(R.id.act_hot_order_detail_status_tv);
        assertTrue(Screens.waitFor(() -> "待报价".contentEquals(status.getText()), 8000));
        assertEquals(View.VISIBLE, d.findViewById(R.id.act_hot_order_detail_offer_tv).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.act_hot_order_detail_price_ll).getVisibility());
        // After cancelling, the offer button shows, the price row is hidden and the stored offers
        // are empty.
        assertTrue(quote("9001").getJSONArray("offers").isEmpty());

        HotOrderDetailActivity won = detail("9003");
        // 9003 opens with the won panel, whose order button carries the orderSn and whose call
        // button shows a prompt with the number.
        assertEquals(View.VISIBLE, won.findViewById(R.id.act_hot_order_detail_success_offer_ll).getVisibility());
        won.findViewById(R.id.act_hot_order_detail_order_tv).performClick();
        Intent order = shadowOf(won).getNextStartedActivity();
        assertEquals(OrderDetialActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("LG202406090003", order.getStringExtra("orderSn"));
        won.findViewById(R.id.act_hot_order_detail_success_call_tv).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("呼叫 13600003333", ((TextView) popup.findViewById(R.id.tv_dialog_prompt_content)).getText().toString());
    }

    private static HotOrderEditActivity editor(HotOrderDetailActivity from, int button) {
        from.findViewById(button).performClick();
        // Taps the given detail button and builds the editor from the intent that tap started.
        return open(HotOrderEditActivity.class, shadowOf(from).getNextStartedActivity());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void quoteTotalsFollowThePricePerCarAndTheDepositIsCapped() {
        Sessions.logisticsLogin("13900000001");
        HotOrderEditActivity add = editor(detail("9004"), R.id.act_hot_order_detail_offer_tv);
        EditText perCar = add.findViewById(R.id.act_hot_order_edit_price_et);
        add.findViewById(R.id.act_hot_order_edit_offer_tv).performClick();
        // Submitting with no price per car is refused with a toast.
        assertEquals("请先填写单台运费金额", ShadowToast.getTextOfLatestToast());
        perCar.setText("40");
        // 40 per car gives a total of 160 and a deposit of 160, while 1500 gives 6000 and 200;
        // both fit a deposit equal to the total capped at 200, as the test name says.
        assertEquals("160", text(add, R.id.act_hot_order_edit_price2_et));
        assertEquals("160", text(add, R.id.act_hot_order_edit_price3_et));
        perCar.setText("1500");
        assertEquals("6000", text(add, R.id.act_hot_order_edit_price2_et));
        assertEquals("200", text(add, R.id.act_hot_order_edit_price3_et));
        View route = add.findViewById(R.id.act_hot_order_edit_check_iv);
        // The route check starts selected, and one tap clears it.
        assertTrue(route.isSelected());
        route.performClick();
        assertFalse(route.isSelected());
        ((EditText) add.findViewById(R.id.act_hot_order_edit_remark_et)).setText("可开发票");
        add.findViewById(R.id.act_hot_order_edit_offer_tv).performClick();
        assertTrue(Screens.waitFor(add::isFinishing, 8000));
        // The stored offer keeps prices as strings, with the remark under price_remark.
        JSONArray offers = quote("9004").getJSONArray("offers");
        assertEquals(1, offers.size());
        assertEquals("1500", offers.getJSONObject(0).getString("per_price"));
        assertEquals("6000", offers.getJSONObject(0).getString("total_price"));
        assertEquals("200", offers.getJSONObject(0).getString("penny"));
        assertEquals("可开发票", offers.getJSONObject(0).getString("price_remark"));

        // 9002 already holds an offer, so the editor opens filled with 1500 per car and a deposit
        // of 300.
        HotOrderEditActivity change = editor(detail("9002"), R.id.act_hot_order_detail_edit_tv);
        assertEquals("1500", text(change, R.id.act_hot_order_edit_price_et));
        assertEquals("300", text(change, R.id.act_hot_order_edit_price3_et));
        ((EditText) change.findViewById(R.id.act_hot_order_edit_price_et)).setText("1600");
        // 1600 per car gives a total of 3200 here, and the deposit is saved as 200, not the
        // earlier 300.
        assertEquals("3200", text(change, R.id.act_hot_order_edit_price2_et));
        change.findViewById(R.id.act_hot_order_edit_offer_tv).performClick();
        assertTrue(Screens.waitFor(change::isFinishing, 8000));
        JSONObject mine = quote("9002").getJSONArray("offers").getJSONObject(0);
        // The offer keeps id 8001, so the change updated the existing offer instead of adding a
        // new one.
        assertEquals("8001", mine.getString("id"));
        assertEquals("3200", mine.getString("total_price"));
        assertEquals("200", mine.getString("penny"));
    }
}
