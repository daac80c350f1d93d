/*
 * Callback that reports the bytes read so far, the total content length, and whether the transfer
 * is done.
 */
package com.wellevio.driver.net;

public interface ProgressListener {
    void onProgress(long bytesRead, long contentLength, boolean done);
}
