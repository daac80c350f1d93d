/*
 * Saves a remote image to the device gallery after storage permission is granted. The image is
 * fetched through Glide's download cache and copied into a temporary file. It is then inserted
 * into the media store and announced to the media scanner, and the listener is told of success or
 * failure. The returned CompositeDisposable collects the subscription once it starts, so the
 * caller can dispose it to stop the work; it stays empty until permission is granted.
 */
package com.wellevio.logistics.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.bumptech.glide.Glide;
import com.wellevio.logistics.commlib.utils.LgtFileUtils;
import com.wellevio.logistics.commlib.utils.permission.LgtPermissionUtil;
import com.wellevio.logistics.commlib.utils.provider.FileProvideUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class PhotoUtils {

    public final static String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static CompositeDisposable savePhoto(final Activity context, final String url, final OnSavePhotoListenner listenner) {
        // Created before the permission request so it can be returned at once; onSubscribe fills
        // it later.
        final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
        LgtPermissionUtil.requestPermission(context, new AbstractDefaultPermissionRequestCallBack() {
            @Override
            public void onPermissionGranted(final Context pContext, List<String> permissions) {
                try {
                    Observable.just(url).map(new Function<String, File>() {
                        @Override
                        public File apply(String o) throws Exception {
                            FileInputStream fis = null;
                            FileOutputStream fos = null;
                            File target = null;
                            try {
                                // Integer.MIN_VALUE for width and height asks Glide for the
                                // original size. get() blocks, which is why this runs inside map
                                // on the io scheduler.
                                File source = Glide.with(pContext).load(o).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                                fis = new FileInputStream(source);
                                target = LgtFileUtils.createTmpFile(pContext);
                                fos = new FileOutputStream(target);
                                // Copies in 1 KB chunks; read returns -1 at the end of the stream,
                                // and the loop also stops on 0.
                                byte[] bt = new byte[1024];
                                int len;
                                while ((len = fis.read(bt)) > 0) {
                                    fos.write(bt, 0, len);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                throw e;
                            } finally {
                                // Both streams are closed even on failure. A close error is only
                                // logged, so it does not replace the exception rethrown above.
                                try {
                                    if (fis != null) {
                                        fis.close();
                                    }
                                    if (fos != null) {
                                        fos.close();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Any failure while downloading or copying is rethrown above, so map
                            // signals onError instead of returning a partial or null file.
                            return target;
                        }
                    }).observeOn(Schedulers.newThread()).subscribeOn(Schedulers.io()).
                            subscribe(new Observer<File>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    mCompositeDisposable.add(d);
                                }

                                @Override
                                public void onNext(File file) {
                                    try {
                                        //保存到系统相册
                                        String fileName = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("/"), file.getAbsolutePath().length());
                                        MediaStore.Images.Media.insertImage(pContext.getContentResolver(), file.getAbsolutePath(),
                                                fileName, null);
                                        //通知图库更新
                                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                        // The first scan broadcast uses the URI that
                                        // FileProvideUtil gives for the file; a second broadcast
                                        // covers the whole external storage root.
                                        Uri uri = FileProvideUtil.getUriForFile(context, file);
                                        intent.setData(uri);
                                        pContext.sendBroadcast(intent);
                                        pContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                                        // Any exception from the insert or the broadcasts goes to
                                        // onError instead of onSuc, so the listener gets exactly
                                        // one of the two for the emitted file.
                                        listenner.onSuc();
                                    } catch (Exception e) {
                                        listenner.onError();
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    listenner.onError();
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                } catch (Exception e) {
                    // Reports failures thrown while the chain is assembled and subscribed, the
                    // same way as stream errors.
                    listenner.onError();
                    e.printStackTrace();
                }
            }

        }, STORAGE_PERMISSIONS);

        return mCompositeDisposable;
    }

    /**
     * Receives the result of savePhoto. Neither method is called if permission is denied, since a
     * denial only shows the settings dialog.
     */
    public interface OnSavePhotoListenner {
        void onSuc();

        void onError();
    }
}
