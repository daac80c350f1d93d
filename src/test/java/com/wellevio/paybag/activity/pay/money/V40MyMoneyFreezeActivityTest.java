/*
 * Tests the frozen funds list: a header row with the total, then each frozen item with its amount,
 * state and date.
 */
package com.wellevio.paybag.activity.pay.money;

import android.content.Intent;
import android.widget.ListView;

import com.wellevio.paybag.R;
import com.wellevio.testsupport.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import static com.wellevio.paybag.WalletKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The frozen funds, their total and each item's dates. */
@RunWith(AppTestRunner.class)
public class V40MyMoneyFreezeActivityTest {

    @Test
    public void frozenItemsAndTheirTotalAreShown() {
        login("13700000080");
        V40MyMoneyActivityNew home = open(V40MyMoneyActivityNew.class, new Intent());
        waitFor(() -> texts(home).contains("冻结金额"));
        clickText(home, "冻结金额");
        V40MyMoneyFreezeActivity freeze = open(V40MyMoneyFreezeActivity.class, started(home, V40MyMoneyFreezeActivity.class));
        ListView list = view(freeze, R.id.list1);
        // Three rows means the header plus two items; waiting for that count ensures the list has
        // finished loading.
        waitFor(() -> rows(list).size() == 3);
        List<String> rows = rows(list);
        // The header's 1050.00 matches the frozen amount that the asset home adds to its total.
        assertTrue(rows.get(0), rows.get(0).contains("1050.00"));
        assertTrue(rows.get(1), rows.get(1).contains("运单YD202406150001运费（待结算）") && rows.get(1).contains("+600.00元")
                && rows.get(1).contains("进行中") && rows.get(1).contains("2024-06-22 18:00:00"));
        assertEquals(3, rows.size());
    }
}
