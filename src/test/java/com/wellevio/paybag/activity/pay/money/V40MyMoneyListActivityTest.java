/*
 * Tests the bill list: signed amounts with an income or expense label, paging through a 加载更多
 * footer, and the type filter. The filter screen is started for result and returns an int type,
 * and the list reloads with that type. The filter also preselects the type it was given and can
 * reset to 0.
 */
package com.wellevio.paybag.activity.pay.money;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.wellevio.paybag.R;
import com.wellevio.testsupport.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import static com.wellevio.paybag.WalletKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bill records from the asset home, paged, and their filter. */
@RunWith(AppTestRunner.class)
public class V40MyMoneyListActivityTest {

    @Test
    public void billsShowSignedAmountsPageByPageAndFilterByType() {
        login("13700000080");
        V40MyMoneyListActivity bills = open(V40MyMoneyListActivity.class, new Intent());
        ListView list = view(bills, R.id.list1);
        waitFor(() -> rows(list).size() > 1);
        List<String> rows = rows(list);
        // ten records and the footer
        assertEquals(rows.toString(), 11, rows.size());
        // Income rows carry a plus sign and 收入.
        assertTrue(rows.get(0), rows.get(0).contains("运费收入") && rows.get(0).contains("+100.00") && rows.get(0).contains("收入"));
        // The withdrawal row shows only a minus sign, with no plus anywhere in it.
        assertTrue(rows.get(1), rows.get(1).contains("-300.00") && rows.get(1).contains("提现") && !rows.get(1).contains("+"));
        assertTrue(rows.get(3), rows.get(3).contains("平台服务费") && rows.get(3).contains("-30.00") && rows.get(3).contains("支出"));
        // The footer is the last row, after the ten records.
        assertEquals("加载更多", rows.get(10));

        // Clicking the footer loads the next page; the new total of 13 rows is 12 records plus the
        // footer.
        list.getAdapter().getView(10, null, list).performClick();
        waitFor(() -> rows(list).size() == 13);
        assertTrue(rows(list).get(12).contains("+110.00"));

        clickText(bills, "筛选");
        ShadowActivity.IntentForResult toFilter = startedFor(bills, MyMoneyListFilterActivity.class);
        // The filter is started with request code 1.
        assertEquals(1, toFilter.requestCode);
        MyMoneyListFilterActivity filter = open(MyMoneyListFilterActivity.class, toFilter.intent);
        RecyclerView options = view(filter, R.id.m_recycler_view);
        waitFor(() -> options.getAdapter().getItemCount() == 4);
        assertTrue(texts(filter), texts(filter).contains("交易类型"));
        clickText(filter, "支出");
        click(filter, R.id.layout_2);
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        Intent chosen = shadowOf(filter).getResultIntent();
        // Choosing 支出 and confirming returns type 3.
        assertEquals(3, chosen.getIntExtra("type", -1));

        shadowOf(bills).receiveResult(toFilter.intent, Activity.RESULT_OK, chosen);
        waitFor(() -> rows(list).size() == 2);
        // Filtered by type, the list shows a section header followed by the single expense record.
        assertEquals("支出记录", rows(list).get(0));
        assertTrue(rows(list).get(1), rows(list).get(1).contains("平台服务费"));
    }

    @Test
    public void filterPreselectsTheCurrentTypeAndResetClearsIt() {
        login("13700000080");
        // Type 1 is passed in, and the test checks that 提现 is the option drawn in blue.
        MyMoneyListFilterActivity filter = open(MyMoneyListFilterActivity.class, new Intent().putExtra("type", 1));
        RecyclerView options = view(filter, R.id.m_recycler_view);
        waitFor(() -> options.getAdapter().getItemCount() == 4);
        int blue = filter.getResources().getColor(R.color.common_blue_pay_bag);
        assertEquals(blue, shown(filter, "提现").getCurrentTextColor());
        assertTrue(blue != shown(filter, "全部").getCurrentTextColor());
        click(filter, R.id.layout_1);
        click(filter, R.id.layout_2);
        // Reset clears the choice, and confirming then returns type 0.
        assertEquals(0, shadowOf(filter).getResultIntent().getIntExtra("type", -1));

        MyMoneyListFilterActivity closed = open(MyMoneyListFilterActivity.class, new Intent().putExtra("type", 1));
        click(closed, R.id.layout_finishTop);
        // Closing from the top bar cancels and returns no type.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(closed).getResultCode());
    }
}
