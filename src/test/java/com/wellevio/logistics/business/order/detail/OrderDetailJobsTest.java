/*
 * Covers the order-detail screen and the screens its bottom button leads to: checking, start
 * transport, arrival and hand-over. The detail helper waits until the requested order is shown.
 * act then taps the bottom button and returns the activity that was started for a result, or null
 * when the tap only opened a dialog. A test switches accounts with logisticsLogin before opening
 * orders whose button depends on that account. Results are checked in the UI and in the order JSON
 * returned by order().
 */
package com.wellevio.logistics.business.order.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.wellevio.logistics.MainActivity;
import com.wellevio.logistics.R;
import com.wellevio.logistics.business.order.HomeTabCarListFragment;
import com.wellevio.logistics.business.order.OrderFragment;
import com.wellevio.logistics.business.selectphoto.PictureExternalPreviewActivity;
import com.wellevio.logistics.business.selectphoto.bean.UploadImageResult;
import com.wellevio.logistics.mvp.home.bean.CarListInfoBean;
import com.wellevio.logistics.mvp.orderdetail.bean.OrderLocationDialogStatusBean;
import com.wellevio.logistics.permission.LocationHelperUtil;
import com.wellevio.logistics.views.LocationAlertDialog;
import com.wellevio.logistics.views.MsgDialog;
import com.wellevio.testsupport.AppTestRunner;
import com.wellevio.testsupport.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import static com.wellevio.logistics.business.order.OrderListJobsTest.answerPicker;
import static com.wellevio.logistics.business.order.OrderListJobsTest.order;
import static com.wellevio.logistics.business.order.OrderListJobsTest.shown;
import static com.wellevio.logistics.business.order.OrderListJobsTest.toastIs;
import static com.wellevio.testsupport.Sessions.logisticsLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Order detail and its action button, voucher and ID photos, start transport, arrival, hand-over. */
@RunWith(AppTestRunner.class)
public class OrderDetailJobsTest {

    /**
     * The wait needs both the content layout visible and the order-number text matching. Without
     * the match the test could assert against an empty screen or another order's content.
     */
    private static OrderDetialActivity detail(String orderSn) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetialActivity.class).putExtra("orderSn", orderSn);
        OrderDetialActivity a = Robolectric.buildActivity(OrderDetialActivity.class, intent).setup().get();
        assertTrue(Screens.waitFor(() -> a.findViewById(R.id.id_content_layout).getVisibility() == View.VISIBLE
                && orderSn.equals(text(a, R.id.id_order_info_sn)), 5000));
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the bottom button, which must read the given label, and returns what it started (null if nothing). */
    private static ShadowActivity.IntentForResult act(OrderDetialActivity a, String label) {
        assertEquals(View.VISIBLE, a.findViewById(R.id.id_bottom_btn_layout).getVisibility());
        assertEquals(label, text(a, R.id.id_bottom_btn));
        a.findViewById(R.id.id_bottom_btn).performClick();
        // Lets the asynchronous work started by the tap finish before checking what was started; a
        // null result means only a dialog or sheet appeared.
        Screens.settle(8000);
        return shadowOf(a).getNextStartedActivityForResult();
    }

    @Test
    public void actionButtonFollowsTheOperationCode() throws InterruptedException {
        logisticsLogin("13900000033");
        // Without permission no screen starts; a MsgDialog shows the permission message instead.
        assertNull(act(detail("LG202407010310"), "开始验车"));
        assertEquals("您没有该操作的权限，请联系管理员",
                ((TextView) shown(MsgDialog.class).findViewById(R.id.et_dialog_input)).getText().toString());
        // Arrival opens a bottom sheet listing two delivery places instead of a new screen.
        assertNull(act(detail("LG202407010312"), "车辆到达"));
        ListView places = shown(BottomSheetDialog.class).findViewById(R.id.id_list);
        assertEquals(2, places.getAdapter().getCount());
        // Hand-over opens SubmitCarActivity in edit mode.
        ShadowActivity.IntentForResult handOver = act(detail("LG202407010313"), "确认交车");
        assertEquals(SubmitCarActivity.class.getName(), handOver.intent.getComponent().getClassName());
        assertTrue(handOver.intent.getBooleanExtra("isEdit", false));

        logisticsLogin("13900000032");
        OrderDetialActivity multi = detail("LG202407010303");
        // The label is read back from the button, so this case checks only where the tap leads: a
        // multi-car order goes to car selection with its oId.
        Intent select = act(multi, text(multi, R.id.id_bottom_btn)).intent;
        assertEquals(CheckSelectCarActivity.class.getName(), select.getComponent().getClassName());
        assertEquals("6303", select.getStringExtra("oId"));
        OrderDetialActivity single = detail("LG202407010304");
        // A single already-checked car goes straight to the read-only result screen.
        Intent view = act(single, text(single, R.id.id_bottom_btn)).intent;
        assertEquals(CheckCarDetialActivity.class.getName(), view.getComponent().getClassName());

        // start transport with location off: the alert shows once, its answer is remembered for the order
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LocationHelperUtil.LOCATION_PERMISSIONS);
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Location permission is granted but location is switched off, so starting transport shows
        // the location alert first.
        shadowOf(location).setLocationEnabled(false);
        OrderDetialActivity transport = detail("LG202407010307");
        assertNull(act(transport, "开始运输"));
        // After the left button is pressed, the answer is stored in LitePal for this order with
        // status 1, so the next tap goes straight to StartTransportActivity.
        shown(LocationAlertDialog.class).findViewById(R.id.id_left_tv).performClick();
        assertEquals(1, LitePal.where("ordersn = ?", "LG202407010307").findFirst(OrderLocationDialogStatusBean.class).getStatus());
        // Keeps more than one second between the two taps of the same button.
        Thread.sleep(1100);
        Intent start = act(transport, "开始运输").intent;
        assertEquals(StartTransportActivity.class.getName(), start.getComponent().getClassName());
        assertEquals("LG202407010307", start.getStringExtra("orderSn"));

        logisticsLogin("13900000031");
        // Another account opening the same order gets no bottom button, only a status line naming
        // who checked the car.
        OrderDetialActivity managed = detail("LG202407010307");
        assertEquals(View.GONE, managed.findViewById(R.id.id_bottom_btn_layout).getVisibility());
        assertTrue(text(managed, R.id.id_status_info_tv).contains("杨验车"));
    }

    @Test
    public void voucherAndIdPhotosOpenInThePreview() {
        logisticsLogin("13900000032");
        OrderDetialActivity a = detail("LG202407010307");
        a.findViewById(R.id.id_show_gouchepingzheng_tv).performClick();
        // peek waits without consuming the intent and get then consumes it, so the next check sees
        // only the ID-photo intent.
        assertTrue(Screens.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null, 5000));
        Intent voucher = shadowOf(a).getNextStartedActivity();
        assertEquals(PictureExternalPreviewActivity.class.getName(), voucher.getComponent().getClassName());
        // The preview receives its pictures as a JSON array of UploadImageResult in "pic_list":
        // one voucher here, and two ID images below.
        List<UploadImageResult> imgs = JSON.parseArray(voucher.getStringExtra("pic_list"), UploadImageResult.class);
        assertEquals(1, imgs.size());
        assertTrue(imgs.get(0).getUrl2().endsWith("/files/seed-6307-voucher.jpg"));

        a.findViewById(R.id.id_invoice_info_check_idcard_photo).performClick();
        assertTrue(Screens.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null, 5000));
        imgs = JSON.parseArray(shadowOf(a).getNextStartedActivity().getStringExtra("pic_list"), UploadImageResult.class);
        assertEquals(2, imgs.size());
        assertTrue(imgs.get(1).getUrl2().endsWith("/files/seed-6307-idB.jpg"));
    }

    /**
     * Does not scroll, so it is used only for rows already on screen.
     */
    private static void tap(RecyclerView list, int pos) {
        assertTrue(Screens.waitFor(() -> list.findViewHolderForAdapterPosition(pos) != null, 2000));
        list.findViewHolderForAdapterPosition(pos).itemView.performClick();
    }

    @Test
    public void startTransportNeedsAnAccessoryAndAWaybillPhoto() {
        logisticsLogin("13900000032");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartTransportActivity.class).putExtra("orderSn", "LG202407010306");
        StartTransportActivity a = Robolectric.buildActivity(StartTransportActivity.class, intent).setup().get();
        RecyclerView accessories = a.findViewById(R.id.id_car_articles);
        // Four accessories must be loaded and row 1 bound before taps at positions 0 and 1 can
        // land.
        assertTrue(Screens.waitFor(() -> accessories.getAdapter().getItemCount() == 4 && accessories.findViewHolderForAdapterPosition(1) != null, 5000));
        View start = a.findViewById(R.id.id_bottom_btn);
        start.performClick();
        assertTrue(toastIs("请确认并选择随车附件"));
        // The taps at positions 0 and 1 end up as xsz = 1 and bx = 1 while ys stays 0; all four
        // accessories are sent, selected or not.
        tap(accessories, 0);
        tap(accessories, 1);
        start.performClick();
        assertTrue(toastIs("请上传承运单"));

        RecyclerView waybill = a.findViewById(R.id.gv_upload);
        tap(waybill, 0);
        answerPicker(a);
        @SuppressWarnings("unchecked")
        List<UploadImageResult> photos = ((BaseQuickAdapter<UploadImageResult, ?>) waybill.getAdapter()).getData();
        assertTrue(Screens.waitFor(() -> photos.get(0).getUrl().startsWith("http"), 5000));
        start.performClick();
        // Success finishes with RESULT_OK, returns the order number, and moves the order to status
        // 3 with the waybill's basename.
        assertTrue(Screens.waitFor(a::isFinishing, 5000));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("LG202407010306", shadowOf(a).getResultIntent().getStringExtra("orderSn"));
        JSONObject o = order("LG202407010306");
        assertEquals(3, o.getIntValue("status"));
        JSONObject profiles = o.getJSONObject("transport").getJSONObject("profiles");
        assertEquals(4, profiles.size());
        assertEquals(1, profiles.getIntValue("xsz"));
        assertEquals(1, profiles.getIntValue("bx"));
        assertEquals(0, profiles.getIntValue("ys"));
        assertEquals(photos.get(0).getBasename(), o.getJSONObject("transport").getJSONArray("imgs").getString(0));
    }

    @Test
    public void arrivalFromTheListAsksForThePlaceAndRefreshesTheList() {
        logisticsLogin("13900000032");
        AppCompatActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.activity_main_tab_layout);
        Screens.waitFor(() -> tabs.getTabCount() > 0, 5000);
        tabs.getTabAt(0).select();
        // A one-element array lets the lambda store the list it found for use after the wait.
        RecyclerView[] list = new RecyclerView[1];
        // visibleList stays null until the pages attach, and the row may appear only after the
        // list loads, so both are retried together.
        assertTrue(Screens.waitFor(() -> (list[0] = visibleList(main)) != null && row(list[0], "LG202407010308") >= 0, 5000));
        int pos = row(list[0], "LG202407010308");
        list[0].scrollToPosition(pos);
        Screens.waitFor(() -> list[0].findViewHolderForAdapterPosition(pos) != null, 2000);
        TextView arrived = list[0].findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.tv_re_check);
        assertEquals("车辆到达", arrived.getText().toString());
        arrived.performClick();

        // The row's arrival button opens the detail screen, which at once shows the place sheet.
        OrderDetialActivity a = (OrderDetialActivity) Screens.next(main);
        BottomSheetDialog sheet = shown(BottomSheetDialog.class);
        ListView places = sheet.findViewById(R.id.id_list);
        assertTrue(Screens.waitFor(() -> places.getAdapter().getCount() == 2, 5000));
        // Confirm stays disabled until a place is picked.
        assertFalse(sheet.findViewById(R.id.id_confirm).isEnabled());
        shadowOf(places).performItemClick(1);
        sheet.findViewById(R.id.id_confirm).performClick();
        // Picking item 1 and confirming moves the order to status 4 and stores that place as
        // deliveryPosition; the button then becomes hand-over.
        assertTrue(Screens.waitFor(() -> order("LG202407010308").getIntValue("status") == 4, 5000));
        assertEquals("清远市区（收车人指定地点）", order("LG202407010308").getString("deliveryPosition"));
        assertTrue(Screens.waitFor(() -> "确认交车".equals(text(a, R.id.id_bottom_btn)), 5000));
        assertEquals("清远市区（收车人指定地点）", text(a, R.id.id_delivery_position_tv));
        // the RefreshEvent reloads the list the user came from
        assertTrue(Screens.waitFor(() -> "4".equals(((CarListInfoBean) ((BaseQuickAdapter<?, ?>) list[0].getAdapter())
                .getData().get(row(list[0], "LG202407010308"))).getStatusCode()), 5000));
    }

    /**
     * Finds the car list inside the OrderFragment whose page is both user-visible and has a view;
     * returns null if none qualifies yet.
     */
    private static RecyclerView visibleList(AppCompatActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderFragment && f.getView() != null) {
                for (Fragment page : f.getChildFragmentManager().getFragments()) {
                    if (page instanceof HomeTabCarListFragment && page.getUserVisibleHint() && page.getView() != null) {
                        return page.getView().findViewById(R.id.rcy_car_list);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Linear search by order number; returns -1 when the order is absent, and assumes every row is
     * a CarListInfoBean.
     */
    private static int row(RecyclerView list, String orderSn) {
        List<?> rows = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        for (int i = 0; i < rows.size(); i++) {
            if (orderSn.equals(((CarListInfoBean) rows.get(i)).getOrderSn())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void handOverNeedsAPhotoThenCompletesTheOrder() throws InterruptedException {
        // The name text and the upload grid are awaited together because the grid may not exist
        // until the order loads.
        logisticsLogin("13900000032");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubmitCarActivity.class)
                .putExtra("orderSn", "LG202407010309").putExtra("isEdit", true);
        SubmitCarActivity a = Robolectric.buildActivity(SubmitCarActivity.class, intent).setup().get();
        assertTrue(Screens.waitFor(() -> "何先生".equals(text(a, R.id.id_name)) && a.findViewById(R.id.gv_upload) != null, 5000));
        assertEquals("13700004444", text(a, R.id.id_cell));
        a.findViewById(R.id.id_bottom_btn).performClick();
        // Submitting with no photo is refused with a toast.
        assertTrue(toastIs("请上传交车照片"));

        RecyclerView photos = a.findViewById(R.id.gv_upload);
        tap(photos, 0);
        answerPicker(a);
        @SuppressWarnings("unchecked")
        List<UploadImageResult> data = ((BaseQuickAdapter<UploadImageResult, ?>) photos.getAdapter()).getData();
        assertTrue(Screens.waitFor(() -> data.get(0).getUrl().startsWith("http"), 5000));
        // Keeps more than one second between this tap and the earlier one.
        Thread.sleep(1100);
        a.findViewById(R.id.id_bottom_btn).performClick();
        assertTrue(Screens.waitFor(a::isFinishing, 5000));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        JSONObject o = order("LG202407010309");
        // Completion moves the order to status 6 and stores the uploaded photo's basename under
        // handover.
        assertEquals(6, o.getIntValue("status"));
        assertEquals(data.get(0).getBasename(), o.getJSONObject("handover").getJSONArray("imgs").getString(0));

        // the hand-over sheet (交车单) shows the same photo read-only
        SubmitCarActivity sheet = Robolectric.buildActivity(SubmitCarActivity.class, new Intent(intent).putExtra("isEdit", false)).setup().get();
        // The copied intent keeps the order number with isEdit set to false; the read-only sheet
        // hides the bottom bar and shows the same single photo.
        assertTrue(Screens.waitFor(() -> sheet.findViewById(R.id.gv_upload) != null, 5000));
        assertEquals(View.GONE, sheet.findViewById(R.id.id_bottom_btn_layout).getVisibility());
        List<?> shown = ((BaseQuickAdapter<?, ?>) ((RecyclerView) sheet.findViewById(R.id.gv_upload)).getAdapter()).getData();
        assertEquals(1, shown.size());
        assertEquals(data.get(0).getBasename(), ((UploadImageResult) shown.get(0)).getBasename());
    }
}
