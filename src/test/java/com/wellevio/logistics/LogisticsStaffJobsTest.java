/*
 * Runs the staff management screens against the stub server as account 13900000001. It covers the
 * worker list with its search, row edit and delete, and the edit screen for adding or editing a
 * worker, including the photo picker and contacts picker results. Checks read back both the screen
 * (adapter data, field text, toasts) and the stub's accounts state, so a change counts only once
 * the stub holds it. account() is the bridge to that state and returns null for a deleted account.
 */
package com.wellevio.logistics;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellevio.logistics.business.workermanage.WorkerEditAcitivty;
import com.wellevio.logistics.business.workermanage.WorkerListActivity;
import com.wellevio.logistics.mvp.workermanage.bean.WorkerInfotBean;
import com.wellevio.testsupport.AppTestRunner;
import com.wellevio.testsupport.Screens;
import com.wellevio.testsupport.Sessions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The staff list (search, delete) and adding or editing a member of staff. */
@RunWith(AppTestRunner.class)
public class LogisticsStaffJobsTest {

    /**
     * Fetches the stub's whole accounts list and returns the first record with this phone that is
     * not flagged deleted, or null. A deleted account therefore reads the same as one never added.
     */
    private static JSONObject account(String phone) {
        for (Object a : JSON.parseArray(Sessions.get("__stub/state?key=accounts"))) {
            if (phone.equals(((JSONObject) a).getString("phone")) && !((JSONObject) a).getBooleanValue("deleted")) {
                return (JSONObject) a;
            }
        }
        return null;
    }

    /**
     * Reads names from the adapter's data rather than from the drawn rows, so it works before
     * layout.
     */
    private static List<String> names(WorkerListActivity list) {
        RecyclerView rows = list.findViewById(R.id.rcy_worker_list);
        List<String> out = new ArrayList<>();
        for (Object w : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rows.getAdapter()).getData()) {
            out.add(((WorkerInfotBean) w).getName());
        }
        return out;
    }

    /**
     * The RecyclerView has no child views until it is measured and laid out, so this gives it a
     * 1080 by 1920 area first. The index counts attached children, so 0 is the top visible row.
     */
    private static View row(WorkerListActivity list, int index) {
        RecyclerView rows = list.findViewById(R.id.rcy_worker_list);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        return rows.getChildAt(index);
    }

    /**
     * Opens the search bar, fills in the keyword and sends only an Enter key-down to start the
     * search.
     */
    private static void search(WorkerListActivity list, String keyword) {
        list.findViewById(R.id.ll_search_top).performClick();
        EditText box = list.findViewById(R.id.et_search);
        box.setText(keyword);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /**
     * Writes the fixed encoded bytes to id-front.png in the app cache and returns the file's path,
     * which is then handed back as the picked photo.
     */
    private static String picture() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "id-front.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
        }
        return f.getAbsolutePath();
    }

    @Test
    public void staffAreAddedEditedSearchedAndDeleted() throws Exception {
        Sessions.logisticsLogin("13900000001");
        WorkerListActivity list = Robolectric.buildActivity(WorkerListActivity.class).setup().get();
        assertTrue(Screens.waitFor(() -> names(list).contains("吴司机"), 8000));

        list.findViewById(R.id.tv_title_right).performClick();
        ShadowActivity.IntentForResult addIntent = shadowOf(list).getNextStartedActivityForResult();
        // Type 0 in the intent opens the edit screen in add mode.
        assertEquals(0, addIntent.intent.getIntExtra("type", -1));
        WorkerEditAcitivty add = Robolectric.buildActivity(WorkerEditAcitivty.class, addIntent.intent).setup().get();
        ((EditText) add.findViewById(R.id.et_worker_name)).setText("钱新人");
        EditText phone = add.findViewById(R.id.et_worker_phone);
        // A ten-digit phone is refused on submit with a toast, before any photo is chosen.
        phone.setText("1395555000");
        ((EditText) add.findViewById(R.id.et_worker_idcard)).setText("310101199707071234");
        add.findViewById(R.id.tv_type_driver).performClick();
        add.findViewById(R.id.tv_worker_edit_submit).performClick();
        assertEquals("请输入正确员工手机号", ShadowToast.getTextOfLatestToast());
        phone.setText("13955550001");

        add.findViewById(R.id.rl_add_img_top).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(add).getNextStartedActivityForResult();
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picture());
        // The picker's answer is a list of file paths under select_result. The preview becomes
        // visible only once the picture has been taken up.
        shadowOf(add).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        assertTrue(Screens.waitFor(() -> add.findViewById(R.id.img_top).getVisibility() == View.VISIBLE, 8000));
        add.findViewById(R.id.tv_worker_edit_submit).performClick();
        assertTrue(Screens.waitFor(add::isFinishing, 8000));
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The stub record holds the name entered, the role fields that follow the driver toggle,
        // and an idcardA name whose file the stub serves back non-empty.
        JSONObject added = account("13955550001");
        assertEquals("钱新人", added.getString("name"));
        assertEquals(0, added.getIntValue("role_sj"));
        assertEquals(1, added.getIntValue("role_yc"));
        assertTrue(added.getString("idcardA"), Sessions.get("files/" + added.getString("idcardA")).length() > 0);

        // Passing the add result back to the list makes it refresh before the search.
        shadowOf(list).receiveResult(addIntent.intent, Activity.RESULT_OK, null);
        Screens.settle(8000);
        search(list, "钱新人");
        assertTrue(Screens.waitFor(() -> names(list).equals(java.util.Collections.singletonList("钱新人")), 8000));
        row(list, 0).findViewById(R.id.img_worker_edit).performClick();
        // The edit screen is built from the intent that the row's edit icon started, and it waits
        // for the worker's name to load before checking the fields.
        WorkerEditAcitivty edit = Robolectric.buildActivity(WorkerEditAcitivty.class, shadowOf(list).getNextStartedActivity()).setup().get();
        EditText name = edit.findViewById(R.id.et_worker_name);
        assertTrue(Screens.waitFor(() -> "钱新人".contentEquals(name.getText()), 8000));
        assertEquals("13955550001", ((TextView) edit.findViewById(R.id.tv_worker_phone)).getText().toString());
        // The driver toggle shows as unselected for this worker.
        assertFalse(edit.findViewById(R.id.tv_type_driver).isSelected());
        name.setText("钱老员工");
        edit.findViewById(R.id.tv_worker_edit_submit).performClick();
        assertTrue(Screens.waitFor(edit::isFinishing, 8000));
        assertEquals("钱老员工", account("13955550001").getString("name"));

        search(list, "钱老员工");
        assertTrue(Screens.waitFor(() -> names(list).equals(java.util.Collections.singletonList("钱老员工")), 8000));
        // The row's right view starts deletion, which goes through a confirm dialog. The account
        // then disappears from the stub, and the list returns to its other staff.
        row(list, 0).findViewById(R.id.right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        assertTrue(Screens.waitFor(() -> account("13955550001") == null, 8000));
        assertTrue(Screens.waitFor(() -> names(list).contains("吴司机") && !names(list).contains("钱老员工"), 8000));
    }

    @Test
    public void contactsPickerFillsNameAndPhone() {
        Sessions.logisticsLogin("13900000001");
        WorkerEditAcitivty add = Robolectric.buildActivity(WorkerEditAcitivty.class, new Intent().putExtra("type", 0)).setup().get();
        // The permission is granted after the screen is built but before the contacts icon is
        // tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The phone's contacts (also read by the permission library's own check).
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            // Every query gets the same single row of display name and number, whatever its uri or
            // projection.
            @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
                MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER});
                c.addRow(new Object[]{"孙联系人", "139 5555-0002"});
                return c;
            }
            @Override public String getType(Uri u) { return null; }
            @Override public Uri insert(Uri u, ContentValues v) { return null; }
            @Override public int delete(Uri u, String s, String[] a) { return 0; }
            @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        // Tapping the icon starts a phone pick for a result, so the test waits for that start
        // before reading it.
        add.findViewById(R.id.img_goto_contacts).performClick();
        assertTrue(Screens.waitFor(() -> shadowOf(add).peekNextStartedActivityForResult() != null, 8000));
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("vnd.android.cursor.dir/phone_v2", pick.intent.getType());
        // Any phone uri works here, since the provider answers every query with the same row.
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/data/phones/7")));
        assertEquals("孙联系人", ((EditText) add.findViewById(R.id.et_worker_name)).getText().toString());
        // The picked number "139 5555-0002" arrives as "13955550002", with the space and the dash
        // dropped.
        assertEquals("13955550002", ((EditText) add.findViewById(R.id.et_worker_phone)).getText().toString());
        // Picking only fills the form. No account exists until the form is submitted.
        assertNull(account("13955550002"));
    }
}
