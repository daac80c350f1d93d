/*
 * Shows the device's images in a three-column grid, optionally led by a camera cell. It queries
 * MediaStore on an io thread once the storage permissions are granted, then swaps the results in
 * on the main thread. Tapping an image either returns it at once or toggles it in mSelectedPaths,
 * depending on the host's mode. Tapping the camera cell opens the check-car camera, the normal
 * burst camera or the system camera, and onActivityResult returns the photo through
 * returnCapturedPath. The host must be MultiImageSelectorActivity, since getActivity is cast to
 * it. The selection and the temp file path are carried across recreation in saved state.
 */
package com.wellevio.logistics.business.selectphoto;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellevio.logistics.R;
import com.wellevio.logistics.business.order.activity.DIYNormalTakePhotoActivity;
import com.wellevio.logistics.business.order.activity.DIYTakePhotoActivity;
import com.wellevio.logistics.commlib.utils.LgtFileUtils;
import com.wellevio.logistics.commlib.utils.LgtToast;
import com.wellevio.logistics.commlib.utils.permission.LgtPermissionUtil;
import com.wellevio.logistics.commlib.utils.provider.FileProvideUtil;
import com.wellevio.logistics.commonbusiness.ImageLoader;
import com.wellevio.logistics.permission.AbstractDefaultPermissionRequestCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 相册图片网格。第一格为拍照入口（"camera"），其余为本地图片路径。
 */
public class MultiImageSelectorFragment extends Fragment {

    /**
     * The item list mixes this marker with file paths. The click listener and the adapter tell the
     * camera cell apart only by comparing against this value.
     */
    private static final String CAMERA_ITEM = "camera";
    /**
     * 系统相机
     */
    private static final int REQUEST_CAMERA = 100;
    /**
     * 自定义相机（验车引导拍照 / 普通连拍）
     */
    private static final int REQUEST_DIY_CAMERA = 101;

    private RecyclerView mRecyclerView;
    private ImageGridAdapter mAdapter;
    /**
     * The only selection store. getSelectedPaths and finishWithResult pass this instance itself,
     * so the activity reads the live list.
     */
    private final ArrayList<String> mSelectedPaths = new ArrayList<>();

    private int mMode;
    private int mMaxCount;
    private boolean mShowCamera;
    private int mPosition;
    private int mAllSize;
    /**
     * The file that the system camera writes into. It is set just before launch, saved across
     * recreation, and cleared after the result.
     */
    private File mTmpFile;

    /**
     * Uses the activity's extra keys, so onViewCreated reads the arguments with the same defaults
     * the activity uses.
     */
    public static MultiImageSelectorFragment newInstance(int mode, int maxCount, boolean showCamera, int position, int allSize) {
        Bundle args = new Bundle();
        args.putInt(MultiImageSelectorActivity.EXTRA_SELECT_MODE, mode);
        args.putInt(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, maxCount);
        args.putBoolean(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, showCamera);
        args.putInt(MultiImageSelectorActivity.EXTRA_POSITION, position);
        args.putInt(MultiImageSelectorActivity.EXTRA_ALL_SIZE, allSize);
        MultiImageSelectorFragment fragment = new MultiImageSelectorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_multi_image_selector, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Missing arguments fall back to an empty bundle, so every field takes its default:
        // multi-select, 9, camera shown, position 0.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        mMode = args.getInt(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
        mMaxCount = Math.max(1, args.getInt(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 9));
        mShowCamera = args.getBoolean(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
        mPosition = args.getInt(MultiImageSelectorActivity.EXTRA_POSITION, 0);
        mAllSize = args.getInt(MultiImageSelectorActivity.EXTRA_ALL_SIZE, mPosition + mMaxCount);
        // Restores the pending camera file, so a result that arrives after the activity was
        // recreated can still find the photo.
        if (savedInstanceState != null && savedInstanceState.getString("tmpFile") != null) {
            mTmpFile = new File(savedInstanceState.getString("tmpFile"));
        }
        if (savedInstanceState != null && savedInstanceState.getStringArrayList("selectedPaths") != null) {
            mSelectedPaths.clear();
            mSelectedPaths.addAll(savedInstanceState.getStringArrayList("selectedPaths"));
        }

        mRecyclerView = (RecyclerView) view.findViewById(R.id.multi_image_selector_rv);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // Until the images load, the grid holds only the camera cell, or nothing when the camera
        // is hidden.
        List<String> items = new ArrayList<>();
        if (mShowCamera) {
            items.add(CAMERA_ITEM);
        }
        mAdapter = new ImageGridAdapter(items);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View itemView, int position) {
                // The position counts the camera cell, so it indexes the adapter data directly.
                String path = mAdapter.getItem(position);
                if (CAMERA_ITEM.equals(path)) {
                    openCamera();
                } else {
                    selectImage(path);
                }
            }
        });

        // Images load only after both storage permissions are granted. If they are refused, the
        // grid keeps its initial content.
        LgtPermissionUtil.requestPermission(getActivity(), new AbstractDefaultPermissionRequestCallBack() {
            @Override
            public void onPermissionGranted(Context context, List<String> successPermissions) {
                loadImages();
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mTmpFile != null) {
            outState.putString("tmpFile", mTmpFile.getAbsolutePath());
        }
        // Stored even when empty, so a restore replaces the list rather than keeping stale
        // entries.
        outState.putStringArrayList("selectedPaths", mSelectedPaths);
    }

    public ArrayList<String> getSelectedPaths() {
        return mSelectedPaths;
    }

    /**
     * 按添加时间倒序读取相册中的图片
     */
    private void loadImages() {
        // Uses the application context, so the background query holds no reference to the
        // activity.
        final Context context = getContext().getApplicationContext();
        Observable.fromCallable(() -> queryImages(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<String>>() {
                    @Override
                    public void call(List<String> paths) {
                        // The query may finish after the fragment is detached or its view is gone,
                        // and then the result is dropped.
                        if (!isAdded() || mAdapter == null) {
                            return;
                        }
                        // Rebuilds the list with the camera cell first, replacing the placeholder
                        // list from onViewCreated.
                        List<String> items = new ArrayList<>();
                        if (mShowCamera) {
                            items.add(CAMERA_ITEM);
                        }
                        items.addAll(paths);
                        mAdapter.setNewData(items);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the error is only printed and the grid keeps what it had.
                        throwable.printStackTrace();
                    }
                });
    }

    private static List<String> queryImages(Context context) {
        List<String> paths = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.SIZE};
        Cursor cursor = null;
        try {
            // SIZE > 0 excludes empty files, and DATE_ADDED DESC puts the newest image first.
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    MediaStore.Images.Media.SIZE + ">0", null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(dataIndex);
                    // Skips rows with no path and rows whose file no longer exists on disk.
                    if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                        paths.add(path);
                    }
                }
            }
        } catch (Exception e) {
            // A failure mid-read still returns the paths collected before it, and the finally
            // block closes the cursor.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return paths;
    }

    private void selectImage(String path) {
        MultiImageSelectorActivity activity = (MultiImageSelectorActivity) getActivity();
        if (activity == null) {
            return;
        }
        // In single mode, a tap returns that one path at once and never touches mSelectedPaths.
        if (!activity.isMultiSelect()) {
            ArrayList<String> result = new ArrayList<>();
            result.add(path);
            activity.finishWithResult(result);
            return;
        }
        // A tap on a selected image unselects it, and that is always allowed, even at the limit.
        if (mSelectedPaths.contains(path)) {
            mSelectedPaths.remove(path);
        } else {
            // For example, with mMaxCount 3 and 3 already chosen, a fourth new image shows a toast
            // and nothing changes.
            if (mSelectedPaths.size() >= mMaxCount) {
                LgtToast.showNormalToast(activity, "最多只能选择" + mMaxCount + "张图片", Toast.LENGTH_SHORT);
                return;
            }
            mSelectedPaths.add(path);
        }
        // A full refresh redraws every check mark. Then the title count is updated.
        mAdapter.notifyDataSetChanged();
        activity.onSelectedCountChanged(mSelectedPaths.size());
    }

    /**
     * 验车拍照走引导相机，普通连拍走自定义相机，其余打开系统相机
     */
    private void openCamera() {
        // Needs camera and storage-write permission. The mode then picks the camera, and only the
        // custom cameras receive mPosition and mAllSize.
        LgtPermissionUtil.requestPermission(getActivity(), new AbstractDefaultPermissionRequestCallBack() {
            @Override
            public void onPermissionGranted(Context context, List<String> successPermissions) {
                if (mMode == MultiImageSelectorActivity.MODE_CHECK_CAR_CAMERA) {
                    DIYTakePhotoActivity.start(MultiImageSelectorFragment.this, mPosition, REQUEST_DIY_CAMERA);
                } else if (mMode == MultiImageSelectorActivity.MODE_NORMAL_CAMERA) {
                    DIYNormalTakePhotoActivity.start(MultiImageSelectorFragment.this, mPosition, mAllSize, REQUEST_DIY_CAMERA);
                } else {
                    openSystemCamera();
                }
            }
        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void openSystemCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When no app can handle ACTION_IMAGE_CAPTURE, the user gets a toast and no temp file is
        // created.
        if (intent.resolveActivity(getActivity().getPackageManager()) == null) {
            LgtToast.showNormalToast(getActivity(), "没有可用的相机", Toast.LENGTH_SHORT);
            return;
        }
        // The file exists before launch, so onActivityResult can check it. FileProvideUtil
        // supplies the URI, and the grant flags let the camera app write to it.
        mTmpFile = LgtFileUtils.createTmpFile(getActivity());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvideUtil.getUriForFile(getActivity(), mTmpFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MultiImageSelectorActivity activity = (MultiImageSelectorActivity) getActivity();
        if (activity == null) {
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            // Success requires RESULT_OK and a non-empty file. The photo is scanned into the media
            // library before it is returned.
            if (resultCode == Activity.RESULT_OK && mTmpFile != null && mTmpFile.length() > 0) {
                // 拍好的照片加入相册
                MediaScannerConnection.scanFile(activity, new String[]{mTmpFile.getAbsolutePath()}, null, null);
                returnCapturedPath(activity, mTmpFile.getAbsolutePath());
            } else if (mTmpFile != null && mTmpFile.length() == 0) {
                mTmpFile.delete();
            }
            // Cleared in every case, so a later result cannot reuse an old file.
            mTmpFile = null;
        } else if (requestCode == REQUEST_DIY_CAMERA) {
            // The custom cameras report the saved photo under "outPath". An empty or missing path
            // is ignored and the screen stays open.
            if (resultCode == Activity.RESULT_OK && data != null && !TextUtils.isEmpty(data.getStringExtra("outPath"))) {
                returnCapturedPath(activity, data.getStringExtra("outPath"));
            }
        }
    }

    /**
     * 拍摄的照片连同已选的图片一起返回
     */
    private void returnCapturedPath(MultiImageSelectorActivity activity, String path) {
        // In single mode, the result is only the new photo. In multi-select, it is the selection
        // plus the photo, and when the selection is already at the maximum, its last entry is
        // dropped. For example, with maximum 3 and [a, b, c], the result is [a, b, photo].
        ArrayList<String> result = new ArrayList<>();
        if (activity.isMultiSelect()) {
            result.addAll(mSelectedPaths);
            if (result.size() >= mMaxCount) {
                result.remove(result.size() - 1);
            }
        }
        result.add(path);
        activity.finishWithResult(result);
    }

    private class ImageGridAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        ImageGridAdapter(@Nullable List<String> data) {
            super(R.layout.item_multi_image_selector, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // The camera cell shows only its camera layout. Image cells show the picture, plus a
            // check mark only when multi-select is active.
            boolean isCamera = CAMERA_ITEM.equals(item);
            helper.setGone(R.id.item_multi_image_camera_ll, isCamera)
                    .setGone(R.id.item_multi_image_iv, !isCamera)
                    .setGone(R.id.item_multi_image_check_iv, !isCamera && MultiImageSelectorActivity.isMultiSelect(mMode, mMaxCount));
            if (!isCamera) {
                ImageLoader.loadImageToView(mContext, item, (ImageView) helper.getView(R.id.item_multi_image_iv));
                // The check mark is drawn from mSelectedPaths, which is why selection changes call
                // notifyDataSetChanged.
                helper.setImageResource(R.id.item_multi_image_check_iv,
                        mSelectedPaths.contains(item) ? R.mipmap.ic_selected_small : R.mipmap.ic_not_selected_small);
            }
        }
    }
}
