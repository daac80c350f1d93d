package com.melrenia.wellevio.authsdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.melrenia.wellevio.authsdk.bean.AuthFolder;
import com.melrenia.wellevio.authsdk.bean.AuthImage;
import com.melrenia.wellevio.authsdk.common.AuthBaseActivity;
import com.melrenia.wellevio.authsdk.utils.AuthFileUtils;
import com.wellevio.paybag.utils.ToastUtil;
import com.melrenia.wellevio.authsdk.utils.PresenterViewImpl;
import com.squareup.picasso.Picasso;
import com.wellevio.android.sdk.libpermission.PermissionRequestResult;
import com.wellevio.android.sdk.libpermission.presenter.ReqPermissionPresenterImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择：按相册目录浏览本机图片，可拍照。
 * extras：show_camera 是否显示拍照格，max_select_count 最多可选张数，select_count_mode 0 单选 / 1 多选。
 * 结果：RESULT_OK，select_result 为所选图片路径 ArrayList&lt;String&gt;。
 */
public class AuthMultiImageSelectorActivity extends AuthBaseActivity {

    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_RESULT = "select_result";
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;

    private static final int REQUEST_CAMERA = 100;

    private boolean mShowCamera;
    private int mMaxCount;
    private int mMode;

    private final ArrayList<String> mResultList = new ArrayList<>();
    private final List<AuthImage> mAllImages = new ArrayList<>();
    private final List<AuthFolder> mFolders = new ArrayList<>();
    /**
     * 当前显示的目录，null 为全部图片
     */
    private AuthFolder mCurrentFolder;

    private ImageGridAdapter mImageAdapter;
    private Button mCommitButton;
    private TextView mCategoryText;
    private ListPopupWindow mFolderPopup;
    private File mTmpFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_activity_multi_image_selector);

        Intent intent = getIntent();
        mShowCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, true);
        mMaxCount = Math.max(1, intent.getIntExtra(EXTRA_SELECT_COUNT, 9));
        mMode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);

        showTitle("选择图片");
        showBackButton();

        mCommitButton = (Button) findViewById(R.id.rightButton);
        if (mMode == MODE_MULTI) {
            mCommitButton.setVisibility(View.VISIBLE);
            mCommitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishWithResult();
                }
            });
        } else {
            mCommitButton.setVisibility(View.GONE);
        }
        updateCommitButton();

        GridView gridView = (GridView) findViewById(R.id.auth_selector_grid);
        mImageAdapter = new ImageGridAdapter();
        gridView.setAdapter(mImageAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mImageAdapter.isCameraPosition(position)) {
                    showCameraAction();
                } else {
                    selectImage(mImageAdapter.getImage(position));
                }
            }
        });

        mCategoryText = (TextView) findViewById(R.id.auth_selector_category);
        mCategoryText.setText("全部图片");
        mCategoryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFolderPopup(v);
            }
        });

        loadImages();
    }

    /**
     * 在后台线程读取媒体库中的图片，按目录归类，完成后刷新列表
     */
    private void loadImages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<AuthImage> images = new ArrayList<>();
                final List<AuthFolder> folders = new ArrayList<>();
                Cursor cursor = null;
                try {
                    cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED},
                            MediaStore.Images.Media.SIZE + ">0", null,
                            MediaStore.Images.Media.DATE_ADDED + " DESC");
                    while (cursor != null && cursor.moveToNext()) {
                        String path = cursor.getString(0);
                        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                            continue;
                        }
                        AuthImage image = new AuthImage(path, cursor.getString(1), cursor.getLong(2));
                        images.add(image);
                        File parent = new File(path).getParentFile();
                        if (parent == null) {
                            continue;
                        }
                        AuthFolder folder = new AuthFolder();
                        folder.path = parent.getAbsolutePath();
                        int index = folders.indexOf(folder);
                        if (index < 0) {
                            folder.name = parent.getName();
                            folder.cover = image;
                            folder.images = new ArrayList<>();
                            folders.add(folder);
                        } else {
                            folder = folders.get(index);
                        }
                        folder.images.add(image);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAllImages.clear();
                        mAllImages.addAll(images);
                        mFolders.clear();
                        mFolders.addAll(folders);
                        mImageAdapter.notifyDataSetChanged();
                        findViewById(R.id.auth_selector_empty).setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
            }
        }).start();
    }

    private List<AuthImage> currentImages() {
        return mCurrentFolder == null ? mAllImages : mCurrentFolder.images;
    }

    private void selectImage(AuthImage image) {
        if (image == null) {
            return;
        }
        if (mMode == MODE_SINGLE) {
            mResultList.clear();
            mResultList.add(image.path);
            finishWithResult();
            return;
        }
        if (mResultList.contains(image.path)) {
            mResultList.remove(image.path);
        } else {
            if (mResultList.size() >= mMaxCount) {
                ToastUtil.show(this, "最多只能选择" + mMaxCount + "张图片");
                return;
            }
            mResultList.add(image.path);
        }
        updateCommitButton();
        mImageAdapter.notifyDataSetChanged();
    }

    private void updateCommitButton() {
        if (mResultList.isEmpty()) {
            mCommitButton.setText("完成");
            mCommitButton.setEnabled(false);
        } else {
            mCommitButton.setText("完成(" + mResultList.size() + "/" + mMaxCount + ")");
            mCommitButton.setEnabled(true);
        }
    }

    private void finishWithResult() {
        if (mResultList.isEmpty()) {
            return;
        }
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, mResultList);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * 目录列表：第一项为全部图片
     */
    private void showFolderPopup(View anchor) {
        if (mFolderPopup == null) {
            mFolderPopup = new ListPopupWindow(this);
            mFolderPopup.setAnchorView(anchor);
            mFolderPopup.setWidth(ListPopupWindow.MATCH_PARENT);
            mFolderPopup.setHeight(getResources().getDisplayMetrics().heightPixels * 5 / 8);
            mFolderPopup.setModal(true);
            mFolderPopup.setAdapter(new FolderAdapter());
            mFolderPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (position == 0) {
                        mCurrentFolder = null;
                        mCategoryText.setText("全部图片");
                    } else {
                        mCurrentFolder = mFolders.get(position - 1);
                        mCategoryText.setText(mCurrentFolder.name);
                    }
                    mImageAdapter.notifyDataSetChanged();
                    mFolderPopup.dismiss();
                }
            });
        }
        mFolderPopup.show();
    }

    /**
     * 拍照：取得相机与存储权限后打开系统相机，照片写入临时文件
     */
    private void showCameraAction() {
        String[] permission = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        ReqPermissionPresenterImpl impl = new ReqPermissionPresenterImpl(new PresenterViewImpl() {
            @Override
            public void onPermissionGranded(PermissionRequestResult result) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (intent.resolveActivity(getPackageManager()) == null) {
                    ToastUtil.show(AuthMultiImageSelectorActivity.this, "没有可用的相机");
                    return;
                }
                mTmpFile = AuthFileUtils.createTmpFile(AuthMultiImageSelectorActivity.this);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, AuthFileUtils.getFileUri(AuthMultiImageSelectorActivity.this, mTmpFile));
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(intent, REQUEST_CAMERA);
            }

            @Override
            public Activity getReqActivity() {
                return AuthMultiImageSelectorActivity.this;
            }
        });
        impl.requestPermission(permission);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == RESULT_OK && mTmpFile != null && mTmpFile.exists()) {
                // 通知媒体库收录新照片
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(mTmpFile)));
                mResultList.add(mTmpFile.getAbsolutePath());
                finishWithResult();
            } else if (mTmpFile != null && mTmpFile.exists()) {
                mTmpFile.delete();
            }
        }
    }

    private class ImageGridAdapter extends BaseAdapter {

        private static final int TYPE_CAMERA = 0;
        private static final int TYPE_IMAGE = 1;

        boolean isCameraPosition(int position) {
            return mShowCamera && position == 0;
        }

        AuthImage getImage(int position) {
            int index = mShowCamera ? position - 1 : position;
            List<AuthImage> images = currentImages();
            return index >= 0 && index < images.size() ? images.get(index) : null;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return isCameraPosition(position) ? TYPE_CAMERA : TYPE_IMAGE;
        }

        @Override
        public int getCount() {
            return currentImages().size() + (mShowCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return getImage(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : getResources().getDisplayMetrics().widthPixels / 3;
            if (isCameraPosition(position)) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(AuthMultiImageSelectorActivity.this).inflate(R.layout.auth_list_item_camera, parent, false);
                }
                convertView.setLayoutParams(new AbsListView.LayoutParams(size, size));
                return convertView;
            }
            if (convertView == null) {
                convertView = LayoutInflater.from(AuthMultiImageSelectorActivity.this).inflate(R.layout.auth_list_item_image, parent, false);
            }
            convertView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            AuthImage image = getImage(position);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.auth_item_image);
            TextView check = (TextView) convertView.findViewById(R.id.auth_item_check);
            View mask = convertView.findViewById(R.id.auth_item_mask);
            if (image != null) {
                Picasso.with(AuthMultiImageSelectorActivity.this).load(new File(image.path))
                        .placeholder(R.drawable.app_recharge_list_default_icon)
                        .resize(size, size).centerCrop().into(imageView);
                boolean selected = mResultList.contains(image.path);
                mask.setVisibility(selected ? View.VISIBLE : View.GONE);
                if (mMode == MODE_MULTI) {
                    check.setVisibility(View.VISIBLE);
                    check.setText(selected ? "已选" : "选择");
                    check.setSelected(selected);
                } else {
                    check.setVisibility(View.GONE);
                }
            }
            return convertView;
        }
    }

    private class FolderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mFolders.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position == 0 ? null : mFolders.get(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(AuthMultiImageSelectorActivity.this).inflate(R.layout.auth_list_item_folder, parent, false);
            }
            ImageView cover = (ImageView) convertView.findViewById(R.id.auth_folder_cover);
            TextView name = (TextView) convertView.findViewById(R.id.auth_folder_name);
            TextView size = (TextView) convertView.findViewById(R.id.auth_folder_size);
            TextView indicator = (TextView) convertView.findViewById(R.id.auth_folder_indicator);
            AuthFolder folder = position == 0 ? null : mFolders.get(position - 1);
            AuthImage coverImage;
            if (folder == null) {
                name.setText("全部图片");
                size.setText(mAllImages.size() + "张");
                coverImage = mAllImages.isEmpty() ? null : mAllImages.get(0);
            } else {
                name.setText(folder.name);
                size.setText(folder.images.size() + "张");
                coverImage = folder.cover;
            }
            if (coverImage != null) {
                Picasso.with(AuthMultiImageSelectorActivity.this).load(new File(coverImage.path))
                        .placeholder(R.drawable.app_recharge_list_default_icon).fit().centerCrop().into(cover);
            } else {
                cover.setImageResource(R.drawable.app_recharge_list_default_icon);
            }
            indicator.setVisibility(folder == mCurrentFolder ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
