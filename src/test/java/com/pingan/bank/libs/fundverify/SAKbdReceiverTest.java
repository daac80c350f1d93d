/*
 * Registers an SAKbdReceiver built with 7 on a filter for its ACTION, and checks that the
 * application's shadow routes an ACTION intent to it. It then broadcasts that intent and drains
 * the main looper before looking at the result. The close listener records every flag it is given,
 * and the test expects that list to stay empty after delivery. The receiver is unregistered at the
 * end so the registration ends with the test.
 */
package com.pingan.bank.libs.fundverify;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;

import com.wellevio.testsupport.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The secure keyboard's receiver, registered at runtime, takes its broadcast into the packed body. */
@RunWith(AppTestRunner.class)
public class SAKbdReceiverTest {

    @Test
    public void registeredReceiverTakesTheKeyboardBroadcast() {
        Application app = RuntimeEnvironment.getApplication();
        List<Integer> closed = new ArrayList<>();
        SAKbdReceiver receiver = new SAKbdReceiver(7);
        receiver.setOnCloseListener((flag, x, y) -> closed.add(flag));
        app.registerReceiver(receiver, new IntentFilter(SAKbdReceiver.ACTION));

        Intent close = new Intent(SAKbdReceiver.ACTION);
        assertTrue(shadowOf(app).getReceiversForIntent(close).contains(receiver));
        app.sendBroadcast(close);
        // sendBroadcast only queues delivery on the main looper. Without this idle the empty check
        // would run before onReceive and would pass whatever the receiver did.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // onReceive is packed: under the packer's stand-in nothing reaches the listener
        assertTrue(closed.isEmpty());
        app.unregisterReceiver(receiver);
    }
}
