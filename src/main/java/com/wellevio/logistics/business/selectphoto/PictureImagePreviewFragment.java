/*
 * Shows one uploaded image full-screen in a zoomable PhotoView and closes the host activity when
 * the image is tapped. getInstance puts the image record and a boolean into the fragment
 * arguments. onCreateView reads the record back, picks its url2 or else its url, and hands that to
 * Glide. The other helpers do four things: size a view to a portrait bitmap, check runtime
 * permissions, request them, and show or hide one lazily built loading dialog kept in mDialog.
 */
package com.wellevio.logistics.business.selectphoto;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.wellevio.logistics.R;
import com.wellevio.logistics.business.selectphoto.bean.UploadImageResult;
import com.wellevio.logistics.commlib.utils.LgtLogUtils;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PictureImagePreviewFragment extends Fragment {

    /**
     * Built on the first showLoading call and reused afterwards, so at most one loading dialog
     * exists per fragment instance.
     */
    Dialog mDialog;

    private static final String SHOW_IMAGE = "SHOW_IMAGE";

    private String path = "";
    private String directory_path;
    private boolean isSave;

    /**
     * Use this factory rather than the constructor, because onCreateView reads the image record
     * from the arguments set here under SHOW_IMAGE.
     */
    public static PictureImagePreviewFragment getInstance(UploadImageResult path, boolean isSave){

        PictureImagePreviewFragment fragment = new PictureImagePreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(SHOW_IMAGE,path);
        bundle.putBoolean("isSave",isSave);
        fragment.setArguments(bundle);

        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.picture_fragment_image_preview, container, false);

        final PhotoView photoView = (PhotoView) view.findViewById(R.id.preview_image);
        UploadImageResult path = (UploadImageResult) getArguments().getSerializable(SHOW_IMAGE);
        LgtLogUtils.i("大图" + path.getUrl2());
        String imageUrl = "";
        // url2 wins when both are set. If neither is set, imageUrl stays empty and is still handed
        // to Glide.
        if (!TextUtils.isEmpty(path.getUrl2())){
            imageUrl = path.getUrl2();
        } else if (!TextUtils.isEmpty(path.getUrl())){
            imageUrl = path.getUrl();
        }

        Glide.with(getActivity()).load(imageUrl).into(photoView);

        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                // A single tap finishes the whole preview activity, not just this fragment, and
                // then swaps in the exit animation.
                getActivity().finish();
                getActivity().overridePendingTransition(0, R.anim.a3);
            }
        });

        return view;
    }

    /**
     * Makes the view screen-wide and scales its height by the same factor, and returns early for
     * bitmaps wider than tall. Example: a 500×1000 bitmap on a 1080-wide screen gives ratio 2.16,
     * so the view becomes 1080×2160.
     */
    private void fitWidth(Bitmap mBitmap,PhotoView imageView) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        float mBitmapHeight = mBitmap.getHeight();
        float mBitmapWidth = mBitmap.getWidth();
        if (mBitmapWidth > mBitmapHeight) {
            return;
        }
        float mBitmapScaleRatio;
        // 获取屏幕宽度
        float mScreenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        mBitmapScaleRatio = mScreenWidth/mBitmapWidth;
        // The ratio is zero only when the reported screen width is zero. Falling back to 1 then
        // keeps the bitmap's own height.
        if (mBitmapScaleRatio == 0) {
            mBitmapScaleRatio = 1;
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int)mScreenWidth,
                (int)(mBitmapHeight*mBitmapScaleRatio));
        imageView.setLayoutParams(lp);
    }

    protected boolean hasPermission(String permission) {
        // Runtime permission checks exist from API 23, so on older versions every permission is
        // reported as granted.
        return Build.VERSION.SDK_INT < 23 ||getContext().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;

    }
    protected void requestPermission(int code, String... permission) {
        ActivityCompat.requestPermissions(getActivity(),permission,code);
    }

    /**
     * The first call builds the dialog: it is not cancelable by outside touches, has a transparent
     * window background and shows a fixed message. Later calls only reshow it when it is hidden.
     * Any exception from show is swallowed.
     */
    public void showLoading() {
        if (mDialog == null) {
            mDialog = new Dialog(getActivity(), R.style.progress_dialog);
            mDialog.setContentView(R.layout.layout_dialog);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            TextView text = (TextView) mDialog.findViewById(R.id.id_tv_loadingmsg);
            text.setText("加载中...");
            try {
                mDialog.show();
            } catch (Exception e) {
            }
        } else {
            if (!mDialog.isShowing()) {
                try {
                    mDialog.show();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Does nothing when the dialog was never built or is already hidden. Exceptions from dismiss
     * are swallowed as in showLoading.
     */
    public void hideLoading() {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                try {
                    mDialog.dismiss();
                } catch (Exception e) {
                }
            }
        }
    }
}
