/*
 * Tests the two camera screens reached from the photo picker's camera cell: the guided one that
 * fills check-car slots one shot at a time, and the plain one that fills an upload grid. @Before
 * registers a back camera and grants the camera and storage permissions. Each test taps a grid
 * cell on an upload screen, builds the picker from the intent that tap started, taps the camera
 * cell and builds the camera screen from the picker's intent. shoot() fires surfaceCreated on the
 * preview's fake holder, presses the shutter and swaps a real JPEG into the activity's private
 * "data" field. Results travel back by hand with receiveResult: camera to picker, then picker to
 * the upload screen, which uploads the shot into its cell.
 */
package com.wellevio.logistics.business.order.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.wellevio.logistics.R;
import com.wellevio.logistics.business.order.detail.CheckCarActivity;
import com.wellevio.logistics.business.order.detail.StartTransportActivity;
import com.wellevio.logistics.business.selectphoto.MultiImageSelectorActivity;
import com.wellevio.logistics.business.selectphoto.bean.UploadImageResult;
import com.wellevio.logistics.commonbusiness.CameraPreview;
import com.wellevio.testsupport.AppTestRunner;
import com.wellevio.testsupport.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.wellevio.logistics.business.order.OrderListJobsTest.jpeg;
import static com.wellevio.testsupport.Sessions.logisticsLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The guided camera for the check-car photos and the plain camera for the photo grids, both reached from the
 * photo picker's camera cell.
 * Robolectric's camera hands the picture callback an empty frame; the test puts a real JPEG frame in its place.
 */
@RunWith(AppTestRunner.class)
public class DIYTakePhotoJobsTest {

    @Before
    public void backCamera() {
        // A back-facing camera with orientation 90 is added at index 0, so the preview has a
        // camera to open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        // The permissions are granted before every test, so neither the picker nor the camera
        // screen stops at a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** What the activity started for a result (the permission check before the camera answers asynchronously). */
    private static ShadowActivity.IntentForResult startedForResult(Activity a) {
        // A one-slot array lets the lambda keep the intent it polled; each poll takes one entry
        // off the shadow's queue.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        assertTrue(Screens.waitFor(() -> (started[0] = shadowOf(a).getNextStartedActivityForResult()) != null, 5000));
        return started[0];
    }

    /** The surface comes up, the preview opens the camera, and the shutter is pressed. */
    private static CameraPreview shoot(Activity a) throws Exception {
        // The preview is taken to be the first child of the camera frame.
        CameraPreview preview = (CameraPreview) ((FrameLayout) a.findViewById(R.id.fl_ca)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // A copy of the callback list is iterated, so callbacks added or removed during
        // surfaceCreated do not disturb the loop; the call stands in for a real surface coming up,
        // after which the camera must be open.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        assertNotNull(preview.getCameraManager().getCamera());
        a.findViewById(R.id.img_take_photo).performClick();
        // After the shutter the preview panel shows, with the shot waiting for next or save.
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_preview).getVisibility());
        assertNull("the camera is let go once the shot is in", preview.getCameraManager().getCamera());
        // getDeclaredField only sees fields declared on the concrete class itself, so each camera
        // activity must declare "data" directly.
        Field frame = a.getClass().getDeclaredField("data");
        frame.setAccessible(true);
        // The empty frame from Robolectric's camera is replaced with a decodable JPEG so the later
        // upload and save have real image bytes.
        frame.set(a, Files.readAllBytes(new File(jpeg()).toPath()));
        return preview;
    }

    @Test
    public void guidedCameraFillsTheCheckSlotsShotByShot() throws Exception {
        logisticsLogin("13900000032");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckCarActivity.class)
                .putExtra("orderSn", "LG202407010305").putExtra("opCode", 1);
        CheckCarActivity check = Robolectric.buildActivity(CheckCarActivity.class, intent).setup().get();
        Screens.settle(8000);
        RecyclerView slots = check.findViewById(R.id.gv_upload_check);
        @SuppressWarnings("unchecked")
        List<UploadImageResult> photos = ((BaseQuickAdapter<UploadImageResult, ?>) slots.getAdapter()).getData();
        // Slot 9 is scrolled into view so it gets a view holder that can be clicked.
        slots.scrollToPosition(9);
        assertTrue(Screens.waitFor(() -> slots.findViewHolderForAdapterPosition(9) != null, 5000));
        slots.findViewHolderForAdapterPosition(9).itemView.performClick();
        // Tapping the slot starts the photo picker for a result; the picker is built from that
        // intent.
        ShadowActivity.IntentForResult pick = shadowOf(check).getNextStartedActivityForResult();
        MultiImageSelectorActivity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, pick.intent).setup().get();
        RecyclerView grid = picker.findViewById(R.id.multi_image_selector_rv);
        assertTrue(Screens.waitFor(() -> grid.findViewHolderForAdapterPosition(0) != null, 2000));
        // Cell 0 of the picker grid is the camera cell, and the camera is started only after an
        // asynchronous permission check, hence the wait.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity.IntentForResult camera = startedForResult(picker);
        assertEquals(DIYTakePhotoActivity.class.getName(), camera.intent.getComponent().getClassName());
        // The camera screen receives the slot being filled as "position".
        assertEquals(9, camera.intent.getIntExtra("position", -1));

        DIYTakePhotoActivity a = Robolectric.buildActivity(DIYTakePhotoActivity.class, camera.intent).setup().get();
        CameraPreview preview = shoot(a);
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_next).getVisibility());
        a.findViewById(R.id.btn_next).performClick();
        // "next" uploads the shot into the slot being shot and moves on to the following one
        assertTrue(Screens.waitFor(() -> photos.get(9).getUrl().startsWith("http"), 10000));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_take_photo).getVisibility());
        // After "next" the camera screen returns to shooting mode with the camera opened again.
        assertNotNull("back to shooting with the camera open again", preview.getCameraManager().getCamera());

        shoot(a);
        // the shot for slot 10, the eleventh, is the last: only saving is left
        assertEquals(View.GONE, a.findViewById(R.id.btn_next).getVisibility());
        // Saving finishes the camera screen with RESULT_OK and the saved file's path under
        // "outPath".
        a.findViewById(R.id.btn_save).performClick();
        assertTrue(Screens.waitFor(a::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        String outPath = shadowOf(a).getResultIntent().getStringExtra("outPath");
        assertTrue(new File(outPath).length() > 0);

        // The camera result is handed to the picker by hand; the picker must answer with exactly
        // that path as a one-item "select_result" list.
        shadowOf(picker).receiveResult(camera.intent, Activity.RESULT_OK, shadowOf(a).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(Arrays.asList(outPath), shadowOf(picker).getResultIntent().getStringArrayListExtra("select_result"));
        // The picker's answer goes to the check screen, which uploads it into slot 10, while slot
        // 8, never shot, keeps the "add" placeholder.
        shadowOf(check).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertTrue(Screens.waitFor(() -> photos.get(10).getUrl().startsWith("http"), 10000));
        assertEquals("add", photos.get(8).getUrl());
    }

    @Test
    public void plainCameraFillsTheWaybillGridShotByShot() throws Exception {
        logisticsLogin("13900000032");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartTransportActivity.class).putExtra("orderSn", "LG202407010307");
        StartTransportActivity transport = Robolectric.buildActivity(StartTransportActivity.class, intent).setup().get();
        RecyclerView waybill = transport.findViewById(R.id.gv_upload);
        assertTrue(Screens.waitFor(() -> waybill.findViewHolderForAdapterPosition(0) != null, 5000));
        waybill.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(transport).getNextStartedActivityForResult();
        MultiImageSelectorActivity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, pick.intent).setup().get();
        RecyclerView grid = picker.findViewById(R.id.multi_image_selector_rv);
        assertTrue(Screens.waitFor(() -> grid.findViewHolderForAdapterPosition(0) != null, 2000));
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity.IntentForResult camera = startedForResult(picker);
        assertEquals(DIYNormalTakePhotoActivity.class.getName(), camera.intent.getComponent().getClassName());
        // The plain camera is opened with a limit of five pictures under "maxNum".
        assertEquals(5, camera.intent.getIntExtra("maxNum", 0));

        DIYNormalTakePhotoActivity a = Robolectric.buildActivity(DIYNormalTakePhotoActivity.class, camera.intent).setup().get();
        shoot(a);
        a.findViewById(R.id.btn_next).performClick();
        // The adapter's live data list is held, so the waits below see cells added after upload.
        @SuppressWarnings("unchecked")
        List<UploadImageResult> photos = ((BaseQuickAdapter<UploadImageResult, ?>) waybill.getAdapter()).getData();
        // the first shot goes up at once and takes the first cell, a new add cell follows it
        assertTrue(Screens.waitFor(() -> photos.size() == 2 && photos.get(0).getUrl().startsWith("http"), 10000));
        // A new "add" cell must follow the uploaded one.
        assertEquals("add", photos.get(1).getUrl());

        shoot(a);
        a.findViewById(R.id.btn_save).performClick();
        assertTrue(Screens.waitFor(a::isFinishing, 10000));
        shadowOf(picker).receiveResult(camera.intent, Activity.RESULT_OK, shadowOf(a).getResultIntent());
        // The picker's own result code and intent are passed on, whatever they are.
        shadowOf(transport).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // the saved shot comes back through the picker and is uploaded into the next cell
        assertTrue(Screens.waitFor(() -> photos.size() == 3 && photos.get(1).getUrl().startsWith("http"), 10000));
        assertEquals("add", photos.get(2).getUrl());
    }
}
