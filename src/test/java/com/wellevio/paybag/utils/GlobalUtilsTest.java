/*
 * Checks the wallet's shared state as the driver app leaves it. The from-type "2" is held by both
 * GlobalUtils and NetWorkUtils, the base URL points at the stub server's a_wallet_sdk.php, and a
 * fund-verify value becomes available after start. After a driver login, the wallet's cookie and
 * uid equal the stored LoginBean's u and id, and a wallet post returns the account's own data. An
 * altered cookie instead makes the home screen finish and start login, clearing both the cookie
 * and every stored LoginBean.
 */
package com.wellevio.paybag.utils;

import android.content.Intent;

import com.wellevio.driver.login.LoginActivity;
import com.wellevio.driver.login.model.LoginBean;
import com.wellevio.paybag.activity.pay.money.V40MyMoneyActivityNew;
import com.wellevio.paybag.common.MvcDefaultAnotherAjaxCallBackString;
import com.wellevio.testsupport.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static com.wellevio.paybag.WalletKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The wallet set up by the driver app, its session following the driver's login, and an expired session. */
@RunWith(AppTestRunner.class)
public class GlobalUtilsTest {

    @Test
    public void driverAppSetsUpTheWalletAndItsCallsCarryTheLogin() {
        assertEquals("2", GlobalUtils.getInstance().getFromType());
        assertEquals("2", NetWorkUtils.fromType);
        assertEquals(AppTestRunner.serverUrl() + "a_wallet_sdk.php", NetWorkUtils.BASE_URL);
        // getFundVerify is polled rather than read once, since it can still be null right after
        // start.
        assertTrue(waitFor(() -> MoneyBagHelper.getFundVerify(RuntimeEnvironment.getApplication()) != null));

        login("13700000080");
        LoginBean login = LitePal.findFirst(LoginBean.class);
        assertEquals(login.getU(), GlobalUtils.getInstance().getCookie_u());
        assertEquals(String.valueOf(login.getId()), GlobalUtils.getInstance().getUid());

        final String[] answer = new String[1];
        Map<String, Object> map = new HashMap<>();
        map.put("c", "my");
        map.put("m", "myFreeze");
        // The wait ends once success stores the answer, and the check then looks for the account's
        // amount "1050.00" in it.
        NetWorkUtils.post("", map, new MvcDefaultAnotherAjaxCallBackString(RuntimeEnvironment.getApplication()) {
            @Override
            public void success(String s) {
                answer[0] = s;
            }

            @Override
            public void hitLoading() {
            }
        });
        waitFor(() -> answer[0] != null);
        assertTrue(answer[0], answer[0].contains("1050.00"));
    }

    @Test
    public void anExpiredSessionLogsTheDriverOutToTheLoginScreen() {
        login("13700000080");
        // Replacing the cookie with a value the server doesn't accept makes the home screen's
        // calls come back as an expired session.
        GlobalUtils.getInstance().setCookie_u("expired-token");
        V40MyMoneyActivityNew home = open(V40MyMoneyActivityNew.class, new Intent());
        waitFor(home::isFinishing);
        Intent login = started(home, LoginActivity.class);
        assertNotNull(login);
        assertEquals("", GlobalUtils.getInstance().getCookie_u());
        assertEquals(0, LitePal.findAll(LoginBean.class).size());
    }
}
