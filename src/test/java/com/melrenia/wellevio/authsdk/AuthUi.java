/*
 * Drives activities under Robolectric the way a user would in the certification tests: opening
 * screens, finding text, tapping, and answering for the album, the camera and finished screens.
 * Text lookups search every showing dialog, then the latest popup, then the activity window, so
 * matches in dialogs win. Each action ends with Screens.settle before the next assertion. Started
 * activities are consumed from the shadow's queue one at a time, so follow, pickFromAlbum and
 * takePicture must be called in the order the screen started them.
 */
package com.melrenia.wellevio.authsdk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.wellevio.logistics.business.selectphoto.MultiImageSelectorActivity;
import com.wellevio.testsupport.Screens;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a person does on the certification screens: read texts (screen, dialogs, popups), tap them, hand back photos. */
public final class AuthUi {

    private AuthUi() {
    }

    /** The user has allowed camera, storage, location and phone, so AndPermission passes straight through. */
    public static void allowPermissions() {
        // Grants through the application's shadow, so call this before open() for screens that
        // check permissions on start.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE);
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible before
        // the settle.
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        Screens.settle(8000);
        return screen;
    }

    /** Opens the activity the screen started last (it must be of the given type), as Android would. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        // peek checks the target without consuming it. Only after both assertions does
        // getNextStartedActivity remove it from the queue.
        Intent next = shadowOf(from).peekNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, shadowOf(from).getNextStartedActivity());
    }

    private static List<View> roots(Activity screen) {
        List<View> roots = new ArrayList<>();
        // The order here sets priority in find(): dialogs first, the newest popup next, the
        // activity window last. Only dialogs still showing with a window count, and only the
        // latest popup is considered.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null) {
                roots.add(d.getWindow().getDecorView());
            }
        }
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing() && popup.getContentView() != null) {
            roots.add(popup.getContentView());
        }
        roots.add(screen.getWindow().getDecorView());
        return roots;
    }

    /** The visible text view showing exactly this text (or hint, when empty), dialogs and popups first; or null. */
    public static TextView find(Activity screen, String text) {
        List<TextView> all = findAll(screen, text);
        return all.isEmpty() ? null : all.get(0);
    }

    private static List<TextView> findAll(Activity screen, String text) {
        List<TextView> found = new ArrayList<>();
        for (View root : roots(screen)) {
            collect(root, text, found);
        }
        return found;
    }

    private static void collect(View view, String text, List<TextView> found) {
        // An invisible or gone view hides its whole subtree, so hidden text is never matched.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // The hint stands in only when the text is empty and a hint exists. Matching is exact,
            // so "提交" does not find "提交申请".
            CharSequence shown = tv.getText().length() == 0 && tv.getHint() != null ? tv.getHint() : tv.getText();
            if (text.equals(shown.toString())) {
                found.add(tv);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), text, found);
            }
        }
    }

    /** Waits until the text shows (network answers arrive on the main looper). */
    public static boolean shows(Activity screen, String text) {
        return Screens.waitFor(() -> find(screen, text) != null, 5000);
    }

    /** Taps the text: the nearest clickable view around it, or the list item it sits in. */
    public static void tap(Activity screen, String text) {
        // The failure message carries Screens.describe output, so the screen's contents appear
        // when the text is missing.
        assertTrue("not on screen: " + text + "\n" + Screens.describe(screen), shows(screen, text));
        View view = find(screen, text);
        // A match with its own click listener is preferred over the first match.
        for (TextView match : findAll(screen, text)) {
            if (match.hasOnClickListeners()) {
                view = match;
                break;
            }
        }
        // Climbs ancestors until one has a click listener. Inside an AdapterView the list's item
        // click fires instead and the tap ends there. If no ancestor qualifies, the climb stops at
        // the topmost view and that view is clicked.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                settle(screen);
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
        settle(screen);
    }

    /**
     * Lets the tap's work run for half a second of the clock, drawing the screen each frame as the device does
     * (a drawer slides open in its draw passes), then lets the calls it started come back.
     */
    private static void settle(Activity screen) {
        View decor = screen.getWindow().getDecorView();
        // The bitmap is at least 1 px on each side, because a window not yet laid out reports 0
        // and createBitmap rejects zero sizes.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888));
        // Thirty frames of 17 ms each cover about 510 ms, with one draw pass per frame.
        for (int frame = 0; frame < 30; frame++) {
            Screens.idleFor(17);
            decor.draw(canvas);
        }
        Screens.settle(8000);
    }

    /** Taps the control in the row of a form that is titled so (the title itself is not clickable). */
    public static void tapBeside(Activity screen, String title) {
        assertTrue("not on screen: " + title, shows(screen, title));
        View row = find(screen, title);
        View control = null;
        // Climbs one ancestor at a time and searches each depth first, so the nearest clickable
        // view to the title wins. The search includes the title itself.
        while (control == null && row.getParent() instanceof ViewGroup) {
            row = (View) row.getParent();
            control = clickable(row);
        }
        assertNotNull("nothing to tap beside " + title, control);
        control.performClick();
        settle(screen);
    }

    /**
     * Searches depth first in child order for the first visible view with a click listener,
     * skipping hidden branches.
     */
    private static View clickable(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The screen finished with this result; hand it to the screen that started it, as Android does. */
    public static void returnTo(Activity caller, Activity finished) {
        // The finished screen must have called finish(). Its starting intent, result code and
        // result data go to the caller's onActivityResult.
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        Screens.settle(8000);
    }

    /** A photo on the device, as the album or the camera leaves it. */
    public static File photo(String name) {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
        // Writes a 64 by 48 solid-colour JPEG at quality 90. Reusing a name overwrites the earlier
        // file.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 120, 200));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    /** The screen opened the album (MultiImageSelectorActivity); the user picks the photo. */
    public static void pickFromAlbum(Activity screen, File photo) {
        // Waits up to 5000 ms for a started activity and checks that it is the album. It then
        // answers RESULT_OK with the one path in the select_result list.
        assertTrue("the album did not open", Screens.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null, 5000));
        Intent album = shadowOf(screen).getNextStartedActivity();
        assertEquals(MultiImageSelectorActivity.class.getName(), album.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        Screens.settle(8000);
    }

    /** A camera app is installed: ACTION_IMAGE_CAPTURE resolves. */
    public static void installCamera(Activity screen) {
        // Registering this ResolveInfo lets an ACTION_IMAGE_CAPTURE intent resolve, for screens
        // that check before launching the camera.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /** The screen opened the camera; the camera writes its picture where it was asked (EXTRA_OUTPUT) and answers OK. */
    public static void takePicture(Activity screen) {
        assertTrue("the camera did not open", Screens.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null, 5000));
        Intent capture = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The FileProviders' roots (xml/file_paths): "external_files" is the app's external files folder,
        // "cache" the app's cache folder, else the external storage.
        String root = output.getPathSegments().get(0);
        // Maps the URI's first path segment to a folder. For a path of /external_files/a/b.jpg the
        // root is external_files, and substring(root.length() + 2) drops "/external_files/" to
        // leave a/b.jpg under getExternalFilesDir(null).
        File folder = root.equals("external_files") ? screen.getExternalFilesDir(null)
                : root.contains("cache") ? screen.getCacheDir() : Environment.getExternalStorageDirectory();
        File picture = new File(folder, output.getPath().substring(root.length() + 2));
        try {
            // A fresh photo is copied over the target, replacing any file there, so the screen
            // finds a picture where it asked for one.
            Files.copy(photo("camera").toPath(), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // The reply carries only RESULT_OK and no data, so the screen has to read the file it
        // named itself.
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
        Screens.settle(8000);
    }

    /** The stub server's record of the driver with this phone. */
    public static JSONObject driver(String phone) {
        return com.wellevio.testsupport.Sessions.record("drivers", "phone", phone);
    }
}
