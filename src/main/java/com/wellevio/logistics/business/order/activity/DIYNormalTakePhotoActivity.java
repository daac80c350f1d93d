/*
 * Runs a custom camera screen: a CameraPreview is placed in a frame, one shot is captured and
 * shown in a zoomable preview, and the user then either saves it and returns to the caller, or
 * saves it, uploads it and takes another. The captured JPEG bytes are held in the data field
 * between takePhoto and confirm or next. Both save paths decode those bytes with Glide off the
 * main thread, write a temporary JPEG, add it to the system gallery and send scan broadcasts.
 * confirm ends with a result carrying "outPath", while next hands the path to the presenter, whose
 * uploadCommplete callback posts the URLs over EventBus and reopens the camera.
 */
package com.wellevio.logistics.business.order.activity;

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
import com.wellevio.logistics.business.selectphoto.UploadImageResultFromCommonFragment;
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

public class DIYNormalTakePhotoActivity extends BaseActivity<PresenterUploadImageImpl, BaseModelImpl>
        implements UploadImageContract.IUploadSingleImageView {
    /**
     * Zero-based index of the current shot, 0 by default, raised by next() before each upload.
     */
    private int position;

    private FrameLayout fl_camera;
    private View rl_preview;
    private View rl_take_photo;
    private PhotoView pv_preview;
    private CameraPreview mPreview;
    private View btn_next;
    private DiyCameraMaskView diy_view;
    /**
     * Raw bytes of the last capture; set in onPictureTaken, cleared by reTakePhoto, read by
     * confirm and next.
     */
    private byte[] data;
    /**
     * Number of shots allowed, 1 by default, so with default extras the next button is hidden
     * after the first shot.
     */
    private int maxNum;

    @Override
    public void initView() {
        Intent intent = getIntent();
        position = intent.getIntExtra("position", 0);
        maxNum = intent.getIntExtra("maxNum", 1);
        fl_camera = (FrameLayout) findViewById(R.id.fl_ca);
        rl_preview = findViewById(R.id.rl_preview);
        rl_take_photo = findViewById(R.id.rl_take_photo);
        pv_preview = (PhotoView) findViewById(R.id.pv_preview);
        btn_next = findViewById(R.id.btn_next);
        diy_view = (DiyCameraMaskView) findViewById(R.id.diy_view);
        // The preview surface is created in code and added to fl_camera; all camera control goes
        // through its getCameraManager().
        mPreview = new CameraPreview(this);
        fl_camera.addView(mPreview);
        diy_view.setVisibility(View.GONE);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_diy_takephoto;
    }

    @Override
    @ViewEvents({R.id.img_take_photo,
            R.id.btn_retake,
            R.id.btn_save,
            R.id.btn_next,
            R.id.img_retake_back,
            R.id.img_take_back})
    public void clickView(View view) {
        // Both btn_save and img_retake_back lead to confirm, so leaving the preview by its back
        // icon still saves and returns the photo; only img_take_back on the capture screen
        // finishes without a result.
        if (view.getId() == R.id.img_take_photo) {
            takePhoto();
        } else if (view.getId() == R.id.btn_retake) {
            reTakePhoto();
        } else if (view.getId() == R.id.btn_save) {
            confirm();
        } else if (view.getId() == R.id.btn_next) {
            next();
        } else if (view.getId() == R.id.img_retake_back) {
            confirm();
        } else if (view.getId() == R.id.img_take_back) {
            finish();
        }
    }

    /**
     * Switches from the preview layout back to the capture layout and drops the held bytes, then
     * reopens the driver on the preview's surface holder before restarting preview, because
     * onPictureTaken and onPause close the driver.
     */
    public void reTakePhoto() {
        rl_take_photo.setVisibility(View.VISIBLE);
        rl_preview.setVisibility(View.GONE);
        data = null;
        try {
            mPreview.getCameraManager().openDriver(mPreview.getHolder());
            mPreview.getCameraManager().startPreview();
        } catch (IOException e) {
            e.printStackTrace();
            //相机打不开
            mPreview.getCameraManager().startPreview();
        }
    }

    public void confirm() {
        // 将拍摄的图片保存为临时文件
        Observable.just(data).map(new Func1<byte[], File>() {
            @Override
            public File call(byte[] bytes) {
                Bitmap cacheBitmap = null;
                File cacheFile = null;
                FileOutputStream fos = null;
                try {
                    // submit().get() blocks until Glide has decoded the bytes into a bitmap, which
                    // is why this step runs on the io thread.
                    cacheBitmap = Glide.with(DIYNormalTakePhotoActivity.this)
                            .asBitmap()
                            .load(data)
                            .submit()
                            .get();
                    cacheFile = LgtFileUtils.createTmpFile(DIYNormalTakePhotoActivity.this);
                    fos = new FileOutputStream(cacheFile);
                    // Re-encodes at the highest JPEG quality; the bitmap is recycled in finally
                    // after the stream is closed.
                    cacheBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (cacheBitmap != null) {
                        cacheBitmap.recycle();
                    }
                }
                // If decoding or writing throws, the exception is only printed and the file
                // returned may be null or partly written.
                return cacheFile;
            }
        }).observeOn(Schedulers.newThread()).subscribeOn(Schedulers.io()).subscribe(new Action1<File>() {
            @Override
            public void call(File file) {
                // Keeps the text from the last "/" onward, so for /cache/tmp123.jpg the title
                // given to insertImage is "/tmp123.jpg".
                String absolutePath = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("/"), file.getAbsolutePath().length());
                // 把文件插入到系统图库
                try {
                    MediaStore.Images.Media.insertImage(getContentResolver(),
                            file.getAbsolutePath(), absolutePath, null);
                    // 通知图库更新
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    // The first broadcast carries a URI built from that name; the second asks for
                    // a scan of the whole external storage root.
                    intent.setData(FileProvideUtil.getUriForFile(DIYNormalTakePhotoActivity.this, new File(absolutePath)));
                    sendBroadcast(intent);
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    // Set in finally so the caller receives outPath even when the gallery insert
                    // throws FileNotFoundException.
                    Intent intent = new Intent();
                    intent.putExtra("outPath", file.getAbsolutePath());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

    }

    public void next() {
        // Raised before saving, so once the upload completes and reTakePhoto runs, the next
        // capture is checked against the new index.
        position++;
        // 将拍摄的图片保存为临时文件
        Observable.just(data).map(new Func1<byte[], File>() {
            @Override
            public File call(byte[] bytes) {
                Bitmap cacheBitmap = null;
                File cacheFile = null;
                FileOutputStream fos = null;
                try {
                    cacheBitmap = Glide.with(DIYNormalTakePhotoActivity.this)
                            .asBitmap()
                            .load(data)
                            .submit()
                            .get();
                    cacheFile = LgtFileUtils.createTmpFile(DIYNormalTakePhotoActivity.this);
                    fos = new FileOutputStream(cacheFile);
                    cacheBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (cacheBitmap != null) {
                        cacheBitmap.recycle();
                    }
                }
                return cacheFile;
            }
        }).observeOn(Schedulers.newThread()).subscribeOn(Schedulers.io()).subscribe(new Action1<File>() {
            @Override
            public void call(File file) {
                String absolutePath = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("/"), file.getAbsolutePath().length());
                // 把文件插入到系统图库
                try {
                    MediaStore.Images.Media.insertImage(getContentResolver(),
                            file.getAbsolutePath(), absolutePath, null);
                    // 通知图库更新
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(FileProvideUtil.getUriForFile(DIYNormalTakePhotoActivity.this, new File(absolutePath)));
                    sendBroadcast(intent);
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    // The upload starts from finally whatever the gallery step did; its outcome
                    // comes back through uploadCommplete.
                    mPresenter.uploadImageSingle(file.getAbsolutePath());
                }
            }
        });
    }

    @Override
    public void load() {

    }

    public void takePhoto() {
        // Does nothing unless the preview, its camera manager and a camera are all present.
        if (mPreview != null && mPreview.getCameraManager() != null && mPreview.getCameraManager().getCamera() != null) {
            mPreview.getCameraManager().getCamera().takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] bytes, Camera camera) {
                    // The driver is closed as soon as a frame arrives, so the camera stays off
                    // while the shot is previewed until reTakePhoto reopens it.
                    releaseCamera();
                    rl_take_photo.setVisibility(View.GONE);
                    rl_preview.setVisibility(View.VISIBLE);
                    // With maxNum 3 the shots are positions 0, 1 and 2; at position 2 the next
                    // button is hidden, leaving save as the way forward.
                    if (position == maxNum - 1) {
                        btn_next.setVisibility(View.GONE);
                    }
                    Glide.with(DIYNormalTakePhotoActivity.this).load(bytes).into(pv_preview);
                    // Stored only after the preview is started, and kept until retake or the
                    // activity ends.
                    data = bytes;
                }
            });
        }
    }

    @Override
    public HdBaseTitleConfig getTitleConfig() {
        return null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Frees the camera whenever the screen leaves the foreground; in this class only
        // reTakePhoto opens it again.
        releaseCamera();
    }

    private void releaseCamera() {
        // Preview is stopped before the driver is closed; the null checks let this run safely from
        // both onPause and onPictureTaken.
        if (mPreview != null && mPreview.getCameraManager() != null) {
            mPreview.getCameraManager().stopPreview();
            mPreview.getCameraManager().closeDriver();
        }
    }

    /**
     * position and maxNum travel as extras read in initView; the result from confirm reaches the
     * fragment with the given request code.
     */
    public static void start(Fragment fragment, int position, int maxNum, int code) {
        Intent intent = new Intent(fragment.getContext(), DIYNormalTakePhotoActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("maxNum", maxNum);
        fragment.startActivityForResult(intent, code);
    }

    @Override
    public void uploadCommplete(UploadImageResult result) {
        // Sends the uploaded image's url, url2 and basename to EventBus subscribers, then returns
        // to the capture layout for the next shot.
        EventBus.getDefault().post(new UploadImageResultFromCommonFragment()
                .setUrl(result.getUrl())
                .setUrl2(result.getUrl2())
                .setBasename(result.getBasename()));
        reTakePhoto();
    }
}
