/*
 * Exercises the photo upload fragment on the load-car and check-car screens. Album picks are faked
 * by answering the fragment's start-for-result, and each slot's state is read from the fragment's
 * datas list and its recycler rows once the background uploads finish. A tall screen qualifier
 * lays out all three slots, so view holders exist for every position. The helpers answer the album
 * request, fetch a slot's row after layout settles, and reduce datas to an array of view types
 * that the assertions compare whole. Further tests cover compressing a large picture before
 * upload, and the preview screen's paging and saving to the media store.
 */
package com.wellevio.driver.common;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.wellevio.driver.OrderTestKit;
import com.wellevio.driver.common.model.UploadImageBean;
import com.wellevio.driver.order.CheckCarPhotoActivity;
import com.wellevio.driver.order.LoadCarPhotoActivity;
import com.wellevio.logistics.R;
import com.wellevio.logistics.business.selectphoto.MultiImageSelectorActivity;
import com.wellevio.testsupport.AppTestRunner;
import com.wellevio.testsupport.Screens;
import com.wellevio.testsupport.Sessions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The photo upload widget (album, file/upload, states, re-upload, delete) and the picture preview. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class OrderUploadImageTest {

    /**
     * Session value of the logged-in driver; OrderTestKit uses it to create orders for that
     * driver.
     */
    private String u;

    @Before
    public void login() {
        OrderTestKit.freshClicks();
        u = Sessions.driverLogin("13800000001").getU();
    }

    /** Answers the album the widget opened: mode and count asked, paths handed back. */
    private static void album(Activity host, int mode, int max, String... paths) {
        // Consumes the next start-for-result, so each call must follow exactly one album request;
        // the reply reuses that request's own intent so it matches the waiting request.
        ShadowActivity.IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(mode, asked.intent.getIntExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, -1));
        assertEquals(max, asked.intent.getIntExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, -1));
        shadowOf(host).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, new ArrayList<>(Arrays.asList(paths))));
    }

    private static View slot(UploadImageFragment f, int position) {
        // Idles 600 ms so pending adapter updates finish before the lookup; a position that is not
        // laid out gives a null holder, which the tall screen qualifier avoids.
        Screens.idleFor(600);
        RecyclerView.ViewHolder vh = f.recyclerView.findViewHolderForAdapterPosition(position);
        return vh.itemView;
    }

    /**
     * Lists each entry's view type in list order so whole slot layouts can be compared with
     * Arrays.equals; for example, a failed picture that is then re-uploaded takes the array from
     * 2,3,0 to 3,3,0.
     */
    private static int[] types(UploadImageFragment f) {
        int[] t = new int[f.datas.size()];
        for (int i = 0; i < t.length; i++) {
            t[i] = f.datas.get(i).getViewType();
        }
        return t;
    }

    @Test
    public void uploadsFromTheAlbumShowsFailuresAndReuploadsAndDeletes() {
        // An editable load-car screen for a freshly created order; the fragment tagged photo holds
        // the upload slots.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), LoadCarPhotoActivity.class)
                .putExtra("id", OrderTestKit.orderAt(u, 7040)).putExtra("isEdit", true);
        LoadCarPhotoActivity a = Robolectric.buildActivity(LoadCarPhotoActivity.class, edit).setup().get();
        UploadImageFragment f = (UploadImageFragment) a.getSupportFragmentManager().findFragmentByTag("photo");
        View root = a.getWindow().getDecorView();

        // two pictures picked; the first cannot be read and fails, the next one still uploads
        slot(f, 0).findViewById(R.id.ll_upload_image_add).performClick();
        // Multi mode with a maximum of 3 on an empty list; the first path does not exist, so
        // picture 1 fails with a toast while the second still uploads.
        album(a, MultiImageSelectorActivity.MODE_MULTI, 3, "/no/such/picture.jpg", OrderTestKit.photo("w1.jpg"));
        assertEquals("第1张图片上传失败", ShadowToast.getTextOfLatestToast());
        // Uploads finish in the background, so the test polls: the failed entry, then the uploaded
        // one (which has a basename), then a trailing add slot.
        assertTrue(Screens.waitFor(() -> Arrays.equals(new int[]{2, 3, 0}, types(f)), 10000));
        assertEquals("上传失败", ((TextView) slot(f, 0).findViewById(R.id.tv_upload_image_mantle)).getText().toString());
        assertNotNull(f.datas.get(1).getBasename());

        // a failed picture offers re-upload and delete, not viewing
        slot(f, 0).findViewById(R.id.ll_upload_image_mantle).performClick();
        assertNull(OrderTestKit.text(root, "查看大图"));
        assertNotNull(OrderTestKit.text(root, "删除"));
        // Lets the action menu finish appearing before an entry in it is clicked.
        Screens.idleFor(600);
        OrderTestKit.click(root, "重新上传");
        // Re-upload asks for exactly one picture in single mode and replaces the failed entry in
        // place, so its type becomes the same as the uploaded one's.
        album(a, MultiImageSelectorActivity.MODE_SINGLE, 1, OrderTestKit.photo("w2.jpg"));
        assertTrue(Screens.waitFor(() -> Arrays.equals(new int[]{3, 3, 0}, types(f)), 10000));

        // one place left: the album is asked for one; a full list has no add slot
        slot(f, 2).findViewById(R.id.ll_upload_image_add).performClick();
        // Two uploaded pictures out of three leave room for one, so the album is asked for a
        // maximum of 1; once that picture arrives, no add slot remains.
        album(a, MultiImageSelectorActivity.MODE_MULTI, 1, OrderTestKit.photo("w3.jpg"));
        assertTrue(Screens.waitFor(() -> Arrays.equals(new int[]{3, 3, 3}, types(f)), 10000));

        // deleting one brings the add slot back
        String second = f.datas.get(1).getBasename();
        slot(f, 0).findViewById(R.id.iv_upload_image_delete).performClick();
        assertTrue(Arrays.equals(new int[]{3, 3, 0}, types(f)));
        assertEquals(second, f.datas.get(0).getBasename());

        // viewing a picture while editing opens the preview of the uploaded ones, without download
        slot(f, 1).findViewById(R.id.iv_upload_image_photo).performClick();
        Screens.idleFor(600);
        OrderTestKit.click(root, "查看大图");
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals(PicturePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview gets the tapped position, isDownload false while editing, and a list of only
        // the two uploaded pictures, without the add slot.
        assertEquals(1, preview.getIntExtra("select_position", -1));
        assertFalse(preview.getBooleanExtra("isDownload", true));
        assertEquals(2, ((ArrayList<?>) preview.getSerializableExtra("pic_list")).size());
    }

    @Test
    public void aPictureOverOneMegabyteIsSentCompressed() throws Exception {
        java.io.File big = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "big.png");
        // Random pixels from a fixed seed compress poorly as PNG, so a 1500 by 1000 image reliably
        // exceeds the 1 MB the test name uses; the assertion below checks that precondition.
        int[] noise = new int[1500 * 1000];
        java.util.Random r = new java.util.Random(7);
        for (int i = 0; i < noise.length; i++) {
            noise[i] = 0xff000000 | r.nextInt(0xffffff);
        }
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(big)) {
            android.graphics.Bitmap.createBitmap(noise, 1500, 1000, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(big.length() > 1024 * 1024);
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), LoadCarPhotoActivity.class)
                .putExtra("id", OrderTestKit.orderAt(u, 7040)).putExtra("isEdit", true);
        LoadCarPhotoActivity a = Robolectric.buildActivity(LoadCarPhotoActivity.class, edit).setup().get();
        UploadImageFragment f = (UploadImageFragment) a.getSupportFragmentManager().findFragmentByTag("photo");
        slot(f, 0).findViewById(R.id.ll_upload_image_add).performClick();
        album(a, MultiImageSelectorActivity.MODE_MULTI, 3, big.getAbsolutePath());
        // A longer wait, because compressing and uploading a large file takes more time.
        assertTrue(Screens.waitFor(() -> f.getImages().size() == 1, 15000));

        // a JPEG copy in the album folder is what went to file/upload
        java.io.File[] copies = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES)
                .listFiles((dir, name) -> name.startsWith("cms") && name.endsWith("big.jpg"));
        assertEquals(1, copies.length);
        // Downloads the uploaded file from its URL and counts the bytes: a total equal to the
        // copy's length and smaller than the source proves that the JPEG copy was what got sent.
        long sent = 0;
        try (java.io.InputStream in = new java.net.URL(f.getImages().get(0).getUrl()).openStream()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                sent += n;
            }
        }
        assertEquals(copies[0].length(), sent);
        assertTrue(sent < big.length());
    }

    @Test
    public void previewPagesThroughThePicturesAndSavesOneToTheAlbum() {
        // Uploads a real picture and creates an order that carries it, so the check screen has
        // something to show.
        String photo = OrderTestKit.upload(OrderTestKit.photo("p.jpg"));
        Intent view = new Intent(RuntimeEnvironment.getApplication(), CheckCarPhotoActivity.class)
                .putExtra("id", OrderTestKit.orderAt(u, 7040, photo));
        CheckCarPhotoActivity check = Robolectric.buildActivity(CheckCarPhotoActivity.class, view).setup().get();
        // The check screen adds the otherphoto fragment only after its data arrives, so the test
        // polls for it.
        assertTrue(Screens.waitFor(() -> check.getSupportFragmentManager().findFragmentByTag("otherphoto") != null, 10000));
        UploadImageFragment other = (UploadImageFragment) check.getSupportFragmentManager().findFragmentByTag("otherphoto");
        UploadImageFragment keys = (UploadImageFragment) check.getSupportFragmentManager().findFragmentByTag("photo");
        assertEquals(1, keys.getImages().size());
        slot(other, 0).findViewById(R.id.iv_upload_image_photo).performClick();
        Intent start = shadowOf(check).getNextStartedActivity();
        // In view mode the preview is opened with downloading allowed, unlike the edit case above.
        assertTrue(start.getBooleanExtra("isDownload", false));

        // two pictures to page through
        ArrayList<UploadImageBean> two = new ArrayList<>(other.getImages());
        // A second entry reuses the first picture's big URL with its own description; putting the
        // list back into the intent gives the preview two pages.
        two.add(new UploadImageBean(3).setDesc("车头照片").setBigUrl(two.get(0).getBigUrl()));
        start.putExtra("pic_list", two);
        Activity p = Robolectric.buildActivity(PicturePreviewActivity.class, start).setup().get();
        TextView title = p.findViewById(R.id.tv_preview_title);
        // The title shows the current page, counted from 1, over the total, and it updates when
        // the pager moves.
        assertEquals("1/2", title.getText().toString());
        ((ViewPager) p.findViewById(R.id.preview_pager)).setCurrentItem(1);
        assertEquals("2/2", title.getText().toString());
        assertNotNull(OrderTestKit.text(p.getWindow().getDecorView(), "车头照片"));

        // download: the picture is fetched and written into the album
        p.findViewById(R.id.tv_preview_right).performClick();
        ShadowContentResolver album = shadowOf(p.getContentResolver());
        assertTrue(Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 15000));
        assertEquals(1, album.getInsertStatements().size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, album.getInsertStatements().get(0).getUri());
        assertEquals("image/jpeg", album.getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
    }
}
