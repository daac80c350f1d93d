/*
 * Draws a translucent dark layer over the whole view with a guide image centred on top.
 * setPhotoPosition picks one of eleven images by index, stores its pixel size and requests a
 * redraw. onDraw uses that size to centre the image. The image is drawn with the SRC transfer
 * mode, which writes its pixels in place of the layer beneath rather than blending them over it.
 */
package com.wellevio.logistics.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.wellevio.logistics.R;

public class DiyCameraMaskView extends View {
    /**
     * Pixel size of the current bitmap, set by setPhotoPosition and used by onDraw to centre it.
     */
    private int width;
    private int height;

    public DiyCameraMaskView(Context context) {
        super(context);
        init();
    }

    public DiyCameraMaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DiyCameraMaskView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private Paint backPaint;
    private Paint center;
    private PorterDuffXfermode porterDuffXfermode;

    private void init() {
        backPaint = new Paint();
        center = new Paint();
        porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 画背景
        backPaint.setStyle(Paint.Style.FILL);
        // Alpha 0x66 is 102 of 255, so the black layer is about 40% opaque.
        backPaint.setColor(Color.parseColor("#66000000"));


        center.setXfermode(porterDuffXfermode);
        canvas.drawRect(new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight()), backPaint);
        // Integer centring. For example, a 1080 x 1920 view and a 600 x 400 bitmap give left 540 -
        // 300 = 240 and top 960 - 200 = 760.
        canvas.drawBitmap(bitmap,
                (getMeasuredWidth() / 2 - width / 2),
                (getMeasuredHeight() / 2 - height / 2), center);
        // The mode is cleared after each draw and set again at the start of the next.
        center.setXfermode(null);
    }

    public int photoPosition;

    public int getPhotoPosition() {
        return photoPosition;
    }

    public void setPhotoPosition(int position) {
        /*
         * 0 -- 车辆正面照
         * 1 -- 车辆尾部照
         * 2 -- 车辆顶面照
         * 3 -- 四个轮子
         * 4 -- 车牌
         * 5 -- 仪表盘
         * 6 -- 驾驶舱（顶）
         * 7 -- 驾驶舱（中控）
         * 8 -- 驾驶舱（座椅）
         * 9 --备胎
         * 10 --全车配置
         */
        switch (position) {
            case 0:
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_camera_car_top);
                break;
            case 1:
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_camera_tail);
                break;
            case 2:
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_camera_top);
                break;
            case 3:
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_camera_wheel);
                break;
            case 4:
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_camera_name);
                break;
            case 5:
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_camera_odometer);
                break;
            case 6:
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_camera_inside_top);
                break;
            case 7:
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_camera_center_control);
                break;
            case 8:
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_camera_chairs);
                break;
            case 9:
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_camera_sparewheel);
                break;
            case 10:
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_camera_ariticals);
                break;
        }
        // A position outside 0 to 10 matches no case and keeps the previous bitmap. The size is
        // then re-read, and invalidate schedules onDraw to show the image.
        height = bitmap.getHeight();
        width = bitmap.getWidth();
        invalidate();
    }

    /**
     * Replaced on each setPhotoPosition call; onDraw draws whatever this holds.
     */
    private Bitmap bitmap;
}
