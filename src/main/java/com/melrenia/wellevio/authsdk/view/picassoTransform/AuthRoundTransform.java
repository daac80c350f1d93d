/*
 * Picasso transformation that redraws an image with rounded corners onto a transparent ARGB_8888
 * bitmap of the same size.
 */
package com.melrenia.wellevio.authsdk.view.picassoTransform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.squareup.picasso.Transformation;

/**
 * Picasso 变换：圆角图片，圆角为短边的 1/16（至少 4px）
 */
public class AuthRoundTransform implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        // The radius is a sixteenth of the shorter side with a 4px floor: 320x200 gives 12.5,
        // while 48x48 gives 3, which is raised to 4.
        float radius = Math.max(4f, Math.min(width, height) / 16f);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        // The source is recycled because a new bitmap is returned, as Picasso expects of a
        // transformation.
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        return "auth_round";
    }
}
