// Stand-in for XUpdate's com.xuexiang.xupdate.service.OnFileDownloadListener (JitPack library, not on Maven Central).
package com.xuexiang.xupdate.service;

import java.io.File;

public interface OnFileDownloadListener {

    void onStart();

    /** progress is 0..1, total the file size in bytes. */
    void onProgress(float progress, long total);

    /**
     * The file is complete. Return true to let XUpdate start the package installer itself,
     * false when the listener handles the file.
     */
    boolean onCompleted(File file);

    void onError(Throwable throwable);
}
