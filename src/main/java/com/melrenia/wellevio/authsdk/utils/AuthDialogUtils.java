/*
 * Static helpers that show one-button prompt dialogs and open the large-photo screen. The three
 * dialog methods build an AuthCommonDialog with a title and a single confirm button. They differ
 * only in what runs after dismissal: nothing, finishing the hosting Activity, or calling a
 * supplied listener. The photo methods copy a list into an Intent with a start page and a type
 * flag, "1" for String items and "2" for Integer items. ImageLoader displays items through Picasso
 * and fetches their files through Glide.
 */
package com.melrenia.wellevio.authsdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lxj.xpopup.interfaces.XPopupImageLoader;
import com.squareup.picasso.Picasso;
import com.melrenia.wellevio.authsdk.AuthPhotoLargeActivity;
import com.melrenia.wellevio.authsdk.R;
import com.melrenia.wellevio.authsdk.common.AuthCommonDialog;

import java.io.File;
import java.util.ArrayList;

/**
 * 对话框工具类
 */
public class AuthDialogUtils {

    /**
     * Any exception while building or showing the dialog is swallowed, so a failure simply shows
     * nothing and the caller is not told.
     */
    public static void showDialog(Context context, String msg){
        try {
            AuthCommonDialog cd = new AuthCommonDialog(context, R.style.dialog, msg, new AuthCommonDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, int which) {
                    dialog.dismiss();
                }
            },AuthCommonDialog.DIALOG_TYPE_ONEBUTTON).setTitle("提示").setButton2Text("确定");
            cd.show();
        }catch (Exception e){

        }
    }

    /**
     * Finishing happens only when the context is an Activity; with any other context the dialog
     * just closes.
     */
    public static void showDialogFinish(final Context context, String msg){
        try {
            AuthCommonDialog cd = new AuthCommonDialog(context, R.style.dialog, msg, new AuthCommonDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, int which) {
                    dialog.dismiss();
                    if(context instanceof Activity){
                        ((Activity) context).finish();
                    }
                }
            }, AuthCommonDialog.DIALOG_TYPE_ONEBUTTON).setTitle("提示").setButton2Text("确定");
            cd.show();
        }catch (Exception e){

        }
    }

    /**
     * Unlike the other two, this variant takes a caller-supplied title. The listener is called
     * after dismiss(), so it runs once the dialog is already gone.
     */
    public static void showDialog(Context context, String title, String msg, final OnCallBackListener onCallBackListener){
        try {
            AuthCommonDialog cd = new AuthCommonDialog(context, R.style.dialog, msg, new AuthCommonDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, int which) {
                    dialog.dismiss();
                    onCallBackListener.onCallBack();
                }
            },AuthCommonDialog.DIALOG_TYPE_ONEBUTTON).setTitle(title).setButton2Text("确定");
            cd.show();
        }catch (Exception e){

        }
    }



    /**
     * Callback used by the three-argument showDialog, invoked once when its confirm button is
     * pressed.
     */
    public interface OnCallBackListener{
        void onCallBack();
    }

    /**
     * Does nothing for a null or empty list. The ImageView argument is not read.
     */
    public static void showPhotoViewDialog(Context context, ImageView image, int index, ArrayList<String> stringArrayList){
        if(stringArrayList != null && stringArrayList.size() > 0) {
            // Indexes below 0 or above size are reset to 0. With 3 items, -1 and 4 both become 0,
            // while 0 through 3 are kept as given.
            if(index < 0 || index > stringArrayList.size()){
                index = 0;
            }
            try{
                Intent intent = new Intent(context, AuthPhotoLargeActivity.class);
                // The items are copied into a new list before going into the Intent, so the extra
                // does not hold the caller's list object.
                ArrayList<String> images = new ArrayList<>();
                for (int i = 0; i < stringArrayList.size(); i++) {
                    images.add(stringArrayList.get(i));
                }
                intent.putStringArrayListExtra("picUrl", images);
                intent.putExtra("page", index);
                // Marks picUrl as a String list. showPhotoViewDialog2 sends "2" with an Integer
                // list under the same key.
                intent.putExtra("type", "1");
                context.startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    /**
     * Same flow and index rule as showPhotoViewDialog, but for Integer items, sent with
     * putIntegerArrayListExtra.
     */
    public static void showPhotoViewDialog2(Context context, ImageView image, int index, ArrayList<Integer> stringArrayList){
        if(stringArrayList != null && stringArrayList.size() > 0) {
            if(index < 0 || index > stringArrayList.size()){
                index = 0;
            }
            try{
                Intent intent = new Intent(context, AuthPhotoLargeActivity.class);
                ArrayList<Integer> images = new ArrayList<>();
                for (int i = 0; i < stringArrayList.size(); i++) {
                    images.add(stringArrayList.get(i));
                }
                intent.putIntegerArrayListExtra("picUrl", images);
                intent.putExtra("page", index);
                intent.putExtra("type", "2");
                context.startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public static class ImageLoader implements XPopupImageLoader {

        @Override
        public void loadImage(int position, @NonNull Object uri, @NonNull ImageView imageView) {
            // Integer items go to Picasso's resource-id load. Every other item is cast to String,
            // so an item of any other type fails that cast.
            if(uri instanceof Integer){
                Picasso.with(imageView.getContext()).load((Integer) uri).into(imageView);
            }else{
                Picasso.with(imageView.getContext()).load((String) uri).into(imageView);
            }
        }
        
        @Override
        public File getImageFile(@NonNull Context context, @NonNull Object uri) {
            try {
                // submit().get() blocks until Glide finishes the download and returns the
                // downloaded file. Any failure or interruption is printed and turned into a null
                // return.
                return Glide.with(context).downloadOnly().load(uri).submit().get();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

}
