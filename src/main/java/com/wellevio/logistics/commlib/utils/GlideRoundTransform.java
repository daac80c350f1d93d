/*
 * Glide transformation keyed by its pixel radius. equals, hashCode and updateDiskCacheKey all
 * depend only on radius, so Glide treats two instances with the same radius as the same
 * transformation in memory and on disk, and any other radius as a separate cached result.
 */
package com.wellevio.logistics.commlib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation: center-crops the image to the target size, then rounds its corners with
 * a radius given in dp (4 dp on a density of 3.0 is a 12 px radius).
 */
public class GlideRoundTransform extends BitmapTransformation {

    private static final String ID = "com.wellevio.logistics.commlib.utils.GlideRoundTransform";
    /**
     * Encoded once, so that every cache-key update feeds the same bytes.
     */
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    private final int radius;

    public GlideRoundTransform(Context context, int dp) {
        // Converted to pixels once, using the density of the given context at construction.
        this.radius = LgtCommonUtils.dp2px(context, dp);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first means the rounded corners fall on the final output bounds, not on the
        // source image edges.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // Consistent with equals, since both depend only on radius.
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The radius is written as 4 big-endian bytes after the ID, so each radius gets its own
        // disk cache key.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }
}
