package com.wellevio.paybag.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrenia.wellevio.authsdk.adapter.recyclerview.ViewHolder;
import com.melrenia.wellevio.authsdk.utils.FileUtils;
import com.squareup.picasso.Picasso;
import com.wellevio.paybag.R;
import com.wellevio.paybag.adapter.BaseAdapter;
import com.wellevio.paybag.base.V40CheHang168Activity;
import com.wellevio.paybag.permission.PermissionCheckUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片：相册中的图片按时间倒序排列，show_camera 时第一格为拍照。
 * extra：show_camera、max_select_count（最多张数）、select_count_mode（0 单选，1 多选）。
 * 结果：RESULT_OK，extra select_result 为所选图片路径（ArrayList&lt;String&gt;）。
 */
public class V40MultiImageSelectorActivity extends V40CheHang168Activity {

    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_RESULT = "select_result";
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;

    private static final int REQUEST_CAMERA = 100;
    private static final String CAMERA_ITEM = "camera";

    private boolean showCamera;
    private int maxCount;
    private int mode;
    private final List<String> mData = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private BaseAdapter<String> mAdapter;
    private File mTmpFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_bag_activity_multi_image_selector);
        showCamera = getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, true);
        maxCount = getIntent().getIntExtra(EXTRA_SELECT_COUNT, 9);
        mode = getIntent().getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);
        if (maxCount <= 0) {
            maxCount = 1;
        }

        showTitle("选择图片");
        showBackButton();
        findViewById(R.id.rightImg).setVisibility(View.GONE);
        showRightButton("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        updateDoneText();

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.m_recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new BaseAdapter<String>(this, R.layout.pay_bag_item_multi_image_layout, mData) {
            @Override
            protected void convert(ViewHolder holder, String path) {
                ImageView image = holder.getView(R.id.image);
                ImageView check = holder.getView(R.id.checkmark);
                TextView cameraTxt = holder.getView(R.id.camera_txt);
                if (CAMERA_ITEM.equals(path)) {
                    image.setImageDrawable(null);
                    check.setVisibility(View.GONE);
                    cameraTxt.setVisibility(View.VISIBLE);
                } else {
                    cameraTxt.setVisibility(View.GONE);
                    Picasso.with(V40MultiImageSelectorActivity.this).load(new File(path))
                            .resize(240, 240).centerCrop().into(image);
                    check.setVisibility(mode == MODE_MULTI ? View.VISIBLE : View.GONE);
                    check.setImageResource(selected.contains(path) ? R.drawable.v40_publish_select_icon_on_pay_bag
                            : R.drawable.v40_uncheck_icon_pay_bag);
                }
            }
        };
        mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListeners<String>() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, String path, int position) {
                if (CAMERA_ITEM.equals(path)) {
                    openCamera();
                } else {
                    selectImage(path);
                }
            }
        });
        recyclerView.setAdapter(mAdapter);

        loadImages();
    }

    private void loadImages() {
        mData.clear();
        if (showCamera) {
            mData.add(CAMERA_ITEM);
        }
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA},
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    if (path != null && new File(path).exists()) {
                        mData.add(path);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void selectImage(String path) {
        if (mode == MODE_SINGLE) {
            selected.clear();
            selected.add(path);
            finishWithResult();
            return;
        }
        if (selected.contains(path)) {
            selected.remove(path);
        } else {
            if (selected.size() >= maxCount) {
                showToast("最多只能选择" + maxCount + "张图片");
                return;
            }
            selected.add(path);
        }
        updateDoneText();
        mAdapter.notifyDataSetChanged();
    }

    private void updateDoneText() {
        if (mode == MODE_MULTI) {
            setRightButtonText(selected.isEmpty() ? "完成" : "完成(" + selected.size() + "/" + maxCount + ")");
        }
    }

    private void openCamera() {
        mTmpFile = FileUtils.createTmpFile(this);
        PermissionCheckUtil.checkSystemCameraAndStart(this, mTmpFile, REQUEST_CAMERA);
    }

    private void finishWithResult() {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, selected);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == RESULT_OK && mTmpFile != null && mTmpFile.exists()) {
                selected.add(mTmpFile.getAbsolutePath());
                finishWithResult();
            } else if (mTmpFile != null && mTmpFile.exists() && mTmpFile.length() == 0) {
                mTmpFile.delete();
            }
        }
    }
}
