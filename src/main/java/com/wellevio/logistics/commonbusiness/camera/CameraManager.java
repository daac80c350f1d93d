/*
 * Wraps the android.hardware.Camera API around one back camera. openDriver must come first: it
 * opens the camera, applies orientation, focus and size settings once, and binds the preview
 * surface. startPreview and stopPreview then work on that camera. closeDriver releases it and
 * clears the field, so a later openDriver opens it afresh. The lifecycle methods are synchronized
 * on the manager; getCamera is not and just reads the field.
 */
package com.wellevio.logistics.commonbusiness.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.io.IOException;
import java.util.List;

/**
 * Owns the back camera for one preview: openDriver opens it once and binds it to a surface,
 * startPreview/stopPreview run the preview, closeDriver releases it. The camera is turned to the
 * screen's orientation and its JPEGs are rotated to match.
 */
public class CameraManager {

    private final Context context;
    /**
     * Null until the first openDriver and again after closeDriver; start, stop and close do
     * nothing while it is null.
     */
    private Camera camera;

    public CameraManager(Context context) {
        this.context = context;
    }

    /**
     * Opens the camera on the first call and (re)binds it to holder on every call.
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        Camera theCamera = camera;
        if (theCamera == null) {
            try {
                // Camera.open() opens the first back-facing camera and returns null when there is
                // none. It throws when the camera is busy or not allowed, and that is turned into
                // an IOException here.
                theCamera = Camera.open();
            } catch (RuntimeException e) {
                throw new IOException("camera cannot be opened", e);
            }
            if (theCamera == null) {
                throw new IOException("no back camera");
            }
            camera = theCamera;
            // Settings are applied only when the camera is opened, not on each rebind.
            setParameters(theCamera);
        }
        // Binding runs on every call, so a recreated surface can be attached to the camera that is
        // already open.
        theCamera.setPreviewDisplay(holder);
    }

    public synchronized void startPreview() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    public synchronized void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.release();
            // Clearing the field after release keeps the other methods from touching a released
            // camera.
            camera = null;
        }
    }

    /**
     * Null before openDriver and after closeDriver.
     */
    public Camera getCamera() {
        return camera;
    }

    private void setParameters(Camera theCamera) {
        int orientation = getDisplayOrientation();
        // setDisplayOrientation turns only the preview, while setRotation below turns the captured
        // JPEG, so both get the same angle.
        theCamera.setDisplayOrientation(orientation);
        try {
            Camera.Parameters parameters = theCamera.getParameters();
            parameters.setRotation(orientation);
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous picture focus is preferred, then auto; with neither, the camera keeps its
            // default mode.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            Camera.Size previewSize = closestSize(parameters.getSupportedPreviewSizes());
            if (previewSize != null) {
                parameters.setPreviewSize(previewSize.width, previewSize.height);
            }
            Camera.Size pictureSize = closestSize(parameters.getSupportedPictureSizes());
            if (pictureSize != null) {
                parameters.setPictureSize(pictureSize.width, pictureSize.height);
            }
            theCamera.setParameters(parameters);
        } catch (RuntimeException e) {
            // Cameras that refuse a value keep their own defaults.
            e.printStackTrace();
        }
    }

    /**
     * Degrees to turn the back camera's image so it stands upright on the current screen.
     */
    private int getDisplayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, info);
        int degrees = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            switch (windowManager.getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
                default:
                    degrees = 0;
                    break;
            }
        }
        // This is the back-camera formula: sensor angle minus screen rotation, plus 360 so the
        // result is never negative. A sensor at 90 gives 90 in portrait (rotation 0), 0 at
        // ROTATION_90 and (90 - 270 + 360) % 360 = 180 at ROTATION_270.
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * The size whose ratio is nearest the screen's (long side over short side); of equal ratios
     * the larger one.
     */
    private Camera.Size closestSize(List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        // Math.max(1, ...) keeps a zero side from dividing by zero. Comparing long side over short
        // side makes portrait and landscape sizes compare alike.
        int shortSide = Math.max(1, Math.min(metrics.widthPixels, metrics.heightPixels));
        float screenRatio = (float) longSide / shortSide;
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            int sizeLong = Math.max(size.width, size.height);
            int sizeShort = Math.max(1, Math.min(size.width, size.height));
            float diff = Math.abs((float) sizeLong / sizeShort - screenRatio);
            // A size wins only by beating the best ratio by more than 0.01, or by being within
            // 0.01 and larger in area. On a 1080 x 1920 screen (ratio 1.78), 1280 x 720 and 1920 x
            // 1080 both match, so 1920 x 1080 is kept, while 1600 x 1200 (ratio 1.33) loses.
            if (best == null || diff < bestDiff - 0.01f
                    || (Math.abs(diff - bestDiff) <= 0.01f && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }
}
