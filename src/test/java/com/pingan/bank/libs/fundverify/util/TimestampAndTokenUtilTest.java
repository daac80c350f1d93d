/*
 * Calls TimestampAndTokenUtil.getTimestampRandom twice, first with true and then with false, and
 * gives both calls one callback. The callback records either form of answer, joining the
 * two-argument form as "timestamp/token". After the main looper is drained, any answer posted to
 * it would have arrived, and the test expects none.
 */
package com.pingan.bank.libs.fundverify.util;

import com.wellevio.testsupport.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** The timestamp helper runs into its packed body; under the packer's stand-in no timestamp comes back. */
@RunWith(AppTestRunner.class)
public class TimestampAndTokenUtilTest {

    @Test
    public void timestampRequestRunsToThePackedBody() {
        List<String> got = new ArrayList<>();
        // Both overloads record into the same list, so an answer by either path fails the final
        // check.
        TimestampAndTokenUtil.TimeastampAndTokenBack back = new TimestampAndTokenUtil.TimeastampAndTokenBack() {
            public void gotTimestamp(String timestamp) { got.add(timestamp); }
            public void gotTimestamp(String timestamp, String token) { got.add(timestamp + "/" + token); }
        };
        TimestampAndTokenUtil.getTimestampRandom(RuntimeEnvironment.getApplication(), back, true);
        TimestampAndTokenUtil.getTimestampRandom(RuntimeEnvironment.getApplication(), back, false);
        // Replies posted to the main thread land during this idle, not after the assertion, which
        // is what gives the empty check its meaning.
        shadowOf(getMainLooper()).idle();
        assertTrue(got.isEmpty());
    }
}
