/*
 * Static helpers that request a fixed set of Android runtime permissions through
 * ReqPermissionPresenterImpl and, once they are granted, run a follow-up step. That step either
 * starts the camera or a given intent for a result, or calls PermissionCheckCallback.onSuccess.
 * Each helper builds an anonymous PresenterViewImpl that gives the presenter the requesting
 * Activity through getReqActivity and receives onPermissionGranded. PresenterViewImpl decides,
 * from the result code, whether to show the settings dialog or call the grant method. Nothing is
 * kept between calls: every call creates its own presenter and view.
 */
package com.wellevio.driver.util.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.wellevio.android.sdk.libpermission.PermissionRequestResult;
import com.wellevio.android.sdk.libpermission.presenter.ReqPermissionPresenter;
import com.wellevio.android.sdk.libpermission.presenter.ReqPermissionPresenterImpl;
import com.wellevio.driver.amap.util.ToastUtil;
import com.wellevio.driver.util.FileUtils;
import com.wellevio.logistics.R;

import java.io.File;

public class PermissionCheckUtil {



    /**
     * Requests the camera and both storage permissions, then launches the system camera to save a
     * photo into pathFile. The outcome arrives in context's onActivityResult under requestCode.
     */
    public static void checkSystemCameraAndStart(final Activity context, final File pathFile, final int requestCode) {
        String[] permission = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        new ReqPermissionPresenterImpl(new PresenterViewImpl() {
            @Override
            public void onPermissionGranded(PermissionRequestResult result) {
                try {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // resolveActivity returns null when no installed app handles image capture,
                    // and starting the intent then would throw ActivityNotFoundException, so a
                    // no-camera toast is shown instead.
                    if (takePictureIntent.resolveActivity(context.getPackageManager()) != null) {
                        Uri uri = FileUtils.getFileUri(context, pathFile);
                        // EXTRA_OUTPUT tells the camera app to write the full image to this Uri
                        // rather than return a thumbnail in the result data.
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                uri);
                        context.startActivityForResult(takePictureIntent, requestCode);
                    } else {
                        ToastUtil.show(context, context.getString(R.string.msg_no_camera));
                    }
                } catch (Exception e) {
                    // Any exception here, including one from getFileUri, is only printed, so the
                    // caller gets neither a result nor a message.
                    e.printStackTrace();
                }
            }

            @Override
            public Activity getReqActivity() {
                return context;
            }
        }).requestPermission(permission);
    }

    /**
     * Same camera and storage request as above, but the caller decides what to launch; with a null
     * callback, a grant does nothing.
     */
    public static void checkSystemCameraAndStart(final Activity context, PermissionCheckCallback callback) {
        String[] permission = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        new ReqPermissionPresenterImpl(new PresenterViewImpl() {
            @Override
            public void onPermissionGranded(PermissionRequestResult result) {
                if (callback != null)
                    callback.onSuccess();
            }

            @Override
            public Activity getReqActivity() {
                return context;
            }
        }).requestPermission(permission);
    }

    /**
     * Requests CALL_PHONE alone; the callback runs only on the granted path.
     */
    public static void checkSystemCallPhone(final Activity activity,PermissionCheckCallback permissionCheckCallback) {
        String[] permission = {Manifest.permission.CALL_PHONE};
        new ReqPermissionPresenterImpl(new PresenterViewImpl() {
            @Override
            public void onPermissionGranded(PermissionRequestResult result) {
                if (permissionCheckCallback != null)
                    permissionCheckCallback.onSuccess();
            }
            @Override
            public Activity getReqActivity() {
                return activity;
            }
        }).requestPermission(permission);
    }

    /**
     * Requests fine and coarse location together, then starts the caller's intent unchanged. Its
     * result is delivered under requestCode.
     */
    public static void checkSystemLocationAndStart(final Activity activity, final Intent intent,
                                                   final int requestCode) {
        String[] permission = {Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION};
        new ReqPermissionPresenterImpl(new PresenterViewImpl() {
            @Override
            public void onPermissionGranded(PermissionRequestResult result) {
                activity.startActivityForResult(intent, requestCode);
            }
            @Override
            public Activity getReqActivity() {
                return activity;
            }
        }).requestPermission(permission);
    }


    public static void checkPermission(final Activity activity,String[] permission, PermissionCheckCallback callback) {
        // The presenter is built before the null check, but it is asked to request only when the
        // array is non-null, so a null array gives no prompt and no callback.
        ReqPermissionPresenter presenter= new ReqPermissionPresenterImpl(new PresenterViewImpl() {
            @Override
            public void onPermissionGranded(PermissionRequestResult result) {
                if (callback != null)
                    callback.onSuccess();
            }
            @Override
            public Activity getReqActivity() {
                return activity;
            }
        });
        if(null!=permission) {
            presenter.requestPermission(permission);
        }
    }

    /**
     * Requests read and write external storage, then calls the callback.
     */
    public static void checkStoragePermission(final Activity activity, PermissionCheckCallback callback) {
        String[] permission = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        new ReqPermissionPresenterImpl(new PresenterViewImpl() {
            @Override
            public void onPermissionGranded(PermissionRequestResult result) {
                if (callback != null)
                    callback.onSuccess();
            }

            @Override
            public Activity getReqActivity() {
                return activity;
            }
        }).requestPermission(permission);
    }

    /**
     * Requests READ_CONTACTS only.
     */
    public static void checkReadContactPermission(final Activity activity,PermissionCheckCallback permissionCheckCallback) {
        String[] permission = new String[]{
                Manifest.permission.READ_CONTACTS
        };
        new ReqPermissionPresenterImpl(new PresenterViewImpl() {
            @Override
            public void onPermissionGranded(PermissionRequestResult result) {
                if (permissionCheckCallback != null)
                    permissionCheckCallback.onSuccess();
            }

            @Override
            public Activity getReqActivity() {
                return activity;
            }
        }).requestPermission(permission);
    }


    /**
     * Has only a success method; denial is handled by PresenterViewImpl's settings dialog, not
     * reported to the caller.
     */
    public interface PermissionCheckCallback{
        void onSuccess();
    }
}
