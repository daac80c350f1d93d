/*
 * Requests Android runtime permissions through the library's ReqPermissionPresenterImpl and, once
 * they are granted, runs a follow-up action: opening the camera, placing a call, starting a
 * caller's intent, or notifying a callback. Every public method follows the same path: build a
 * permission array, wrap the granted action in an anonymous PresenterViewImpl that also supplies
 * the requesting Activity, then call requestPermission. The result comes back through
 * PresenterViewImpl.onPremissionRequestResult, which runs onPermissionGranded only on grant and
 * shows a go-to-settings dialog on denial. No state is kept between calls, because each call
 * builds its own presenter.
 */
package com.wellevio.paybag.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.wellevio.android.sdk.libpermission.PermissionRequestResult;
import com.wellevio.android.sdk.libpermission.presenter.ReqPermissionPresenterImpl;
import com.wellevio.paybag.R;
import com.melrenia.wellevio.authsdk.utils.FileUtils;
import com.wellevio.paybag.utils.ToastUtil;

import java.io.File;

/**
 * Holds only static entry points and the callback interface. Callers are told nothing on denial;
 * the base class handles that case with its dialog.
 */
public class PermissionCheckUtil {

    /***
     * 系统相机拍照
     * @param context
     * @param pathFile
     * @param requestCode
     */
    public static void checkSystemCameraAndStart(final Activity context,final File pathFile, final int requestCode) {
        // Camera and both storage permissions go in one request, so the capture below starts only
        // after all of them come back granted.
        String[] perssionArr = {Manifest.permission.CAMERA, Manifest.permission
                .WRITE_EXTERNAL_STORAGE, Manifest.permission
                .READ_EXTERNAL_STORAGE};
        // The anonymous subclass captures context, pathFile and requestCode, so the granted branch
        // can act later without any fields.
        ReqPermissionPresenterImpl perssion=new ReqPermissionPresenterImpl(new PresenterViewImpl() {
            @Override
            public void onPermissionGranded(PermissionRequestResult result) {
                Intent intent;
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // A null result means no installed app handles the capture intent. A toast
                // replaces the launch, because startActivityForResult would otherwise throw
                // ActivityNotFoundException.
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    // EXTRA_OUTPUT makes the camera write the full image to the URI that FileUtils
                    // builds for pathFile. The caller must read that file when its
                    // onActivityResult sees requestCode.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getFileUri(context, pathFile));
                    context.startActivityForResult(intent, requestCode);
                } else {
                    ToastUtil.show(context,context.getString(R.string.msg_no_camera));
                }
            }

            @Override
            public Activity getReqActivity() {
                return context;
            }
        });

        // Nothing runs until this call; the granted action fires later, from the presenter's
        // result.
        perssion.requestPermission(perssionArr);
    }
    /***
     * 系统相机拍照
     * @param context
     */
    public static void checkSystemCameraAndStart(final Activity context, final PermissionCheckCallback callback) {
        // Uses the same permission set as the capture variant, but on grant it only runs the
        // callback and leaves the camera launch to the caller. A null callback turns the grant
        // into a no-op.
        String[] perssionArr = {Manifest.permission.CAMERA, Manifest.permission
                .WRITE_EXTERNAL_STORAGE, Manifest.permission
                .READ_EXTERNAL_STORAGE};
        ReqPermissionPresenterImpl perssion=new ReqPermissionPresenterImpl(new PresenterViewImpl() {
            @Override
            public void onPermissionGranded(PermissionRequestResult result) {
                if(callback!=null){
                    callback.onSuccess();
                }
            }

            @Override
            public Activity getReqActivity() {
                return context;
            }
        });

        perssion.requestPermission(perssionArr);

    }

    /**
     * Grants CALL_PHONE, then dials telephoneNumber at once with ACTION_CALL. ACTION_CALL places
     * the call without a dialer confirmation, so the permission is required first.
     */
    public static void checkSystemCallPhoneAndStart(final Activity activity,final String telephoneNumber) {
        String[] perssionArr = {Manifest.permission.CALL_PHONE};
        ReqPermissionPresenterImpl perssion=new ReqPermissionPresenterImpl(new PresenterViewImpl() {
            @Override
            public void onPermissionGranded(PermissionRequestResult result) {
                // Checked only after the grant, so a null or empty number still triggers the
                // permission prompt and then does nothing.
                if (TextUtils.isEmpty(telephoneNumber)) {
                    return;
                }
                String telnum;
                // The first matching prefix wins, in the order "tel:", "tel//", "tel", and
                // everything up to and including the prefix is dropped. For example, "tel:10086"
                // and "tel//10086" both give "10086", and a number with no prefix passes through
                // unchanged.
                if (telephoneNumber.contains("tel:")) {
                    int index = telephoneNumber.indexOf("tel:");
                    telnum = telephoneNumber.substring(index + 4);
                } else if(telephoneNumber.contains("tel//")) {
                    int index = telephoneNumber.indexOf("tel//");
                    telnum = telephoneNumber.substring(index + 5);
                }else if(telephoneNumber.contains("tel")) {
                    int index = telephoneNumber.indexOf("tel");
                    telnum = telephoneNumber.substring(index + 3);
                }else{
                    telnum=telephoneNumber;
                }
                // The "tel:" scheme is always re-added, so every branch yields the same URI form.
                // If no activity resolves, the call is silently skipped.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telnum));
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(intent);
                }
            }

            @Override
            public Activity getReqActivity() {
                return activity;
            }
        });

        perssion.requestPermission(perssionArr);
    }

    /**
     * Grants CALL_PHONE and only notifies the callback, leaving the dialing to the caller. A null
     * callback is allowed.
     */
    public static void checkSystemCallPhone(final Activity activity,final PermissionCheckCallback permissionCheckCallback) {
        String[] perssionArr = {Manifest.permission.CALL_PHONE};
        ReqPermissionPresenterImpl perssion=new ReqPermissionPresenterImpl(new PresenterViewImpl() {
            @Override
            public void onPermissionGranded(PermissionRequestResult result) {
                if(permissionCheckCallback!=null){
                    permissionCheckCallback.onSuccess();
                }
            }

            @Override
            public Activity getReqActivity() {
                return activity;
            }
        });

        perssion.requestPermission(perssionArr);
    }

    /**
     * 系统位置权限
     * @param activity
     * @param intent
     * @param requestCode
     */
    public static void checkSystemLocationAndStart( final Activity activity,final Intent intent,final int requestCode) {
        // Both fine and coarse location are requested together. On grant, the caller's intent is
        // launched for a result under requestCode.
        String[] perssionArr = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission
                .ACCESS_COARSE_LOCATION};
        ReqPermissionPresenterImpl perssion=new ReqPermissionPresenterImpl(new PresenterViewImpl() {
            @Override
            public void onPermissionGranded(PermissionRequestResult result) {
                activity.startActivityForResult(intent, requestCode);
            }

            @Override
            public Activity getReqActivity() {
                return activity;
            }
        });

        perssion.requestPermission(perssionArr);
    }

    /**
     * 获取读写内存卡权限
     * @param activity
     */
    public static void checkStoragePermission(final Activity activity, final PermissionCheckCallback callback) {
        // Requests both storage permissions and, on grant, only runs the callback, which may be
        // null.
        String[] perssionArr = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission
                .READ_EXTERNAL_STORAGE};
        ReqPermissionPresenterImpl perssion=new ReqPermissionPresenterImpl(new PresenterViewImpl() {
            @Override
            public void onPermissionGranded(PermissionRequestResult result) {
                if(callback!=null){
                    callback.onSuccess();
                }
            }

            @Override
            public Activity getReqActivity() {
                return activity;
            }
        });

        perssion.requestPermission(perssionArr);
    }

    /**
     * 获取通讯录权限
     * @param activity
     */
    public static void checkReadContactPermission(final Activity activity, final PermissionCheckCallback permissionCheckCallback) {
        // Requests contact reading and, on grant, only runs the callback, which may be null.
        String[] perssionArr = {Manifest.permission.READ_CONTACTS};
        ReqPermissionPresenterImpl perssion=new ReqPermissionPresenterImpl(new PresenterViewImpl() {
            @Override
            public void onPermissionGranded(PermissionRequestResult result) {
                if(permissionCheckCallback!=null){
                    permissionCheckCallback.onSuccess();
                }
            }

            @Override
            public Activity getReqActivity() {
                return activity;
            }
        });

        perssion.requestPermission(perssionArr);
    }

    /**
     * 权限审核回调
     * */
    public interface PermissionCheckCallback{
        /**
         * Called only after the grant. There is no denial method, so a refusal never reaches the
         * caller.
         */
        void onSuccess();
    }
}
