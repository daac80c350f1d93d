/*
 * Tests the setup of AuthUtils. It checks the origin values the library is given and that the
 * logged-in driver's session is the cookie its posts carry. The post helper sends one request,
 * lets pending work settle and returns the body received, or null when no answer came. Without a
 * session cookie, no answer arrives.
 */
package com.melrenia.wellevio.authsdk.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellevio.driver.login.model.LoginBean;
import com.wellevio.testsupport.AppTestRunner;
import com.wellevio.testsupport.Screens;
import com.wellevio.testsupport.Sessions;

import net.tsz.afinal.http.AjaxCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** DriverApp.initAuth sets the library up; the driver's login is the session its calls carry. */
@RunWith(AppTestRunner.class)
public class AuthUtilsTest {

    /**
     * Every call posts c "my" with the given m; the first argument is not used to pick the answer,
     * as its value shows.
     */
    private static String post(String m) {
        Map<String, Object> params = new HashMap<>();
        params.put("c", "my");
        params.put("m", m);
        // A one-element array lets the anonymous callback hand the body out to this method.
        final String[] answer = new String[1];
        AuthUtils.post("ignored", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String body) {
                answer[0] = body;
            }
        });
        // The callback runs only while pending work settles, so the answer is read after that.
        Screens.settle(8000);
        return answer[0];
    }

    @Test
    public void postsCarryTheLoggedInDriversSessionAndTheAppsOrigin() {
        // The origin values the app sets are "5" and "2".
        assertEquals("5", AuthUtils.getFrom());
        assertEquals("2", AuthUtils.getFromType());
        LoginBean login = Sessions.driverLogin("13800000201");
        // Logging in stores the driver's session as the cookie that later posts carry.
        assertEquals(login.getU(), AuthUtils.getCookie_u());

        JSONObject answer = JSON.parseObject(post("driverAuthInfo"));
        // s 2 is the success status, and this driver's person part has status 3 in the stub's
        // state.
        assertEquals(2, answer.getIntValue("s"));
        assertEquals(3, answer.getJSONObject("l").getJSONObject("person").getIntValue("status"));
    }

    @Test
    public void withoutASessionNothingIsSent() {
        String u = Sessions.driverLogin("13800000201").getU();
        // An empty cookie stands for no session; the call then yields no answer.
        AuthUtils.setCookie_u("");
        try {
            assertNull(post("driverAuthInfo"));
        } finally {
            AuthUtils.setCookie_u(u);
        }
    }
}
