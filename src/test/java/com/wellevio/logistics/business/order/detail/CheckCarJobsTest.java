/*
 * Drives the car-check screens end to end under Robolectric. Each test logs in as an account,
 * builds an activity from an Intent with the extras that screen reads, and waits for its
 * asynchronous load to fill a view. It then taps views and asserts on toasts, adapter data, the
 * intents that were started, and the order JSON returned by order(). The helpers launch a screen
 * and wait for it, read a TextView, pull a BaseQuickAdapter's data list, scroll and tap a list
 * row, and fill one photo slot through the picker. Tests depend only on the logged-in account and
 * the seeded orders, not on each other.
 */
package com.wellevio.logistics.business.order.detail;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.wellevio.logistics.R;
import com.wellevio.logistics.business.selectphoto.MultiImageSelectorActivity;
import com.wellevio.logistics.business.selectphoto.PictureExternalPreviewActivity;
import com.wellevio.logistics.business.selectphoto.bean.UploadImageResult;
import com.wellevio.logistics.mvp.checkcar.bean.CheckPrepareInfoBean;
import com.wellevio.logistics.mvp.checkcar.bean.Profiles;
import com.wellevio.logistics.mvp.login.bean.LoginBean;
import com.wellevio.logistics.views.MsgDialog;
import com.wellevio.testsupport.AppTestRunner;
import com.wellevio.testsupport.Screens;
import com.wellevio.testsupport.Sessions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.wellevio.logistics.business.order.OrderListJobsTest.answerPicker;
import static com.wellevio.logistics.business.order.OrderListJobsTest.order;
import static com.wellevio.logistics.business.order.OrderListJobsTest.shown;
import static com.wellevio.logistics.business.order.OrderListJobsTest.toastIs;
import static com.wellevio.testsupport.Sessions.logisticsLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Check a car (photo slots, accessories, draft, submit, replace the car), select a car, the check result. */
@RunWith(AppTestRunner.class)
public class CheckCarJobsTest {

    /**
     * Launches the check screen for one order; opCode is passed through unchanged, and the tests
     * use 1 to check a new car and 2 to reopen a car that is already checked.
     */
    private static CheckCarActivity checkCar(String orderSn, int opCode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckCarActivity.class)
                .putExtra("orderSn", orderSn).putExtra("opCode", opCode);
        CheckCarActivity a = Robolectric.buildActivity(CheckCarActivity.class, intent).setup().get();
        // The car model text being non-empty is the sign that the order's data has loaded; without
        // this wait the callers would read empty views.
        Screens.waitFor(() -> text(a, R.id.tv_car_model).length() > 0, 5000);
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> data(Activity a, int listId) {
        // The cast is unchecked, so T is whatever the caller assigns to; a wrong T fails only
        // later, with a ClassCastException when an element is used.
        return ((BaseQuickAdapter<T, ?>) ((RecyclerView) a.findViewById(listId)).getAdapter()).getData();
    }

    private static void click(Activity a, int listId, int pos) {
        RecyclerView list = a.findViewById(listId);
        // RecyclerView binds holders only for rows on screen, and findViewHolderForAdapterPosition
        // returns null for unbound rows. Without the scroll and the wait, tapping a far slot such
        // as 10 would throw a NullPointerException.
        list.scrollToPosition(pos);
        Screens.waitFor(() -> list.findViewHolderForAdapterPosition(pos) != null, 2000);
        list.findViewHolderForAdapterPosition(pos).itemView.performClick();
    }

    /** Taps an empty photo slot, answers the picker with a picture and waits for its upload. */
    private static void photo(CheckCarActivity a, int slot) {
        // The picker must be opened for this exact slot, carried in the "position" extra. The
        // slot's URL starting with "http" marks a finished upload; empty slots hold "add".
        click(a, R.id.gv_upload_check, slot);
        Intent picker = answerPicker(a);
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(slot, picker.getIntExtra("position", -1));
        List<UploadImageResult> slots = data(a, R.id.gv_upload_check);
        assertTrue(Screens.waitFor(() -> slots.get(slot).getUrl().startsWith("http"), 5000));
    }

    @Test
    public void checkingACarNeedsElevenPhotosAnAccessoryAndAResult() {
        logisticsLogin("13900000032");
        // The first three asserts show the car header has been filled from the order's data.
        CheckCarActivity a = checkCar("LG202407010302", 1);
        assertEquals("吉利 星越L 2024款", text(a, R.id.tv_car_model));
        assertEquals("指导价：159700", text(a, R.id.tv_car_price));
        assertEquals("外观/内饰：灰色", text(a, R.id.tv_car_color));

        View submit = a.findViewById(R.id.tv_submit_check_car);
        // Each failing submit names only the first missing item, in a fixed order: accessory, then
        // result, then photo count. The test fills them one at a time to prove that order.
        submit.performClick();
        assertTrue(toastIs("请选择随车资料及附件"));
        click(a, R.id.rcy_car_articles, 0);
        submit.performClick();
        assertTrue(toastIs("请选择验车结果"));
        a.findViewById(R.id.ll_car_normal).performClick();
        // Slots 0 to 9 give ten photos, one short of the eleven required, so the next submit must
        // fail on the photo count.
        for (int slot = 0; slot < 10; slot++) {
            photo(a, slot);
        }
        submit.performClick();
        assertTrue(toastIs("请上传至少11张验车照片后提交"));
        photo(a, 10);
        submit.performClick();
        assertTrue(toastIs("提交成功"));

        JSONObject o = order("LG202407010302");
        // After a successful submit the order status is 2. Photos are keyed by slot index plus
        // one, zero-padded to three digits, so slot 0 becomes "001" and slot 10 becomes "011".
        assertEquals(2, o.getIntValue("status"));
        JSONObject check = o.getJSONArray("cars").getJSONObject(0).getJSONObject("check");
        List<UploadImageResult> slots = data(a, R.id.gv_upload_check);
        assertEquals(11, check.getJSONObject("imgs").size());
        assertEquals(slots.get(0).getBasename(), check.getJSONObject("imgs").getString("001"));
        assertEquals(slots.get(10).getBasename(), check.getJSONObject("imgs").getString("011"));
        // The accessory tapped at position 0 is recorded as hgz = 1. A status of 0 follows from
        // choosing ll_car_normal.
        assertEquals(1, check.getJSONObject("profiles").getIntValue("hgz"));
        assertEquals(0, check.getIntValue("status"));
        // On success the screen opens the order detail for the same order number and finishes
        // itself.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderDetialActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("LG202407010302", next.getStringExtra("orderSn"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void leavingWithNewPhotosKeepsADraftThatTheNextVisitRestores() {
        // Pressing back with new photos asks in a MsgDialog; confirming saves a LitePal draft
        // keyed by the account's phone and the order number, with status "1".
        LoginBean me = logisticsLogin("13900000032");
        CheckCarActivity a = checkCar("LG202407010305", 1);
        photo(a, 0);
        photo(a, 1);
        click(a, R.id.rcy_car_articles, 1);
        a.findViewById(R.id.ll_car_unnormal).performClick();
        ((EditText) a.findViewById(R.id.et_remark)).setText("左前门划痕");
        a.onBackPressed();
        MsgDialog ask = shown(MsgDialog.class);
        ask.findViewById(R.id.tv_dialog_confirm).performClick();
        assertTrue(toastIs("保存成功"));
        assertTrue(a.isFinishing());
        CheckPrepareInfoBean draft = LitePal.where("currentaccountphone = ? and orderSn = ?", me.getPhone(), "LG202407010305")
                .findFirst(CheckPrepareInfoBean.class);
        assertEquals("1", draft.getStatus());

        // The slots are read from the finished first screen so the reopened screen can be compared
        // against them.
        List<UploadImageResult> before = data(a, R.id.gv_upload_check);
        CheckCarActivity again = checkCar("LG202407010305", 1);
        List<UploadImageResult> slots = data(again, R.id.gv_upload_check);
        assertEquals(before.get(0).getBasename(), slots.get(0).getBasename());
        assertEquals(before.get(1).getUrl(), slots.get(1).getUrl());
        // Slot 2 was never filled, so it comes back as the "add" placeholder rather than an empty
        // URL.
        assertEquals("add", slots.get(2).getUrl());
        assertEquals("左前门划痕", text(again, R.id.et_remark));
        assertEquals(View.VISIBLE, again.findViewById(R.id.et_remark).getVisibility());
        assertEquals(1, ((Profiles) data(again, R.id.rcy_car_articles).get(1)).getSelected());
        // nothing was sent to the server
        assertEquals(null, order("LG202407010305").getJSONArray("cars").getJSONObject(0).get("check"));
    }

    @Test
    public void replacingTheCarClearsItsCheck() {
        logisticsLogin("13900000032");
        // opCode 2 reopens an already-checked car, so slot 0 starts with an uploaded URL and the
        // title shows the replace-car action.
        CheckCarActivity a = checkCar("LG202407010304", 2);
        List<UploadImageResult> slots = data(a, R.id.gv_upload_check);
        assertTrue(slots.get(0).getUrl().startsWith("http"));
        TextView replace = a.findViewById(R.id.tv_title_right);
        assertEquals("更换车辆", replace.getText().toString());
        replace.performClick();
        shown(MsgDialog.class).findViewById(R.id.tv_dialog_confirm).performClick();
        // The slots list was fetched before the tap, so this wait can only pass if the adapter
        // clears its data list in place. Both the first and last of the eleven slots must return
        // to "add".
        assertTrue(Screens.waitFor(() -> order("LG202407010304").getJSONArray("cars").getJSONObject(0).get("check") == null, 5000));
        assertTrue(Screens.waitFor(() -> "add".equals(slots.get(0).getUrl()) && "add".equals(slots.get(10).getUrl()), 5000));
    }

    @Test
    public void multiCarOrderListsItsCarsAndReloadsAfterACheck() {
        LoginBean me = logisticsLogin("13900000032");
        // The select screen takes the order id as "oId" and the order number as "mOrderSn"; its
        // summary counts checked and pending cars, here 0 and 2.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckSelectCarActivity.class)
                .putExtra("oId", "6303").putExtra("mOrderSn", "LG202407010303");
        CheckSelectCarActivity a = Robolectric.buildActivity(CheckSelectCarActivity.class, intent).setup().get();
        assertTrue(Screens.waitFor(() -> text(a, R.id.tv_select_total).equals("已完成验车：0辆，待验车：2辆"), 5000));
        RecyclerView cars = a.findViewById(R.id.rv_selectcar_info);
        assertTrue(Screens.waitFor(() -> cars.findViewHolderForAdapterPosition(0) != null, 2000));
        View button = cars.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_action);
        assertEquals("去验车", ((TextView) button).getText().toString());
        button.performClick();
        // The check screen is started for a result, which is how the select screen learns that it
        // must reload.
        Intent check = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(CheckCarActivity.class.getName(), check.getComponent().getClassName());
        assertEquals("c6303a", check.getStringExtra("carId"));
        assertEquals(1, check.getIntExtra("opCode", 0));

        // Builds {"001":"b1.jpg",…,"011":"b11.jpg"}; for example k = 3 appends ,"003":"b3.jpg",
        // and the comma is skipped only for k = 1.
        StringBuilder imgs = new StringBuilder("{");
        for (int k = 1; k <= 11; k++) {
            imgs.append(k > 1 ? "," : "").append(String.format("\"%03d\":\"b%d.jpg\"", k, k));
        }
        // The check is submitted directly with the session's U value instead of through the UI, so
        // only the reload path of the select screen is under test.
        Sessions.post("submit/checkCar", "U=" + me.getU() + "&orderSn=LG202407010303&carId=c6303a&status=0&remark=&imgs="
                + imgs + "}&profiles={\"hgz\":1}");
        // Delivering RESULT_OK makes the screen reload, and the counts move to 1 checked and 1
        // pending.
        shadowOf(a).receiveResult(check, Activity.RESULT_OK, null);
        assertTrue(Screens.waitFor(() -> text(a, R.id.tv_select_total).equals("已完成验车：1辆，待验车：1辆"), 5000));
        // The same row's button now opens the read-only result screen with an ordinary start, not
        // one for a result.
        cars.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_action).performClick();
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(CheckCarDetialActivity.class.getName(), view.getComponent().getClassName());
        assertEquals("c6303a", view.getStringExtra("carId"));
    }

    /**
     * Opens the result screen for one car, then waits for the status text as the sign that loading
     * has finished.
     */
    private static CheckCarDetialActivity result(String orderSn, String carId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckCarDetialActivity.class)
                .putExtra("orderSn", orderSn).putExtra("carId", carId);
        CheckCarDetialActivity a = Robolectric.buildActivity(CheckCarDetialActivity.class, intent).setup().get();
        Screens.waitFor(() -> text(a, R.id.id_status_info_tv).length() > 0, 5000);
        return a;
    }

    @Test
    public void checkResultShowsPhotosAccessoriesAndTheRemarkOfAnAbnormalCar() {
        logisticsLogin("13900000031");
        CheckCarDetialActivity a = result("LG202407010307", "c6307");
        assertEquals("日产 天籁", text(a, R.id.tv_car_model));
        assertEquals("车况异常", text(a, R.id.id_status_info_tv));
        assertEquals("右后门轻微划痕", text(a, R.id.id_remark_tv));
        assertEquals(View.VISIBLE, a.findViewById(R.id.id_remark_tv).getVisibility());
        // An abnormal car shows its remark, eleven photos, three accessories and the extra
        // damage-photo block.
        assertEquals(11, data(a, R.id.id_check_car_photo_rv).size());
        assertEquals(3, data(a, R.id.id_car_articles_rv).size());
        assertEquals(View.VISIBLE, a.findViewById(R.id.id_other_break_photo_layout).getVisibility());
        // Tapping photo 2 opens the external preview positioned on index 2.
        click(a, R.id.id_check_car_photo_rv, 2);
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals(PictureExternalPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(2, preview.getIntExtra("select_position", -1));

        // A car not yet checked hides both the remark and the damage-photo block.
        CheckCarDetialActivity unchecked = result("LG202407010310", "c6310");
        assertEquals("未验车", text(unchecked, R.id.id_status_info_tv));
        assertEquals(View.GONE, unchecked.findViewById(R.id.id_remark_tv).getVisibility());
        assertEquals(View.GONE, unchecked.findViewById(R.id.id_other_break_photo_layout).getVisibility());
    }
}
