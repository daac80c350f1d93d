/*
 * Shows a full-screen, swipeable gallery of the images passed through start(), with one
 * PicturePreviewFragment per page, beginning at the given index. A page counter in the title
 * follows the current page. mPosition tracks the page so the optional save button acts on the
 * image on screen. Saving hands the image's large URL to XPopup, whose loader downloads the file
 * through Glide before it is written to the album.
 */
package com.wellevio.driver.common;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.wellevio.driver.common.model.UploadImageBean;
import com.wellevio.logistics.R;
import com.wellevio.logistics.base.BaseActivity;
import com.wellevio.logistics.base.hdtitle.HdBaseTitleConfig;
import com.wellevio.logistics.commlib.utils.StatusBarUtil;
import com.wellevio.logistics.views.PreviewViewPager;
import com.lxj.xpopup.interfaces.XPopupImageLoader;
import com.lxj.xpopup.util.XPopupUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Tip: 图片预览最大化
 */
public class PicturePreviewActivity extends BaseActivity {

    private static final String SELECT_POSITION = "select_position";
    private static final String PIC_LIST = "pic_list";

    private PreviewViewPager viewPager;

    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvRight;
    private SimpleFragmentAdapter adapter;
    private List<UploadImageBean> images = new ArrayList<>();
    private int mPosition = 0;
    private boolean isDownload;

    /**
     * The position is a zero-based index into list, and isDownload controls the save button; the
     * list travels as a Serializable extra.
     */
    public static void start(Context context, int position, boolean isDownload, ArrayList<UploadImageBean> list) {
        Intent intent = new Intent(context, PicturePreviewActivity.class);
        intent.putExtra(SELECT_POSITION, position);
        intent.putExtra("isDownload", isDownload);
        intent.putExtra(PIC_LIST, list);
        context.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_picture_preview_driver;
    }

    @Override
    public HdBaseTitleConfig getTitleConfig() {
        // Returns no title config; the back arrow and title used here are plain views looked up in
        // initView.
        return null;
    }

    @Override
    public void clickView(View v) {

    }

    @Override
    public void initView() {
        // Failures in the status bar setup are printed and ignored, so the preview still opens.
        try {
            StatusBarUtil.fullScreenAndWhileStatusBar(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ivBack = findViewById(R.id.iv_preview_back);
        tvTitle = findViewById(R.id.tv_preview_title);
        tvRight = findViewById(R.id.tv_preview_right);
        viewPager = findViewById(R.id.preview_pager);
        Intent intent = getIntent();
        mPosition = intent.getIntExtra(SELECT_POSITION, 0);
        // A missing isDownload extra defaults to true, which shows the save button.
        isDownload = intent.getBooleanExtra("isDownload", true);
        images = (List<UploadImageBean>) getIntent().getSerializableExtra(PIC_LIST);
        if (isDownload) {
            tvRight.setVisibility(View.VISIBLE);
        } else {
            tvRight.setVisibility(View.GONE);
        }
        initViewPageAdapterData();
        ivBack.setOnClickListener(v -> finish());
        tvRight.setOnClickListener(v -> {
            // onPageSelected keeps mPosition current, so this saves the page on screen; a bean
            // with no large URL saves nothing.
            final UploadImageBean bean = images.get(mPosition);
            if (TextUtils.isEmpty(bean.getBigUrl())) {
                return;
            }
            XPopupUtils.saveBmpToAlbum(PicturePreviewActivity.this, new XPopupImageLoader() {
                @Override
                public void loadImage(int position, @NonNull Object url, @NonNull ImageView imageView) {

                }

                @Override
                public File getImageFile(@NonNull Context context, @NonNull Object uri) {
                    try {
                        return Glide.with(context)
                                .downloadOnly()
                                .load(uri)
                                .submit()
                                .get();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                }
            }, bean.getBigUrl());
        });
    }

    @Override
    public void load() {

    }

    private void initViewPageAdapterData() {
        // With exactly one image the counter text is never set; otherwise it is one-based, so
        // index 2 of 5 images reads "3/5".
        if (images.size() != 1) {
            tvTitle.setText(mPosition + 1 + "/" + images.size());
        }
        adapter = new SimpleFragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // The listener is added after this jump, so the starting counter comes from the text set
        // above rather than from onPageSelected.
        viewPager.setCurrentItem(mPosition);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Each page change updates mPosition, which the save button reads, and refreshes
                // the counter.
                mPosition = i;
                if (images.size() != 1) {
                    tvTitle.setText(mPosition + 1 + "/" + images.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * Builds pages from images by index; each fragment gets its bean with isSave set to false.
     */
    public class SimpleFragmentAdapter extends FragmentPagerAdapter {

        public SimpleFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return PicturePreviewFragment.getInstance(images.get(position), false);
        }

        @Override
        public int getCount() {
            return images.size();
        }
    }
}
