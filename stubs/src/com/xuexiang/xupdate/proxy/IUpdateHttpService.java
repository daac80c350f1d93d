// Stand-in for XUpdate's com.xuexiang.xupdate.proxy.IUpdateHttpService (JitPack library, not served by Maven Central):
// the network layer the host app hands to XUpdate.setIUpdateHttpService; XUpdate downloads through it.
package com.xuexiang.xupdate.proxy;

import java.io.File;
import java.util.Map;

public interface IUpdateHttpService {

    /** GET a text resource; the result or the error goes to callBack. */
    void asyncGet(String url, Map<String, Object> params, Callback callBack);

    /** POST params as a form; the result or the error goes to callBack. */
    void asyncPost(String url, Map<String, Object> params, Callback callBack);

    /** Download url into path/fileName, reporting progress to callback. */
    void download(String url, String path, String fileName, DownloadCallback callback);

    /** Stop the download of url, if one is running. */
    void cancelDownload(String url);

    /** Result of asyncGet / asyncPost. */
    interface Callback {
        void onSuccess(String result);

        void onError(Throwable throwable);
    }

    /** Progress and result of download. */
    interface DownloadCallback {
        void onStart();

        /** progress is 0..1, total the size in bytes. */
        void onProgress(float progress, long total);

        void onSuccess(File file);

        void onError(Throwable throwable);
    }
}
