/*
 * Builds and shows the prompt dialogs used around orders. Each method creates a PromptDialog for
 * the given activity, binds a PromptVM with a title, content and button labels, may install a
 * callback, and shows the dialog over the activity's decor view. Some callbacks act on their own:
 * they open driver verification, open permission settings or finish the activity. The arrive and
 * navigation dialogs pass the caller's listener through unchanged. Callbacks compare the which
 * value with PromptDialog.RIGHT, except in the upload-finish dialog, which checks
 * DialogInterface.BUTTON_NEGATIVE.
 */
package com.wellevio.driver.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;

import com.wellevio.driver.view.dialog.DialogCallBackListener;
import com.wellevio.driver.view.dialog.PromptDialog;
import com.wellevio.driver.view.dialog.model.PromptVM;
import com.wellevio.driver.util.permission.PermissionPageUtils;
import com.souche.android.sdk.mobstat.lib.MobStat;
import com.melrenia.wellevio.authsdk.cms.sj.DriverAuthIndexActivity;

/**
 * 订单的弹窗
 * 
 */
public class OrderDialogUtil {




    /**
     * 抢单未认证弹窗
     */
    public static void showQiangDanUnAuthDialog(final Activity activity) {
        final PromptDialog dialog = new PromptDialog(activity);
        // Only a right label is set, so the left button keeps whatever PromptVM uses by default.
        dialog.bind(new PromptVM()
                .setTitle("未完成司机认证")
                .setContent("司机认证需要人工审核，为保证快速接单请提前完成司机认证")
                .setRight("去认证"));
        dialog.setOnCallBackListener((data, which) -> {
            // Only the right button opens driver verification; every other value does nothing.
            if (which == PromptDialog.RIGHT) {
                // Opens the verification screen on top; the current activity is not finished and
                // stays in the back stack.
                Intent intent = new Intent(activity, DriverAuthIndexActivity.class);
                activity.startActivity(intent);
            }
        });
        dialog.show(activity.getWindow().getDecorView());
    }

    /**
     * 接单成功弹窗
     * @param activity
     */
    public static void showJiedanDialog(final Activity activity, String content) {
        final PromptDialog dialog = new PromptDialog(activity);
        // The left label is the empty string and no callback is installed, so neither button runs
        // any code from this class.
        dialog.bind(new PromptVM()
                .setTitle("接单成功")
                .setContent(content)
                .setLeft("")
                .setRight("确认"));
        dialog.show(activity.getWindow().getDecorView());
    }

    /**
     * 确认到达弹窗
     * @param activity
     */
    public static void showArriveDialog(final Activity activity, DialogCallBackListener listener) {
        final PromptDialog dialog = new PromptDialog(activity);
        dialog.bind(new PromptVM()
                .setTitle("提示")
                .setContent("到达目的地需上传交车照片，是否确认到达？")
                .setRight("确认到达"));
        // The caller's listener decides what confirming arrival does; this method adds no handling
        // of its own.
        dialog.setOnCallBackListener(listener);
        dialog.show(activity.getWindow().getDecorView());
    }

    /**
     * 未开启定位弹窗
     * @param activity
     */
    public static void showLocationDialog(final Activity activity, String content) {
        final PromptDialog dialog = new PromptDialog(activity);
        // The content is centered here, as in the upload and back dialogs.
        dialog.bind(new PromptVM()
                .setTitle("未开启定位权限")
                .setContent(content)
                .setGravity(Gravity.CENTER)
                .setLeft("取消")
                .setRight("去设置"));
        dialog.setOnCallBackListener((data, which) -> {
            // The right button opens the permission settings page and logs one event. Every other value
            // logs the other event.
            if (which == PromptDialog.RIGHT) {
                PermissionPageUtils.getInstance(activity).gotoPermissionSetting();
                MobStat.onEvent("CHEMSAPP_TC_WKQDW_SZ");
            } else {
                MobStat.onEvent("CHEMSAPP_TC_WKQDW_QX");
            }
        });
        dialog.show(activity.getWindow().getDecorView());
    }

    /**
     * 上传交车照片成功
     * @param activity
     * @param content
     */
    public static void showUploadFinishDialog(final Activity activity, String content) {
        final PromptDialog dialog = new PromptDialog(activity);
        dialog.bind(new PromptVM()
                .setTitle("上传成功")
                .setContent(content)
                .setGravity(Gravity.CENTER)
                .setLeft("")
                .setRight("知道了"));
        dialog.setOnCallBackListener((data, which) -> {
            // Here the check is DialogInterface.BUTTON_NEGATIVE rather than PromptDialog.RIGHT.
            // When it matches, the activity returns RESULT_OK to its caller and closes; any other
            // value leaves it open.
            if (which == DialogInterface.BUTTON_NEGATIVE) {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        });
        dialog.show(activity.getWindow().getDecorView());
    }

    /**
     * 返回确认弹窗
     * @param activity
     */
    public static void showBackDialog(final Activity activity) {
        final PromptDialog dialog = new PromptDialog(activity);
        dialog.bind(new PromptVM()
                .setTitle("确认退出？")
                .setContent("退出后编辑过的内容将不保存")
                .setGravity(Gravity.CENTER)
                .setLeft("取消")
                .setRight("确认"));
        dialog.setOnCallBackListener((data, which) -> {
            // Only the right button finishes the activity and drops the edits. Other values leave it open.
            if (which == PromptDialog.RIGHT) {
                activity.finish();
            }
        });
        dialog.show(activity.getWindow().getDecorView());
    }

    /**
     * 高德导航弹窗
     */
    public static void showNaviDialog(final Activity activity, String content, DialogCallBackListener listener) {
        final PromptDialog dialog = new PromptDialog(activity);
        dialog.bind(new PromptVM()
                .setTitle("即将进入高德导航")
                .setContent(content)
                .setRight("确定"));
        // As with the arrive dialog, what happens on confirm is left entirely to the caller's
        // listener.
        dialog.setOnCallBackListener(listener);
        dialog.show(activity.getWindow().getDecorView());
    }
}
