package com.wellevio.logistics.commonbusiness;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.wellevio.logistics.commonbusiness.camera.CameraManager;

import java.io.IOException;

/**
 * A SurfaceView that opens the camera and runs the preview once its surface exists. Each view
 * creates its own CameraManager.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private final CameraManager cameraManager;
    private SurfaceHolder mHolder;

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public CameraPreview(Context context) {
        super(context);

        cameraManager=new CameraManager(context);

        mHolder = getHolder();
        mHolder.addCallback(this);
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            cameraManager.openDriver(holder);
            cameraManager.startPreview();
        } catch (IOException e) {
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // When your activity's onResume method is called to resume it from a stopped state,
        // a surface is recreated and the surfaceChanged method is called again.
        if (holder.getSurface() == null) {
            return;
        }
        // The preview is stopped before the driver is reopened for the changed surface, then
        // started again.
        cameraManager.stopPreview();
        try {
            // Uses the holder stored at construction, which is the same one this view's callbacks
            // receive.
            cameraManager.openDriver(mHolder);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // start preview with new settings
        cameraManager.startPreview();
    }


    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
