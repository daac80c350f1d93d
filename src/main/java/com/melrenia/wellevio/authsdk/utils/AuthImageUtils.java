/*
 * Prepares a local photo for upload in three steps: loadBitmap decodes it at reduced size,
 * readDegree turns it upright from its EXIF orientation, and bitmapToByte compresses it to JPEG
 * under a byte limit. image2Bytes chains these, and any failure becomes null, which passes through
 * to the caller.
 */
package com.melrenia.wellevio.authsdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;

/**
 * 上传前的图片处理：按尺寸采样读取、按拍摄方向旋正、压缩为 JPEG 字节
 */
public class AuthImageUtils {

    /**
     * 读取时长边不超过此值（px）
     */
    private static final int MAX_SIDE = 1920;
    /**
     * 压缩后不超过此大小（字节），质量最低降到 50
     */
    private static final int MAX_BYTES = 1024 * 1024;

    /**
     * 读取本地图片，长边超过 1920 时按 2 的倍数采样；文件不存在或无法解码时返回 null
     */
    public static Bitmap loadBitmap(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // First decodes only the size, with no pixels, to choose the sample factor.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int side = Math.max(options.outWidth, options.outHeight);
            int sample = 1;
            // Doubles the factor until the long side fits, e.g. 4000x3000: 4000/2=2000 is still
            // over 1920, 4000/4=1000 fits, so sample is 4 and the result is about 1000x750.
            while (side / sample > MAX_SIDE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                return null;
            }
            int degree = readDegree(path);
            if (degree != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degree);
                Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                // createBitmap may return the same object, which must not be recycled since it is
                // then returned.
                if (rotated != bitmap) {
                    bitmap.recycle();
                }
                bitmap = rotated;
            }
            return bitmap;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 压缩为 JPEG 字节；bitmap 为 null 时返回 null
     */
    public static byte[] bitmapToByte(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int quality = 90;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Steps quality 90, 80, 70, 60, 50 and stops there, so a complex image may still exceed 1
        // MB at quality 50.
        while (out.size() > MAX_BYTES && quality > 50) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    /**
     * 读取本地图片并压缩为 JPEG 字节；无法读取时返回 null
     */
    public static byte[] image2Bytes(String path) {
        return bitmapToByte(loadBitmap(path));
    }

    /**
     * 照片的拍摄方向（度）
     */
    private static int readDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations are handled; mirrored or transposed orientations give
            // 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            // An unreadable file or missing EXIF leaves the image unrotated.
            return 0;
        }
    }
}
