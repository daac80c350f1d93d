/*
 * Drives three picture screens under Robolectric: the multi-image picker reading from a stub media
 * provider, the camera photo preview started with a path, and the external preview paging through
 * a list of uploaded images. The static picture in Album must be set, and the provider registered
 * under the MediaStore authority, before the picker is built, because the picker reads the album
 * through that provider. The preview helper starts the external preview from a built
 * CameraPhotoPreviewActivity host and returns the next started screen. The title helper reads the
 * centred title text that the paging checks compare.
 */
package com.wellevio.logistics.business.selectphoto;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.wellevio.logistics.R;
import com.wellevio.logistics.business.selectphoto.bean.UploadImageResult;
import com.wellevio.logistics.commonbusiness.camera.CameraPhotoPreviewActivity;
import com.wellevio.logistics.views.PreviewViewPager;
import com.wellevio.testsupport.AppTestRunner;
import com.wellevio.testsupport.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.wellevio.logistics.business.order.OrderListJobsTest.jpeg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The photo picker, the camera photo preview, the external picture preview. */
@RunWith(AppTestRunner.class)
public class PicturePreviewJobsTest {

    /** The device's album: one picture. */
    public static class Album extends ContentProvider {
        /**
         * Path returned in the DATA column of every row; it is shared static state, so each test
         * sets it before it registers the provider.
         */
        static String picture;

        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the URI, projection, selection and order and always answers one row, so the
         * picker's grid gets exactly one picture whatever it asks for.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED,
                    MediaStore.Images.Media.SIZE});
            // Row values line up with the three columns declared above: the path, the date added
            // and a size of 1024.
            c.addRow(new Object[]{picture, 1719800000L, 1024L});
            return c;
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void pickerReturnsTheTappedPicture() {
        Album.picture = jpeg();
        // From here on, queries the picker makes under MediaStore.AUTHORITY reach this Album
        // instance.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Album());
        // The grants go on the application's shadow, so they already hold for the picker built
        // below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // as the hand-over screen opens it: single choice, camera cell first
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), MultiImageSelectorActivity.class)
                .putExtra("select_count_mode", 0).putExtra("max_select_count", 3).putExtra("show_camera", true)
                .putExtra("position", 0).putExtra("all_size", 3);
        MultiImageSelectorActivity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, pick).setup().get();
        RecyclerView grid = picker.findViewById(R.id.multi_image_selector_rv);
        // Two items are expected: the camera cell at position 0 (show_camera is true) and the one
        // album picture at 1. The holder at position 1 must also be laid out before it can be
        // clicked, and the wait polls for up to 5000.
        assertTrue(Screens.waitFor(() -> grid.getAdapter().getItemCount() == 2 && grid.findViewHolderForAdapterPosition(1) != null, 5000));

        // In single-choice mode (select_count_mode 0), one tap finishes the picker at once, with
        // RESULT_OK and a select_result list that holds only that path.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(Arrays.asList(Album.picture), shadowOf(picker).getResultIntent().getStringArrayListExtra("select_result"));
    }

    @Test
    public void cameraPhotoPreviewOpensForTheCallersPicture() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // start only launches from the host; the preview is taken from the host's started queue
        // and carries the path as extra "path".
        CameraPhotoPreviewActivity.start(host, "/sdcard/DCIM/car.jpg");
        Activity preview = Screens.next(host);
        assertEquals(CameraPhotoPreviewActivity.class, preview.getClass());
        assertEquals("/sdcard/DCIM/car.jpg", preview.getIntent().getStringExtra("path"));
        assertTrue(!preview.isFinishing());
    }

    private static Activity preview(int position, List<UploadImageResult> images) {
        // The host only serves as the screen that starts the preview; start gets the position and
        // the list, and the preview is the next screen started.
        Activity host = Robolectric.buildActivity(CameraPhotoPreviewActivity.class).setup().get();
        PictureExternalPreviewActivity.start(host, position, images);
        return Screens.next(host);
    }

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_title_center)).getText().toString();
    }

    @Test
    public void externalPreviewPagesThroughTheImagesWithoutTheAddCell() {
        List<UploadImageResult> images = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            images.add(new UploadImageResult().setUrl("http://img.example/s" + i + ".jpg").setUrl2("http://img.example/l" + i + ".jpg"));
        }
        // A trailing entry built with the three-argument constructor, "add" in the middle, is
        // expected to be dropped by the pager, which leaves 3 pages for the 4 entries.
        images.add(new UploadImageResult("", "add", ""));
        Activity a = preview(1, images);
        PreviewViewPager pager = a.findViewById(R.id.preview_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The title is the 1-based page over the page count: item 1 of 3 shows "2/3", and moving
        // to item 2 shows "3/3".
        assertEquals("2/3", title(a));
        pager.setCurrentItem(2);
        assertEquals("3/3", title(a));

        // With a single image there is one page, and the title stays empty instead of showing
        // "1/1".
        Activity single = preview(0, images.subList(0, 1));
        assertEquals(1, ((PreviewViewPager) single.findViewById(R.id.preview_pager)).getAdapter().getCount());
        assertEquals("", title(single));
    }
}
