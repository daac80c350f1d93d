/*
 * Runs a custom camera screen. A CameraPreview sits inside a frame, and the shutter button
 * captures JPEG bytes into the data field, which swaps the capture layout for a preview layout
 * showing the picture. From the preview, confirm re-encodes the bytes into a temp JPEG, adds it to
 * the system gallery and returns its path to the caller as "outPath". next encodes the same way
 * but passes the file to the presenter for upload; uploadCommplete then posts the result on
 * EventBus and reopens the camera. The position counter comes from the launching intent, is shared
 * with the mask view, and grows by one on each next call.
 */
package com.wellevio.logistics.business.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.wellevio.logistics.R;
import com.wellevio.logistics.base.BaseActivity;
import com.wellevio.logistics.base.hdtitle.HdBaseTitleConfig;
import com.wellevio.logistics.business.selectphoto.bean.UploadImageResult;
import com.wellevio.logistics.commlib.annotation.view.ViewEvents;
import com.wellevio.logistics.commlib.utils.LgtFileUtils;
import com.wellevio.logistics.commlib.utils.provider.FileProvideUtil;
import com.wellevio.logistics.commonbusiness.CameraPreview;
import com.wellevio.logistics.mvp.BaseModelImpl;
import com.wellevio.logistics.mvp.uploadImg.PresenterUploadImageImpl;
import com.wellevio.logistics.mvp.uploadImg.UploadImageContract;
import com.wellevio.logistics.views.DiyCameraMaskView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import uk.co.senab.photoview.PhotoView;

/**
 * The generic arguments bind this screen to the single-image upload presenter, which is reached
 * through the inherited mPresenter field.
 */
public class DIYTakePhotoActivity extends BaseActivity<PresenterUploadImageImpl, BaseModelImpl> implements UploadImageContract.IUploadSingleImageView {

    private FrameLayout fl_camera;
    private DiyCameraMaskView diy_view;
    private View rl_take_photo, rl_preview, btn_next;

    private PhotoView pv_preview;
    private CameraPreview cameraPreview;
    /**
     * Captured picture bytes, set in onPictureTaken and cleared by reTakePhoto; confirm and next
     * both read this field, not the value their Observable emits.
     */
    private byte[] data;
    /**
     * Photo slot index handed to the mask view; it is 0 when the launching intent has no
     * "position" extra, and reaching 10 hides the next button after a capture.
     */
    private int position;

    @Override
    public int getContentViewId() {
        return R.layout.activity_diy_takephoto;
    }

    @Override
    public void initView() {
        position = getIntent().getIntExtra("position", 0);
        fl_camera = (FrameLayout) findViewById(R.id.fl_ca);
        rl_preview = findViewById(R.id.rl_preview);
        rl_take_photo = findViewById(R.id.rl_take_photo);
        pv_preview = (PhotoView) findViewById(R.id.pv_preview);
        btn_next = findViewById(R.id.btn_next);
        diy_view = (DiyCameraMaskView) findViewById(R.id.diy_view);
        cameraPreview = new CameraPreview(DIYTakePhotoActivity.this);

        // The preview surface is added to the frame at runtime, so its camera manager only exists
        // once initView has run.
        fl_camera.addView(cameraPreview);
        diy_view.setPhotoPosition(position);
    }

    @Override
    @ViewEvents({R.id.img_take_photo, R.id.btn_retake, R.id.btn_save, R.id.btn_next, R.id.img_retake_back, R.id.img_take_back})
    public void clickView(View view) {
        // Both btn_save and img_retake_back call confirm, so leaving the preview with the back
        // arrow still saves and returns the picture.
        if (view.getId() == R.id.img_take_photo) {
            takePhoto();
        }else if(view.getId() == R.id.btn_retake){
            reTakePhoto();
        }else if (view.getId() == R.id.btn_save){
            confirm();
        }else if(view.getId() == R.id.btn_next){
            next();
        }else if(view.getId() == R.id.img_retake_back){
            confirm();
        }else if (view.getId() == R.id.img_take_back){
            finish();
        }
    }

    /**
     * 重拍照片
     */
    public void reTakePhoto(){
        // onPictureTaken has already closed the camera, so retaking shows the capture layout,
        // drops the old bytes and reopens the driver before restarting the preview.
        rl_take_photo.setVisibility(View.VISIBLE);
        rl_preview.setVisibility(View.GONE);
        data = null;
        try {
            cameraPreview.getCameraManager().openDriver(cameraPreview.getHolder());
            cameraPreview.getCameraManager().startPreview();
        } catch (IOException e) {
            e.printStackTrace();
            // Even when opening the driver fails, a preview start is still attempted.
            cameraPreview.getCameraManager().startPreview();
        }
    }

    /**
     * 保存
     */
    public void confirm(){
        // subscribeOn(io) runs this map on an I/O thread, which matters because Glide's
        // submit().get() blocks until decoding ends; on any exception the method returns a null or
        // partly written file.
        Observable.just(data).map(new Func1<byte[], File>() {
            @Override
            public File call(byte[] bytes) {
                File file = null;
                Bitmap bitmap = null;
                FileOutputStream os = null;
                try {
                    bitmap = Glide.with(DIYTakePhotoActivity.this).asBitmap().load(data).submit().get();
                    file = LgtFileUtils.createTmpFile(DIYTakePhotoActivity.this);
                    os = new FileOutputStream(file);
                    // Quality 100 re-encodes the decoded bitmap as JPEG at the highest setting,
                    // not a copy of the raw camera bytes.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                    os.flush();
                } catch (Exception e) {
                    e.printStackTrace();

                } finally {
                    try {
                        if (os != null) os.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    // The bitmap is recycled once its pixels are on disk, since only the file is
                    // used afterwards.
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                }
                return file;
            }
        }).observeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.io()).subscribe(new Action1<File>() {
            @Override
            public void call(File file) {
                // Keeps the last path segment with its leading slash; for example "/a/b/img.jpg"
                // gives "/img.jpg".
                String fileName = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("/"), file.getAbsolutePath().length());
                // 其次把文件插⼊到系统图库
                try {
                    // insertImage adds a gallery entry from the file path, with fileName as its
                    // title.
                    MediaStore.Images.Media.insertImage(DIYTakePhotoActivity.this.getContentResolver(),
                            file.getAbsolutePath(), fileName, null);
                    // 最后通知图库更新
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(FileProvideUtil.getUriForFile(DIYTakePhotoActivity.this,
                            new File(fileName)));
                    sendBroadcast(intent);
                    // A second scan request covers the external storage root as a file URI.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }finally {
                    // Because this sits in finally, the caller gets RESULT_OK with the temp file
                    // path even when the gallery step throws.
                    Intent intent = new Intent();
                    intent.putExtra("outPath", file.getAbsolutePath());
                    setResult(Activity.RESULT_OK, intent);
                    DIYTakePhotoActivity.this.finish();
                }
            }
        });
    }

    /**
     * 下一步
     */
    public void next(){
        // position grows before the upload starts, so the mask already shows the next slot while
        // the previous picture uploads.
        position += 1;
        diy_view.setPhotoPosition(position);
        Observable.just(data).map(new Func1<byte[], File>() {
            @Override
            public File call(byte[] bytes) {
                File file = null;
                Bitmap bitmap = null;
                FileOutputStream os = null;
                try {
                    bitmap = Glide.with(DIYTakePhotoActivity.this).asBitmap().load(data).submit().get();
                    file = LgtFileUtils.createTmpFile(DIYTakePhotoActivity.this);
                    os = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                    os.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (os != null) os.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                }
                return file;
            }
        }).observeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.io()).subscribe(new Action1<File>() {
            @Override
            public void call(File file) {
                String fileName = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("/"), file.getAbsolutePath().length());
                // 其次把文件插⼊到系统图库
                try {
                    MediaStore.Images.Media.insertImage(DIYTakePhotoActivity.this.getContentResolver(),
                            file.getAbsolutePath(), fileName, null);
                    // 最后通知图库更新
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(FileProvideUtil.getUriForFile(DIYTakePhotoActivity.this,
                            new File(fileName)));
                    sendBroadcast(intent);
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }finally {
                    // The upload is started from finally, so it runs whether or not the gallery
                    // insert succeeds; its result arrives in uploadCommplete.
                    mPresenter.uploadImageSingle(file.getAbsolutePath());
                }
            }
        });
    }


    public void takePhoto() {
        // Each guard returns silently, so tapping the shutter before the camera is open, or after
        // it is released, does nothing.
        if (cameraPreview == null){
            return;
        }
        if (cameraPreview.getCameraManager() == null){
            return;
        }
        if (cameraPreview.getCameraManager().getCamera() == null){
            return;
        }
        cameraPreview.getCameraManager().getCamera().takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                // The camera is released as soon as the frame arrives; it stays closed while the
                // preview is shown until reTakePhoto reopens it.
                releaseCamera();
                rl_take_photo.setVisibility(View.GONE);
                rl_preview.setVisibility(View.VISIBLE);
                // Slot 10 has no next step: a screen started at 0 reaches 10 after ten next calls,
                // and from then on only saving is offered.
                if (position == 10){
                    btn_next.setVisibility(View.GONE);
                }
                // Glide decodes the byte array straight into the zoomable preview view.
                Glide.with(DIYTakePhotoActivity.this).load(data).into(pv_preview);
                // The callback parameter hides the field, so the qualified this is needed to store
                // the bytes.
                DIYTakePhotoActivity.this.data = data;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing on pause keeps the camera from being held while the screen is hidden; a
        // capture waiting in the preview is not reopened here.
        releaseCamera();
    }

    /**
     * Stops the preview and closes the driver; it checks only the preview and its manager, not
     * whether a camera is open.
     */
    private void releaseCamera() {
        if (cameraPreview == null){
            return;
        }
        if (cameraPreview.getCameraManager() == null){
            return;
        }
        cameraPreview.getCameraManager().stopPreview();
        cameraPreview.getCameraManager().closeDriver();
    }

    @Override
    public void load() {

    }

    @Override
    public HdBaseTitleConfig getTitleConfig() {
        return null;
    }

    /**
     * Started for a result, so the "outPath" extra set in confirm reaches the fragment's
     * onActivityResult under requestcode.
     */
    public static void start(Fragment fragment, int position, int requestcode) {
        Intent intent = new Intent(fragment.getContext(), DIYTakePhotoActivity.class);
        intent.putExtra("position", position);
        fragment.startActivityForResult(intent, requestcode);
    }

    @Override
    public void uploadCommplete(UploadImageResult uploadImageResult) {
        // The upload result is posted to EventBus subscribers, and the screen then goes back to
        // capture mode for the next slot.
        EventBus.getDefault().post(uploadImageResult);
        reTakePhoto();
    }
}
