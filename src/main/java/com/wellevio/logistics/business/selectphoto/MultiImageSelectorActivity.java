/*
 * Hosts MultiImageSelectorFragment and turns its choice into an activity result. Callers use
 * start, which packs mode, maximum count, camera flag, start position and total shot count into
 * extras. initView reads those extras, clamps the maximum to at least 1 and attaches the fragment.
 * The fragment then calls back through onSelectedCountChanged and finishWithResult. getTitleConfig
 * must run before initView, because initView uses mTitleConfig without a null check in
 * multi-select mode. Back returns RESULT_CANCELED, and the title's right button returns the
 * current selection.
 */
package com.wellevio.logistics.business.selectphoto;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.wellevio.logistics.R;
import com.wellevio.logistics.base.BaseActivity;
import com.wellevio.logistics.base.hdtitle.HdBaseTitleConfig;
import com.wellevio.logistics.base.hdtitle.HdNormalTitleConfig;

import java.util.ArrayList;

/**
 * 图片选择：列出相册图片，单选或多选，选中的本地路径以 select_result 返回。
 * 拍照入口按模式打开系统相机、验车引导拍照或普通连拍。
 */
public class MultiImageSelectorActivity extends BaseActivity {

    /**
     * 单选
     */
    public static final int MODE_SINGLE = 0;
    /**
     * 多选
     */
    public static final int MODE_MULTI = 1;
    /**
     * 单选，拍照走验车引导拍照（DIYTakePhotoActivity）
     */
    public static final int MODE_CHECK_CAR_CAMERA = 2;
    /**
     * 多选，拍照走普通连拍（DIYNormalTakePhotoActivity）
     */
    public static final int MODE_NORMAL_CAMERA = 3;

    /**
     * 是否显示拍照入口
     */
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    /**
     * 最多可选数量
     */
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    /**
     * 选择模式
     */
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    /**
     * 拍照起始位置
     */
    public static final String EXTRA_POSITION = "position";
    /**
     * 连拍总数
     */
    public static final String EXTRA_ALL_SIZE = "all_size";
    /**
     * 返回的图片路径列表
     */
    public static final String EXTRA_RESULT = "select_result";

    /**
     * Kept as a field so that later selection changes can rewrite the right-hand title text.
     */
    private HdNormalTitleConfig mTitleConfig;
    private MultiImageSelectorFragment mFragment;
    private int mMaxCount;
    private int mMode;

    public static void start(Activity activity, int mode, int maxCount, boolean showCamera, int position, int requestCode) {
        // These forms derive allSize as position + maxCount. For example, position 2 and maxCount
        // 3 give allSize 5.
        activity.startActivityForResult(createIntent(activity, mode, maxCount, showCamera, position, position + maxCount), requestCode);
    }

    public static void start(Fragment fragment, int mode, int maxCount, boolean showCamera, int position, int requestCode) {
        fragment.startActivityForResult(createIntent(fragment.getContext(), mode, maxCount, showCamera, position, position + maxCount), requestCode);
    }

    /**
     * This form takes allSize from the caller instead of deriving it.
     */
    public static void start(Fragment fragment, int mode, int maxCount, boolean showCamera, int position, int allSize, int requestCode) {
        fragment.startActivityForResult(createIntent(fragment.getContext(), mode, maxCount, showCamera, position, allSize), requestCode);
    }

    /**
     * These key names are also read by the fragment, through the same constants in newInstance and
     * onViewCreated.
     */
    private static Intent createIntent(android.content.Context context, int mode, int maxCount, boolean showCamera, int position, int allSize) {
        Intent intent = new Intent(context, MultiImageSelectorActivity.class);
        intent.putExtra(EXTRA_SELECT_MODE, mode);
        intent.putExtra(EXTRA_SELECT_COUNT, maxCount);
        intent.putExtra(EXTRA_SHOW_CAMERA, showCamera);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_ALL_SIZE, allSize);
        return intent;
    }

    @Override
    public HdBaseTitleConfig getTitleConfig() {
        mTitleConfig = new HdNormalTitleConfig()
                .setShowBack(true)
                .setTitle("选择图片")
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                })
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With nothing selected, the tap does nothing. Otherwise the fragment's
                        // own list object is returned as the result.
                        if (mFragment != null && !mFragment.getSelectedPaths().isEmpty()) {
                            finishWithResult(mFragment.getSelectedPaths());
                        }
                    }
                });
        return mTitleConfig;
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_multi_image_selector;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        mMode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);
        // A missing extra defaults to 9, and 0 or a negative value becomes 1, which also turns
        // multi-select off.
        mMaxCount = Math.max(1, intent.getIntExtra(EXTRA_SELECT_COUNT, 9));
        boolean showCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, true);
        int position = intent.getIntExtra(EXTRA_POSITION, 0);
        // The default repeats the start formula, so a caller that omits it gets position +
        // mMaxCount.
        int allSize = intent.getIntExtra(EXTRA_ALL_SIZE, position + mMaxCount);

        // The right button exists only in multi-select. Calling with 0 sets its initial text to
        // plain "完成".
        if (isMultiSelect()) {
            mTitleConfig.setShowRight(true);
            onSelectedCountChanged(0);
        }

        // After recreation, the fragment manager has already restored the fragment into the
        // container. Reusing it avoids stacking a second grid, and the restored fragment keeps its
        // original arguments.
        mFragment = (MultiImageSelectorFragment) getSupportFragmentManager()
                .findFragmentById(R.id.multi_image_selector_container);
        if (mFragment == null) {
            mFragment = MultiImageSelectorFragment.newInstance(mMode, mMaxCount, showCamera, position, allSize);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.multi_image_selector_container, mFragment)
                    .commit();
        }
    }

    /**
     * 多选模式（1、3）下可选多张，其它模式点一张即返回
     */
    public boolean isMultiSelect() {
        return isMultiSelect(mMode, mMaxCount);
    }

    /**
     * Static so the fragment's adapter can ask without the activity instance. For example,
     * MODE_MULTI with maxCount 1 gives false, and MODE_CHECK_CAR_CAMERA is always false.
     */
    static boolean isMultiSelect(int mode, int maxCount) {
        return (mode == MODE_MULTI || mode == MODE_NORMAL_CAMERA) && maxCount > 1;
    }

    /**
     * 标题右侧显示 完成(已选/最多)
     */
    public void onSelectedCountChanged(int count) {
        // Skipped when the title is not built yet or in single mode, where no right button is
        // shown.
        if (mTitleConfig == null || !isMultiSelect()) {
            return;
        }
        // For example, 2 selected out of 9 shows "完成(2/9)", and 0 selected shows "完成".
        mTitleConfig.setTitleRight(count > 0 ? "完成(" + count + "/" + mMaxCount + ")" : "完成");
        notifyTitleChange();
    }

    /**
     * Ends the screen with RESULT_OK and the paths under EXTRA_RESULT. It is used both for single
     * taps and for captured photos.
     */
    public void finishWithResult(ArrayList<String> paths) {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, paths);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void clickView(View v) {

    }

    @Override
    public void load() {

    }
}
