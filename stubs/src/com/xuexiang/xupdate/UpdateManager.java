// Stand-in for XUpdate's com.xuexiang.xupdate.UpdateManager (JitPack library, not on Maven Central):
// downloads a file through the IUpdateHttpService registered on XUpdate and reports to an
// OnFileDownloadListener on the main thread.
package com.xuexiang.xupdate;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.xuexiang.xupdate.service.OnFileDownloadListener;

import java.io.File;

public class UpdateManager {

    private final Context mContext;
    private final String mApkCacheDir;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private UpdateManager(Builder builder) {
        mContext = builder.context;
        mApkCacheDir = builder.apkCacheDir;
    }

    /**
     * Downloads downloadUrl into the apk cache dir. When listener.onCompleted returns true the
     * installer is started for the file.
     */
    public void download(String downloadUrl, final OnFileDownloadListener listener) {
        // XUpdate runs this download through its own DownloadService; this stub calls the
        // registered IUpdateHttpService straight away, with no service in between.
        IUpdateHttpService service = XUpdate.get().getIUpdateHttpService();
        if (service == null) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onError(new IllegalStateException("XUpdate has no IUpdateHttpService"));
                    }
                }
            });
            return;
        }
        String dir = mApkCacheDir;
        if (TextUtils.isEmpty(dir)) {
            File base = mContext.getExternalCacheDir() != null ? mContext.getExternalCacheDir() : mContext.getCacheDir();
            dir = new File(base, "xupdate").getAbsolutePath();
        }
        new File(dir).mkdirs();
        service.download(downloadUrl, dir, fileNameOf(downloadUrl), new IUpdateHttpService.DownloadCallback() {
            @Override
            public void onStart() {
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onStart();
                    }
                });
            }

            @Override
            public void onProgress(final float progress, final long total) {
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onProgress(progress, total);
                    }
                });
            }

            @Override
            public void onSuccess(final File file) {
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null || listener.onCompleted(file)) {
                            _XUpdate.startInstallApk(mContext, file);
                        }
                    }
                });
            }

            @Override
            public void onError(final Throwable throwable) {
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onError(throwable);
                    }
                });
            }
        });
    }

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mMainHandler.post(r);
        }
    }

    /** Last path segment of the url, or "update.apk" when the url has none. */
    private static String fileNameOf(String url) {
        String name = null;
        try {
            name = Uri.parse(url).getLastPathSegment();
        } catch (Exception ignored) {
        }
        return TextUtils.isEmpty(name) ? "update.apk" : name;
    }

    public static class Builder {
        private final Context context;
        private String apkCacheDir;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder apkCacheDir(String apkCacheDir) {
            this.apkCacheDir = apkCacheDir;
            return this;
        }

        public UpdateManager build() {
            return new UpdateManager(this);
        }
    }
}
