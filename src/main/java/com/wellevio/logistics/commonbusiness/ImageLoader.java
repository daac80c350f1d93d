/*
 * Glide helpers that load a URL or a drawable resource into an ImageView with shared placeholder
 * and error images. Three overloads add GlideRoundTransform for rounded corners, with 4 as the
 * default argument, while loadImage skips the transform. Each call builds its own RequestOptions,
 * so no options are shared between loads.
 */
package com.wellevio.logistics.commonbusiness;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.wellevio.logistics.R;
import com.wellevio.logistics.commlib.utils.GlideRoundTransform;

public class ImageLoader {

    /**
     * 加载图片到 ImageView, 使用此方法就会默认有圆角，除非不需要圆角
     *
     * @param pContext
     * @param pUrl       图片地址
     * @param imageView  控件
     */


    public static void loadImageToView(Context pContext, String pUrl, ImageView imageView) {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.ic_placeholder);
        options.error(R.mipmap.ic_error);
        // 4 is the fixed rounding argument for this overload; use the round overload for another
        // value.
        options.transform(new GlideRoundTransform(pContext, 4));
        Glide.with(pContext).load(pUrl).apply(options).into(imageView);
    }

    /**
     * 加载图片到 ImageView, 使用此方法就会默认有圆角，除非不需要圆角
     *
     * @param pContext
     * @param pUrl       图片地址
     * @param imageView  控件
     */


    public static void loadImageToView(Context pContext, String pUrl,int round, ImageView imageView) {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.ic_placeholder);
        options.error(R.mipmap.ic_error);
        // round goes to GlideRoundTransform unchanged.
        options.transform(new GlideRoundTransform(pContext, round));
        Glide.with(pContext).load(pUrl).apply(options).into(imageView);
    }

    /**
     * Works like the URL overload with rounding 4, but loads a local drawable resource id.
     */
    public static void loadImageToView(Context pContext, int pResId, ImageView imageView) {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.ic_placeholder);
        options.error(R.mipmap.ic_error);
        options.transform(new GlideRoundTransform(pContext, 4));
        Glide.with(pContext).load(pResId).apply(options).into(imageView);
    }

    /**
     * Sets the placeholder and error images only, with no rounding transform.
     */
    public static void loadImage(Context pContext, String pUrl, ImageView imageView) {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.ic_placeholder);
        options.error(R.mipmap.ic_error);
        Glide.with(pContext).load(pUrl).apply(options).into(imageView);
    }

}
