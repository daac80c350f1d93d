/*
 * Drives CALL_PHONE requests end to end under Robolectric. The answer helper plays the system
 * prompt: it waits for the asking activity to start AndPermission's BridgeActivity, builds that
 * screen from the same intent, and checks that exactly CALL_PHONE was asked and the system request
 * action was launched. It then delivers a grant or a denial. One test reaches the prompt through
 * the phone link on CommonPayOKActivity and expects a call once the permission is allowed. The
 * other calls ReqPermissionPresenterImpl directly and collects each PermissionRequestResult
 * through a view hosted by a plain Activity.
 */
package com.wellevio.android.sdk.libpermission.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.wellevio.android.sdk.libpermission.PermissionRequestResult;
import com.wellevio.android.sdk.libpermission.view.ReqPermissionView;
import com.wellevio.paybag.R;
import com.wellevio.paybag.activity.pay.CommonPayOKActivity;
import com.wellevio.testsupport.AppTestRunner;
import com.wellevio.testsupport.Screens;
import com.yanzhenjie.permission.bridge.BridgeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A runtime permission request through AndPermission answers 814 granted, 521 denied, 968 ask again. */
@RunWith(AppTestRunner.class)
public class ReqPermissionPresenterImplTest {

    private static final String CALL = Manifest.permission.CALL_PHONE;

    /** The system's permission prompt: AndPermission's bridge screen asks, the user answers. */
    private static void answer(Activity asker, boolean allow) {
        // The bridge is started asynchronously, so the helper polls for up to 5000 ms.
        // getNextStartedActivity then consumes that start, so later peeks only see newer ones.
        assertTrue(Screens.waitFor(() -> shadowOf(asker).peekNextStartedActivity() != null, 5000));
        Intent bridge = shadowOf(asker).getNextStartedActivity();
        assertEquals(BridgeActivity.class.getName(), bridge.getComponent().getClassName());
        // setup() runs the bridge's lifecycle, which is where it makes the requestPermissions call
        // that the shadow records.
        Activity prompt = Robolectric.buildActivity(BridgeActivity.class, bridge).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(prompt).getLastRequestedPermission();
        assertArrayEquals(new String[]{CALL}, asked.requestedPermissions);
        // The shadow records the system dialog as a started activity with
        // ACTION_REQUEST_PERMISSIONS. Consuming it here also leaves the prompt's start list empty.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(prompt).getNextStartedActivity().getAction());
        if (allow) {
            // Granting in the shadow application before the result is delivered keeps any later
            // check of the granted state in line with the result array. A denial needs no change,
            // because nothing was granted.
            shadowOf(prompt.getApplication()).grantPermissions(CALL);
        }
        prompt.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
    }

    @Test
    public void customerServiceNumberIsCalledOnceThePhonePermissionIsAllowed() {
        Intent open = new Intent().putExtra("reMark", "订单已支付");
        Activity screen = Robolectric.buildActivity(CommonPayOKActivity.class, open).setup().get();
        // By default Robolectric resolves no activity for ACTION_CALL. Registering a dialer for
        // this exact action and tel: data makes the number resolvable, so a screen that looks for
        // a handler before dialling goes ahead.
        Intent dial = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4001-234-567"));
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.android.phone";
        dialer.activityInfo.name = "com.android.phone.Dialer";
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(dial, dialer);

        // Tapping the phone number starts the CALL_PHONE request, which answer() then allows.
        screen.findViewById(R.id.tv_phone).performClick();
        answer(screen, true);

        // The call intent is started after the permission callback, also asynchronously, so a
        // second wait is needed.
        assertTrue(Screens.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null, 5000));
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, started.getAction());
        assertEquals("tel:4001-234-567", started.getDataString());
    }

    @Test
    public void eachOutcomeReachesTheViewWithItsCode() {
        // A bare Activity hosts the requests, so every start seen on it comes from the presenter.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<PermissionRequestResult> results = new ArrayList<>();
        // The view only records results. getReqActivity gives the presenter the activity from
        // which it starts the bridge.
        ReqPermissionView view = new ReqPermissionView() {
            public void onPremissionRequestResult(PermissionRequestResult result) { results.add(result); }
            public Activity getReqActivity() { return host; }
        };

        // refused in the prompt: 521
        new ReqPermissionPresenterImpl(view).requestPermission(CALL);
        // Denied in the prompt with no rationale flag set yet, so the presenter reports 521 for
        // the one permission.
        answer(host, false);
        assertTrue(Screens.waitFor(() -> results.size() == 1, 5000));
        assertEquals(521, results.get(0).getResultCode());
        assertEquals(Arrays.asList(CALL), results.get(0).getPermissions());

        // refused before, so the system would explain first: 968, nothing is asked
        shadowOf(host.getPackageManager()).setShouldShowRequestPermissionRationale(CALL, true);
        // The permission is still not granted and the rationale flag is now set, so the presenter
        // answers 968 without starting the bridge. No answer() call follows.
        new ReqPermissionPresenterImpl(view).requestPermission(CALL);
        assertTrue(Screens.waitFor(() -> results.size() == 2, 5000));
        assertEquals(968, results.get(1).getResultCode());

        // already allowed: 814, nothing is asked
        shadowOf(host.getApplication()).grantPermissions(CALL);
        // The permission is now granted in the shadow application, so the check passes before any
        // prompt and the result is 814.
        new ReqPermissionPresenterImpl(view).requestPermission(CALL);
        assertTrue(Screens.waitFor(() -> results.size() == 3, 5000));
        assertEquals(814, results.get(2).getResultCode());
        assertEquals(Arrays.asList(CALL), results.get(2).getPermissions());
        // Nothing has been consumed since the first prompt, so an empty start list shows that
        // neither the 968 request nor the 814 request opened the bridge.
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
