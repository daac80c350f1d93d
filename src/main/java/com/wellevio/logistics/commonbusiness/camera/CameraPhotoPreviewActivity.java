/*
 * Activity that shows the activity_camera_photo_preview layout; start launches it with a file path
 * carried in the intent.
 */
package com.wellevio.logistics.commonbusiness.camera;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.wellevio.logistics.R;
import com.wellevio.logistics.base.BaseActivity;
import com.wellevio.logistics.base.hdtitle.HdBaseTitleConfig;

/**
 * CameraPhotoPreviewActivity 图片预览界面
 *
 */

public class CameraPhotoPreviewActivity extends BaseActivity {

    /**
     * The path travels under the extra key "path", so whatever reads it must use that same key;
     * the activity is started with the context the caller passes in.
     */
    public static void start(Context pContext, String filePath) {
        Intent intent = new Intent(pContext, CameraPhotoPreviewActivity.class);
        intent.putExtra("path", filePath);
        pContext.startActivity(intent);
    }


    @Override
    public int getContentViewId() {
        return R.layout.activity_camera_photo_preview;
    }

    @Override
    public void initView() {

    }

    @Override
    public void clickView(View pView) {

    }

    @Override
    public HdBaseTitleConfig getTitleConfig() {
        return null;
    }

    @Override
    public void load() {

    }
}
