/*
 * Static helpers that build and show AlertDialogs from a Context: a list picker with a cancel
 * button, and message dialogs titled 提示 with 确定/取消 defaults. showDefaultPositiveDialog and
 * showDefaultDialog both funnel into showPositiveDialog; the other two build their dialogs
 * directly. The message variants catch any exception from building or showing and log its message
 * rather than throwing.
 */
package com.wellevio.logistics.commlib.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.ListAdapter;

public class LgtAlertDialogUtil {


    public static void showSpecialDialog(@NonNull Context context, @NonNull ListAdapter adapter, @NonNull DialogInterface.OnClickListener listener) {
        // A null adapter or listener shows nothing; the context is not checked.
        if (adapter == null || listener == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setAdapter(adapter, listener);
        // The empty handler still closes the dialog, because AlertDialog buttons dismiss after
        // their listener runs.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }



    //带标题的展示dialog
    public static void showDefaultPositiveDialog(@NonNull Context context, @NonNull String message, @NonNull DialogInterface.OnClickListener single) {
        // The negative button only dismisses; the caller's listener runs for 确定 alone.
        showPositiveDialog(context, "提示", message, "确定", "取消", single, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }


    //双按钮
    public static void showDefaultDialog(@NonNull Context context, @NonNull String message, @NonNull DialogInterface.OnClickListener single1, @NonNull DialogInterface.OnClickListener single2) {
        showPositiveDialog(context, "提示", message, "确定", "取消", single1, single2);
    }


    public static void showPositiveDialog(@NonNull Context context, @NonNull String title, @NonNull String message, @NonNull String positiveTxt, @NonNull String negativeTxt, @NonNull DialogInterface.OnClickListener singleOne, @NonNull DialogInterface.OnClickListener singleTwo) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(title);
            builder.setMessage(message);
            // Null or empty labels fall back to the default 确定 and 取消 texts.
            String positiveTxtText = TextUtils.isEmpty(positiveTxt)?"确定":positiveTxt;
            String negativeTxtText = TextUtils.isEmpty(negativeTxt)?"取消":negativeTxt;

            builder.setPositiveButton(positiveTxtText, singleOne);
            builder.setNegativeButton(negativeTxtText, singleTwo);
            builder.create().show();
        } catch (Exception e) {
            LgtLogUtils.e(e.getMessage());
        }
    }



    public static void showDefaultPositiveDialogNoNe(@NonNull Context context, @NonNull String message, @NonNull DialogInterface.OnClickListener single){
        try{
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("提示");
            builder.setMessage(message);
            builder.setPositiveButton("确定", single);
            AlertDialog create = builder.create();
            // Not cancelable: a back press or outside touch cannot close it, so the 确定 button is
            // the only way out.
            create.setCancelable(false);
            create.show();
        }catch (Exception e){
            LgtLogUtils.e(e.getMessage());
        }
    }

}
