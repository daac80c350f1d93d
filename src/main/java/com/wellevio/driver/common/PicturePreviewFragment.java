/*
 * Displays one preview image, zoomable through PhotoView, with an optional caption below it. The
 * bean comes from the arguments that getInstance stores.
 */
package com.wellevio.driver.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.wellevio.driver.common.model.UploadImageBean;
import com.wellevio.logistics.R;

import uk.co.senab.photoview.PhotoView;

public class PicturePreviewFragment extends Fragment {

    private static final String SHOW_IMAGE = "SHOW_IMAGE";

    /**
     * The bean and flag go into the arguments Bundle, which Android keeps when it recreates the
     * fragment.
     */
    public static PicturePreviewFragment getInstance(UploadImageBean bean, boolean isSave) {
        PicturePreviewFragment fragment = new PicturePreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(SHOW_IMAGE, bean);
        bundle.putBoolean("isSave", isSave);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_picture_preview_driver, container, false);
        PhotoView imageView = (PhotoView) view.findViewById(R.id.preview_image);
        final UploadImageBean bean = (UploadImageBean) getArguments().getSerializable(SHOW_IMAGE);
        // Prefer the large URL and fall back to the normal URL; if both are empty, Glide is given
        // an empty string.
        String url = "";
        if (!TextUtils.isEmpty(bean.getBigUrl())) {
            url = bean.getBigUrl();
        } else if (!TextUtils.isEmpty(bean.getUrl())) {
            url = bean.getUrl();
        }
        TextView previewText = (TextView) view.findViewById(R.id.preview_text);
        // The caption is shown only when the bean has a non-empty description.
        if (!TextUtils.isEmpty(bean.getDesc())) {
            previewText.setVisibility(View.VISIBLE);
            previewText.setText(bean.getDesc());
        } else {
            previewText.setVisibility(View.GONE);
        }
        Glide.with(getActivity()).load(url).into(imageView);
        return view;
    }
}
