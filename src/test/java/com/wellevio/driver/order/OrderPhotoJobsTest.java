/*
 * Drives an order's photo steps end to end under Robolectric. Each test seeds an order at a status
 * with OrderTestKit, opens its detail and follows the bottom button into a photo screen. It then
 * answers that screen's album request with picked files and checks both the screen and the order
 * record that Sessions and OrderTestKit read back. The helpers run in that order: step starts the
 * screen the detail asked for, pick answers the album, slot and uploaded watch the upload list,
 * and acknowledge closes the success prompt. Results never reach the detail by themselves, so each
 * upload test hands RESULT_OK back before checking the detail's next button.
 */
package com.wellevio.driver.order;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.wellevio.driver.OrderTestKit;
import com.wellevio.driver.common.UploadImageFragment;
import com.wellevio.logistics.R;
import com.wellevio.logistics.business.selectphoto.MultiImageSelectorActivity;
import com.wellevio.testsupport.Screens;
import com.wellevio.testsupport.Sessions;
import com.wellevio.testsupport.AppTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The photo steps of an order, uploaded from the album and shown again. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class OrderPhotoJobsTest {

    /**
     * The U value from the driver login in login(), passed to orderAt so that seeded orders belong
     * to this driver.
     */
    private String u;

    @Before
    public void login() {
        OrderTestKit.freshClicks();
        u = Sessions.driverLogin("13800000001").getU();
    }

    /** Taps the detail's bottom button and starts the screen it opens for a result. */
    private static <T extends Activity> T step(OrderDetailActivity detail, Class<T> type, int requestCode) {
        Screens.idleFor(600);
        detail.tvConfirm.performClick();
        // The class and request code are checked before the screen is built, so a tap that started
        // another screen fails here rather than later.
        ShadowActivity.IntentForResult next = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(type.getName(), next.intent.getComponent().getClassName());
        assertEquals(requestCode, next.requestCode);
        // setup() takes the screen through create, start and resume with the detail's own intent,
        // so it gets the same extras; settle then gives its first answers up to 8000 ms to arrive.
        T screen = Robolectric.buildActivity(type, next.intent).setup().get();
        Screens.settle(8000);
        return screen;
    }

    /** The album hands back the given files to the picker the screen opened. */
    static Intent pick(Activity host, int mode, String... paths) {
        // Takes the host's latest request for a result, which must be the album. The mode extra is
        // read with -1 as the default, so an album opened without a mode fails the check.
        ShadowActivity.IntentForResult album = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), album.intent.getComponent().getClassName());
        assertEquals(mode, album.intent.getIntExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, -1));
        // The chosen paths go back as a string list under EXTRA_RESULT, in the given order, and
        // are delivered with RESULT_OK as if the album had closed.
        Intent result = new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, new ArrayList<>(Arrays.asList(paths)));
        shadowOf(host).receiveResult(album.intent, Activity.RESULT_OK, result);
        // Returning the album's request lets a caller check its other extras, as the load test
        // does with the selection count.
        return album.intent;
    }

    static View slot(UploadImageFragment f, int position) {
        // The short idle lets the list lay out; findViewHolderForAdapterPosition finds only
        // laid-out holders, and a missing one makes this return null.
        Screens.idleFor(50);
        RecyclerView list = f.getView().findViewById(R.id.recyclerView_upload_image);
        RecyclerView.ViewHolder vh = list.findViewHolderForAdapterPosition(position);
        return vh == null ? null : vh.itemView;
    }

    static void uploaded(UploadImageFragment f, int count) {
        // Passes only once the fragment holds exactly count images, so one image too many or too
        // few keeps it waiting until the 15 s limit fails the test.
        assertTrue(Screens.waitFor(() -> f.getImages().size() == count, 15000));
    }

    /** Closes the "上传成功" prompt the way the driver does; the screen hands RESULT_OK back. */
    private static void acknowledge(Activity screen) {
        assertTrue(Screens.waitFor(() -> OrderTestKit.text(OrderTestKit.popup(), "上传成功") != null, 10000));
        Screens.idleFor(600);
        OrderTestKit.click(OrderTestKit.popup(), "知道了");
        Screens.idleFor(400);
        // Both checks hold only after the prompt's button has finished the screen with RESULT_OK,
        // the code the test later passes to the detail.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void uploadsCheckCarPhotosAndTheShipperConfirms() {
        // At status 7030 the detail's bottom button must open the check-car screen with
        // UPLOAD_CHECK_CAR_PHOTO_BACK.
        String id = OrderTestKit.orderAt(u, 7030);
        OrderDetailActivity detail = OrderDetailJobsTest.open(id);
        UploadCheckCarPhotoActivity a = step(detail, UploadCheckCarPhotoActivity.class, OrderDetailActivity.UPLOAD_CHECK_CAR_PHOTO_BACK);
        // The photo fragment and its view come after the screen starts, so slots are touched only
        // once both exist.
        assertTrue(Screens.waitFor(() -> a.fragment != null && a.fragment.getView() != null, 10000));
        View root = a.getWindow().getDecorView();
        assertNotNull(OrderTestKit.text(root, "车头照片"));

        // nothing picked yet
        Screens.idleFor(600);
        // Submitting before any photo exists is refused with a toast.
        a.findViewById(R.id.tv_upload_check_car_photo_submit).performClick();
        assertEquals("请至少上传1张验车照片", ShadowToast.getTextOfLatestToast());

        // the slot with an example asks first, then opens the album for one picture
        Screens.idleFor(600);
        slot(a.fragment, 0).findViewById(R.id.ll_upload_image_add).performClick();
        Screens.idleFor(600);
        // The upload button in the prompt is what opens the album, which pick then answers in
        // single mode.
        OrderTestKit.click(root, "上传图片");
        pick(a, MultiImageSelectorActivity.MODE_SINGLE, OrderTestKit.photo("front.jpg"));
        uploaded(a.fragment, 1);
        // The basename the upload produced is kept so it can be matched against the stored check
        // after submit.
        String basename = a.fragment.getImages().get(0).getBasename();

        Screens.idleFor(600);
        a.findViewById(R.id.tv_upload_check_car_photo_submit).performClick();
        // A photo alone is not enough, because the screen also asks for a check result.
        assertEquals("请选择验车结果", ShadowToast.getTextOfLatestToast());

        // The abnormal result, tag 0 and a remark, together with the photo, make a submission that
        // finishes the screen.
        a.findViewById(R.id.ll_upload_check_car_photo_result_abnormal).performClick();
        RecyclerView tags = a.findViewById(R.id.recyclerView_upload_check_car_photo_item);
        Screens.idleFor(50);
        tags.findViewHolderForAdapterPosition(0).itemView.performClick();
        ((android.widget.EditText) a.findViewById(R.id.et_upload_check_car_photo_remark)).setText("车尾有划痕");
        Screens.idleFor(600);
        a.findViewById(R.id.tv_upload_check_car_photo_submit).performClick();
        assertTrue(Screens.waitFor(a::isFinishing, 10000));

        // The stored check holds the photo's basename under front, check_car 2 after the abnormal
        // choice, the first tag's text and the remark as typed.
        JSONObject check = OrderTestKit.order(id).getJSONObject("check");
        assertEquals(basename, check.getJSONObject("imgs").getString("front"));
        assertEquals(2, check.getIntValue("check_car"));
        assertEquals("车身划痕", check.getJSONArray("tag").getString(0));
        assertEquals("车尾有划痕", check.getString("remark"));
        // the shipper confirms at once (autoConfirm): the detail moves on to loading
        shadowOf(detail).receiveResult(a.getIntent(), Activity.RESULT_OK, null);
        // Within 10 s of the result, the detail's button must read as the load-photo step.
        assertTrue(Screens.waitFor(() -> "上传装车照片".contentEquals(detail.tvConfirm.getText()), 10000));
    }

    @Test
    public void backBeforeTheCheckCarSlotsArriveClosesTheScreen() {
        // only created: the answer with the photo slots has not been handled yet
        UploadCheckCarPhotoActivity a = Robolectric.buildActivity(UploadCheckCarPhotoActivity.class,
                new Intent().putExtra("id", "T2003")).create().get();
        // Only create() ran, so the back key arrives while the slots are still pending, and it
        // must finish the screen anyway.
        a.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
        // Settling after the screen has finished lets the pending answer arrive while the screen
        // is already closing; the test fails if that throws.
        Screens.settle(8000);
    }

    @Test
    public void showsTheCheckCarPhotosTagsAndResult() {
        // Seeded at 7040 with one photo attached through OrderTestKit.upload.
        String id = OrderTestKit.orderAt(u, 7040, OrderTestKit.upload(OrderTestKit.photo("check.jpg")));
        OrderDetailActivity detail = OrderDetailJobsTest.open(id);
        Screens.idleFor(600);
        OrderTestKit.click(detail.getWindow().getDecorView(), "查看验车照片");
        // The view screen is started without a request for a result, so the plain
        // getNextStartedActivity is read here.
        Intent next = shadowOf(detail).getNextStartedActivity();
        CheckCarPhotoActivity a = Robolectric.buildActivity(CheckCarPhotoActivity.class, next).setup().get();
        View root = a.getWindow().getDecorView();
        // The result text is the sign that the loaded check is on screen, and only then are the
        // other texts and image counts checked.
        assertTrue(Screens.waitFor(() -> OrderTestKit.text(root, "车辆异常") != null, 10000));
        Screens.idleFor(100);
        assertNotNull(OrderTestKit.text(root, "车头照片"));
        assertNotNull(OrderTestKit.text(root, "车身划痕"));
        assertNotNull(OrderTestKit.text(root, "左前门有划痕"));
        assertEquals(1, a.fragment.getImages().size());
        assertEquals(1, a.otherFragment.getImages().size());
    }

    @Test
    public void uploadsLoadPhotosAndTheOrderSetsOff() {
        String id = OrderTestKit.orderAt(u, 7040);
        OrderDetailActivity detail = OrderDetailJobsTest.open(id);
        LoadCarPhotoActivity a = step(detail, LoadCarPhotoActivity.class, OrderDetailActivity.UPLOAD_LOAD_CAR_PHOTO_BACK);
        Screens.idleFor(600);
        a.findViewById(R.id.tv_load_car_confirm).performClick();
        assertEquals("请上传装车照片", ShadowToast.getTextOfLatestToast());

        Screens.idleFor(600);
        // Unlike the check-car slot, this slot opens the album straight away in multi mode, with
        // no prompt in between.
        slot(a.fragment, 0).findViewById(R.id.ll_upload_image_add).performClick();
        Intent album = pick(a, MultiImageSelectorActivity.MODE_MULTI, OrderTestKit.photo("load1.jpg"), OrderTestKit.photo("load2.jpg"));
        // The album was asked for up to 3 pictures; 2 come back, and both must finish uploading.
        assertEquals(3, album.getIntExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 0));
        uploaded(a.fragment, 2);
        Screens.idleFor(600);
        a.findViewById(R.id.tv_load_car_confirm).performClick();
        acknowledge(a);
        JSONObject order = OrderTestKit.order(id);
        // The submit moved the order from the seeded 7040 to 7050 and stored both images.
        assertEquals(7050, order.getIntValue("status"));
        assertEquals(2, order.getJSONObject("load").getJSONArray("imgs").size());
        shadowOf(detail).receiveResult(a.getIntent(), Activity.RESULT_OK, null);
        assertTrue(Screens.waitFor(() -> "到达目的地".contentEquals(detail.tvConfirm.getText()), 10000));
    }

    @Test
    public void showsTheLoadPhotos() {
        // Seeded at 7050 with one photo, so the view link opens the load screen for viewing only.
        String id = OrderTestKit.orderAt(u, 7050, OrderTestKit.upload(OrderTestKit.photo("load.jpg")));
        OrderDetailActivity detail = OrderDetailJobsTest.open(id);
        Screens.idleFor(600);
        OrderTestKit.click(detail.getWindow().getDecorView(), "查看装车照片");
        LoadCarPhotoActivity a = Robolectric.buildActivity(LoadCarPhotoActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertTrue(Screens.waitFor(() -> a.fragment != null && a.fragment.getView() != null, 10000));
        // In this mode the bottom bar is gone and the one shown slot hides its delete icon.
        assertEquals(View.GONE, a.rlBottom.getVisibility());
        assertEquals(1, a.fragment.getImages().size());
        assertEquals(View.GONE, slot(a.fragment, 0).findViewById(R.id.iv_upload_image_delete).getVisibility());
    }

    @Test
    public void uploadsDeliveryPhotosAndTheRecipientConfirms() {
        String id = OrderTestKit.orderAt(u, 7051);
        OrderDetailActivity detail = OrderDetailJobsTest.open(id);
        DeliverCarPhotoActivity a = step(detail, DeliverCarPhotoActivity.class, OrderDetailActivity.UPLOAD_DELIVER_CAR_PHOTO_BACK);
        Screens.idleFor(600);
        slot(a.fragment, 0).findViewById(R.id.ll_upload_image_add).performClick();
        pick(a, MultiImageSelectorActivity.MODE_MULTI, OrderTestKit.photo("deliver.jpg"));
        uploaded(a.fragment, 1);
        // The remark is typed straight into etRemark and is stored under delivery.
        a.etRemark.setText("车辆完好，已交接");
        Screens.idleFor(600);
        a.findViewById(R.id.tv_deliver_car_confirm).performClick();
        acknowledge(a);
        JSONObject order = OrderTestKit.order(id);
        assertEquals("车辆完好，已交接", order.getJSONObject("delivery").getString("remark"));
        // the recipient confirms at once (autoConfirm): 7060 → 7070
        assertEquals(7070, order.getIntValue("status"));
        shadowOf(detail).receiveResult(a.getIntent(), Activity.RESULT_OK, null);
        // The detail must show an enabled button and the 待收款 status text at the same time within
        // 10 s.
        assertTrue(Screens.waitFor(() -> detail.tvConfirm.isEnabled() && "待收款".equals(detail.data.getStatusText()), 10000));
    }

    @Test
    public void showsTheDeliveryPhotosRecipientAndRemark() {
        // T2006 is opened as it is, without seeding, so the expected values are read from its
        // stored record.
        OrderDetailActivity detail = OrderDetailJobsTest.open("T2006");
        Screens.idleFor(600);
        OrderTestKit.click(detail.getWindow().getDecorView(), "查看交车照片");
        DeliverCarPhotoActivity a = Robolectric.buildActivity(DeliverCarPhotoActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        View root = a.getWindow().getDecorView();
        JSONObject order = OrderTestKit.order("T2006");
        // The recipient line is built from the stored order, with name and phone joined by one
        // space.
        assertTrue(Screens.waitFor(() -> OrderTestKit.text(root, order.getString("recipient") + " " + order.getString("recipient_phone")) != null, 10000));
        assertNotNull(OrderTestKit.text(root, "车辆完好"));
        assertEquals(View.GONE, a.rlBottom.getVisibility());
        assertEquals(1, a.fragment.getImages().size());
    }
}
