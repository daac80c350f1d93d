/*
 * Draws an ImageView with its content clipped to a rounded rectangle of 4dp corners, rebuilding
 * the clip path from the current size on every draw.
 */
package com.melrenia.wellevio.authsdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片控件，圆角 4dp
 */
public class AuthRoundImageView extends ImageView {

    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private float radius;

    public AuthRoundImageView(Context context) {
        this(context, null);
    }

    public AuthRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4dp turned into pixels, e.g. 12px at density 3; fixed at construction.
        radius = 4 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on each draw so the clip follows any size change.
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // Saving and restoring limits the clip to the image itself and keeps it off later drawing
        // on the same canvas.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
