/*
 * Drives the vehicle certification screen under Robolectric. Each test logs in its own driver,
 * opens DriverAuthForCarAuthActivity, and picks a car type and plate. It fills photo slots by one
 * index from 0 to 5, which is mapped onto three two-column lists. It then checks toasts, dialogs,
 * the activity result and the driver state that AuthUi.driver returns. An upload counts as done
 * only when the slot's delete button appears.
 */
package com.melrenia.wellevio.authsdk.cms.sj;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.melrenia.wellevio.authsdk.AuthUi;
import com.melrenia.wellevio.authsdk.R;
import com.wellevio.testsupport.AppTestRunner;
import com.wellevio.testsupport.Screens;
import com.wellevio.testsupport.Sessions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The vehicle certification (car row of the certification home): type, plate and six photos, then carAuthEdit. */
@RunWith(AppTestRunner.class)
public class DriverAuthForCarAuthActivityTest {

    /**
     * The lists in slot order: slot n is child n % 2 of list n / 2, so slots 0–1, 2–3 and 4–5 each
     * share one list.
     */
    private static final int[] LISTS = {R.id.car_photo_upload_rc, R.id.car_certificate_upload_rc, R.id.car_insurance_upload_rc};

    /**
     * Permissions are granted and the driver logged in before the screen opens; the check for the
     * first photo label makes sure the layout is drawn before any tap.
     */
    private static DriverAuthForCarAuthActivity carOf(String phone) {
        AuthUi.allowPermissions();
        Sessions.driverLogin(phone);
        DriverAuthForCarAuthActivity car = AuthUi.open(DriverAuthForCarAuthActivity.class, new Intent());
        assertTrue(AuthUi.shows(car, "车辆正面"));
        return car;
    }

    /** Taps photo slot n (0 car front ... 5 compulsory insurance). */
    private static void tapSlot(Activity car, int n) {
        // Example: n = 3 gives LISTS[1], the certificate list, and its child 1.
        RecyclerView list = car.findViewById(LISTS[n / 2]);
        list.getChildAt(n % 2).findViewById(R.id.upload_iv).performClick();
        Screens.settle(8000);
    }

    private static void fromAlbum(Activity car, int n) {
        tapSlot(car, n);
        AuthUi.tap(car, "从相册选择");
        AuthUi.pickFromAlbum(car, AuthUi.photo("car" + n));
        // The wait is bounded by 5000; if the delete button never shows, the assertion fails
        // rather than hanging.
        assertTrue(Screens.waitFor(() -> ((RecyclerView) car.findViewById(LISTS[n / 2])).getChildAt(n % 2)
                .findViewById(R.id.delete_btn).isShown(), 5000));
    }

    private static void fromCamera(Activity car, int n) {
        // The camera is installed before the slot is tapped, so the 拍照 choice has something to
        // answer it.
        AuthUi.installCamera(car);
        tapSlot(car, n);
        AuthUi.tap(car, "拍照");
        AuthUi.takePicture(car);
        assertTrue(Screens.waitFor(() -> ((RecyclerView) car.findViewById(LISTS[n / 2])).getChildAt(n % 2)
                .findViewById(R.id.delete_btn).isShown(), 5000));
    }

    @Test
    public void driverSubmitsTypePlateAndSixPhotos() {
        DriverAuthForCarAuthActivity car = carOf("13800000221");
        AuthUi.tap(car, "请选择货车类型");
        AuthUi.tap(car, "中置轴轿运车");
        ((EditText) car.findViewById(R.id.car_number_value_tv)).setText("京A88888");
        // Slot 0 goes through the camera and the other five through the album, so both upload
        // paths are covered in one submission.
        fromCamera(car, 0);
        for (int n = 1; n < 6; n++) {
            fromAlbum(car, n);
        }
        AuthUi.tap(car, "提交");
        assertTrue(AuthUi.shows(car, "我们将在1个工作日内完成审核，请留意消息通知"));
        AuthUi.tap(car, "确认");
        // Confirming the review dialog is what ends the screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(car).getResultCode());
        assertTrue(car.isFinishing());
        JSONObject state = AuthUi.driver("13800000221").getJSONObject("auth").getJSONObject("car");
        assertEquals("京A88888", state.getString("carNumber"));
        // The type chosen by its label, 中置轴轿运车, is expected to be stored as the code "2".
        assertEquals("2", state.getString("carType"));
    }

    @Test
    public void typePlateAndEachPhotoAreRequiredInOrder() {
        DriverAuthForCarAuthActivity car = carOf("13800000222");
        // With nothing filled, the car type is the first field reported.
        AuthUi.tap(car, "提交");
        assertEquals("请选择车型", ShadowToast.getTextOfLatestToast());
        AuthUi.tap(car, "请选择货车类型");
        AuthUi.tap(car, "单车板车");
        AuthUi.tap(car, "提交");
        assertEquals("请填写车牌号", ShadowToast.getTextOfLatestToast());
        ((EditText) car.findViewById(R.id.car_number_value_tv)).setText("京A88888");
        // With only slot 0 filled, submit reports the next required photo. After slot 0 is deleted
        // again, submit reports slot 0 itself, so the photos are checked one at a time.
        fromAlbum(car, 0);
        AuthUi.tap(car, "提交");
        assertEquals("请先上传人车合影照片", ShadowToast.getTextOfLatestToast());
        ((RecyclerView) car.findViewById(R.id.car_photo_upload_rc)).getChildAt(0).findViewById(R.id.delete_btn).performClick();
        AuthUi.tap(car, "提交");
        assertEquals("请先上传车辆正面照片", ShadowToast.getTextOfLatestToast());
        // None of the rejected submits changed the stored car status, which stays 0.
        assertEquals(0, AuthUi.driver("13800000222").getJSONObject("auth").getJSONObject("car").getIntValue("status"));
    }
}
