/*
 * Shows a full-screen, swipeable list of images that can be zoomed and closed with a tap. onCreate
 * reads the extras into mPics as either resource ids or URL strings, clamps the start page, and
 * wires a ViewPager to the inner PhotoPagerAdapter. The adapter builds one PhotoView per page and
 * loads it through Picasso. The page-change listener and a direct call after setCurrentItem both
 * route through showIndex to keep the "n/total" label current.
 */
package com.melrenia.wellevio.authsdk;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrenia.wellevio.authsdk.common.AuthBaseActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 查看大图：左右滑动翻页，双指缩放，点击图片关闭。
 * extras：picUrl 图片列表（type "1" 为地址 ArrayList&lt;String&gt;，type "2" 为图片资源 ArrayList&lt;Integer&gt;），
 * page 首先显示的序号。
 */
public class AuthPhotoLargeActivity extends AuthBaseActivity {

    /**
     * Holds Integer resource ids or String URLs, never both, since only one branch of onCreate
     * fills it; the adapter tests each item's type.
     */
    private List<Object> mPics = new ArrayList<>();
    private TextView mIndexText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_activity_photo_large);

        // Only "2" selects resource ids; any other value, or no type at all, reads picUrl as URL
        // strings.
        String type = getIntent().getStringExtra("type");
        if ("2".equals(type)) {
            ArrayList<Integer> ids = getIntent().getIntegerArrayListExtra("picUrl");
            if (ids != null) {
                mPics.addAll(ids);
            }
        } else {
            ArrayList<String> urls = getIntent().getStringArrayListExtra("picUrl");
            if (urls != null) {
                mPics.addAll(urls);
            }
        }
        // An out-of-range page falls back to the first image, e.g. 5 images with page 5 (or -1)
        // opens image 0; with no images page is always 0.
        int page = getIntent().getIntExtra("page", 0);
        if (page < 0 || page >= mPics.size()) {
            page = 0;
        }

        mIndexText = (TextView) findViewById(R.id.auth_photo_index);
        ViewPager viewPager = (ViewPager) findViewById(R.id.auth_photo_pager);
        viewPager.setAdapter(new PhotoPagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        viewPager.setCurrentItem(page);
        // Called directly because setCurrentItem(0) on a fresh pager does not dispatch
        // onPageSelected, which would leave the label unset.
        showIndex(page);
    }

    private void showIndex(int position) {
        // A single image or an empty list hides the label; otherwise position 2 of 5 shows "3/5".
        if (mPics.size() > 1) {
            mIndexText.setVisibility(View.VISIBLE);
            mIndexText.setText((position + 1) + "/" + mPics.size());
        } else {
            mIndexText.setVisibility(View.GONE);
        }
    }

    private class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPics.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            Object pic = mPics.get(position);
            if (pic instanceof Integer) {
                // A null or empty URL skips loading, leaving a blank PhotoView that can still be
                // tapped to close.
                Picasso.with(AuthPhotoLargeActivity.this).load((Integer) pic)
                        .placeholder(R.drawable.app_recharge_list_default_icon).into(photoView);
            } else if (!TextUtils.isEmpty((String) pic)) {
                Picasso.with(AuthPhotoLargeActivity.this).load((String) pic)
                        .placeholder(R.drawable.app_recharge_list_default_icon).into(photoView);
            }
            // Tapping any page finishes the whole activity, not just the page.
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    finish();
                }
            });
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The PhotoView itself is the page key, which isViewFromObject matches by identity and
            // destroyItem removes.
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
