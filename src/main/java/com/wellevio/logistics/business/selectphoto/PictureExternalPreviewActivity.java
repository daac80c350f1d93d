/*
 * Pages through a list of images in full screen, starting at a chosen index. start passes the list
 * as a JSON string and the index as extras; initView parses them back, drops a trailing entry
 * whose url is "add", and builds the pager. Each page is a preview fragment for one image, and the
 * title shows "current/total" and follows page changes. mTitleConfig is created only in
 * getTitleConfig, which must run before initView.
 */
package com.wellevio.logistics.business.selectphoto;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.wellevio.logistics.R;
import com.wellevio.logistics.base.BaseActivity;
import com.wellevio.logistics.base.hdtitle.HdBaseTitleConfig;
import com.wellevio.logistics.base.hdtitle.HdNormalTitleConfig;
import com.wellevio.logistics.business.selectphoto.bean.UploadImageResult;
import com.wellevio.logistics.views.PreviewViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 外部图片预览
 */
public class PictureExternalPreviewActivity extends BaseActivity {

    private PreviewViewPager viewPager;
    /**
     * Replaced in initView by the parsed list; the adapter reads it for both page count and page
     * content.
     */
    private List<UploadImageResult> images = new ArrayList<>();
    private SimpleFragmentAdapter adapter;
    /**
     * Zero-based index of the page shown first.
     */
    private int position = 0;
    private HdNormalTitleConfig mTitleConfig;
    private static final String SELECT_POSITION = "select_position";
    private static final String PIC_LIST = "pic_list";

    /**
     * The list travels as JSON and is parsed back as plain UploadImageResult, so only that type's
     * fields come through.
     */
    public static void start(Context context,int position,List<? extends UploadImageResult> images) {
        Intent intent = new Intent(context, PictureExternalPreviewActivity.class);
        intent.putExtra(SELECT_POSITION,position);
        intent.putExtra(PIC_LIST,JSON.toJSONString(images));
        context.startActivity(intent);
    }

    @Override
    public HdBaseTitleConfig getTitleConfig() {
        mTitleConfig = new HdNormalTitleConfig().setShowBack(true).setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return mTitleConfig;
    }

    @Override
    public void load() {

    }

    @Override
    public void initView() {
        viewPager = (PreviewViewPager) findViewById(R.id.preview_pager);
        position = getIntent().getIntExtra(SELECT_POSITION, 0);

        String pic_list = getIntent().getStringExtra(PIC_LIST);
        images = JSON.parseArray(pic_list, UploadImageResult.class);

        // A last entry whose url is "add" is not treated as a picture; removing it keeps the page
        // count and title total to real images.
        if ("add".equals(images.get(images.size() - 1).getUrl())){
            images.remove(images.size() - 1);
        }
        initViewPageAdapterData();
    }

    @Override
    public void clickView(View view) {

    }

    /***
     * 初始化viewpage数据
     */
    private void initViewPageAdapterData() {
        // Example: starting at index 0 with 3 images the title reads "1/3"; with exactly one image
        // no counter is set.
        if (images.size()!=1){
            mTitleConfig.setTitle((position + 1) + "/" + images.size());
            notifyTitleChange();
        }

        adapter = new SimpleFragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Done after setAdapter so the index is checked against the adapter's count.
        viewPager.setCurrentItem(position);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (images.size()!=1){
                    mTitleConfig.setTitle((position + 1) + "/" + images.size());
                    notifyTitleChange();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public int getContentViewId() {
        return R.layout.picture_activity_external_preview;
    }


    /**
     * getItem builds a page's fragment only when the fragment manager has none for that slot yet.
     */
    public class SimpleFragmentAdapter extends FragmentPagerAdapter {

        public SimpleFragmentAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return PictureImagePreviewFragment.getInstance(images.get(position),false);//根据position获取对应的Fragment
        }

        @Override
        public int getCount() {
            return images.size();
        }

    }
}
