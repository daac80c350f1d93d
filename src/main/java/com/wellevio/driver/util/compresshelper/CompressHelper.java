/*
 * Scales images down and writes each result to a new file. Builder collects the size limits,
 * format, quality, target directory and name prefix, and build() copies them into an immutable
 * helper that can be reused. compressToFile first reads only the image bounds, then decodes with
 * power-of-two subsampling. Next it scales exactly to fit the limits without enlarging, and
 * finally writes the bitmap and recycles it on every path. Any failure gives null rather than an
 * exception.
 */
package com.wellevio.driver.util.compresshelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩：按最大宽高缩小图片，再以给定格式和质量写成新文件。
 * <p>
 * Built through {@link Builder}. The source file is never changed.
 */
public class CompressHelper {

    /**
     * All settings are final and copied from the builder, so later builder changes do not affect a
     * helper that is already built.
     */
    private final float maxWidth;
    private final float maxHeight;
    private final int quality;
    private final Bitmap.CompressFormat compressFormat;
    private final String destinationDirectoryPath;
    private final String fileNamePrefix;

    private CompressHelper(Builder builder) {
        this.maxWidth = builder.maxWidth;
        this.maxHeight = builder.maxHeight;
        this.quality = builder.quality;
        this.compressFormat = builder.compressFormat;
        this.destinationDirectoryPath = builder.destinationDirectoryPath;
        this.fileNamePrefix = builder.fileNamePrefix;
    }

    /**
     * Writes the compressed copy to destinationDirectoryPath/fileNamePrefix + the source name
     * (with the extension of the chosen format). Returns null when the source cannot be decoded
     * or the copy cannot be written.
     */
    public File compressToFile(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode allocates no pixels; for a file that is not a decodable image,
        // outWidth and outHeight stay at or below 0 and the method returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int width = options.outWidth;
        int height = options.outHeight;
        if (width <= 0 || height <= 0) {
            return null;
        }

        // Power-of-two subsampling first, to keep the decoded bitmap small.
        int inSampleSize = 1;
        // Doubling stops before either side drops below its limit. Example: 3000×4000 with limits
        // 720×960 gives 2 (1500×2000), then 4 (750×1000); at 8 the width 375 is under 720, so the
        // loop stops at 4.
        while (width / (inSampleSize * 2) >= maxWidth && height / (inSampleSize * 2) >= maxHeight) {
            inSampleSize *= 2;
        }
        // The flag must be cleared, or the second decode would again return no bitmap.
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return null;
        }

        // Then an exact scale so that the image fits inside maxWidth x maxHeight, keeping its
        // aspect ratio.
        float ratio = Math.min(maxWidth / bitmap.getWidth(), maxHeight / bitmap.getHeight());
        // A ratio of 1 or more means the image already fits, so it is never enlarged. Continuing
        // the example above, min(720/750, 960/1000) = 0.96 turns 750×1000 into 720×960.
        if (ratio < 1f) {
            int targetWidth = Math.max(1, Math.round(bitmap.getWidth() * ratio));
            int targetHeight = Math.max(1, Math.round(bitmap.getHeight() * ratio));
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
            // createScaledBitmap can return the same object when the size is unchanged; recycling
            // in that case would destroy the bitmap still being used.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }

        File directory = new File(destinationDirectoryPath);
        // The bitmap is recycled on this early return as well, since the finally block below does
        // not cover it.
        if (!directory.exists() && !directory.mkdirs()) {
            bitmap.recycle();
            return null;
        }
        // Example: prefix "c_", source "photo.png" and the JPEG format give "c_photo.jpg". An
        // existing file of that name is overwritten, and two sources with the same base name write
        // to the same target.
        File target = new File(directory, fileNamePrefix + baseName(file.getName()) + extension());
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(target);
            bitmap.compress(compressFormat, quality, out);
            out.flush();
            return target;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The target path has already been chosen as the return value, so recycling here only
            // releases the pixels, whether the write succeeded or not.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static String baseName(String name) {
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps names such as ".nomedia" whole; "a.tar.gz" becomes "a.tar".
        return dot > 0 ? name.substring(0, dot) : name;
    }

    private String extension() {
        if (compressFormat == Bitmap.CompressFormat.PNG) {
            return ".png";
        }
        if (compressFormat == Bitmap.CompressFormat.WEBP) {
            return ".webp";
        }
        // Any format other than PNG or WEBP gets ".jpg".
        return ".jpg";
    }

    /**
     * Defaults: at most 720 x 960, quality 80, JPEG, no name prefix, the app cache directory.
     */
    public static class Builder {

        private float maxWidth = 720;
        private float maxHeight = 960;
        private int quality = 80;
        private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
        private String destinationDirectoryPath;
        private String fileNamePrefix = "";

        public Builder(Context context) {
            // The context is used only to find the cache directory and is not kept.
            destinationDirectoryPath = context.getCacheDir().getAbsolutePath() + File.separator + "compress";
        }

        public Builder setMaxWidth(float maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public Builder setMaxHeight(float maxHeight) {
            this.maxHeight = maxHeight;
            return this;
        }

        public Builder setQuality(int quality) {
            this.quality = quality;
            return this;
        }

        public Builder setCompressFormat(Bitmap.CompressFormat compressFormat) {
            this.compressFormat = compressFormat;
            return this;
        }

        public Builder setDestinationDirectoryPath(String destinationDirectoryPath) {
            this.destinationDirectoryPath = destinationDirectoryPath;
            return this;
        }

        public Builder setFileNamePrefix(String fileNamePrefix) {
            this.fileNamePrefix = fileNamePrefix;
            return this;
        }

        public CompressHelper build() {
            return new CompressHelper(this);
        }
    }
}
