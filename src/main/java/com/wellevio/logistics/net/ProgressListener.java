/*
 * Callback reporting bytes done against total, and whether finished.
 */
package com.wellevio.logistics.net;

public interface ProgressListener {
    void onProgress(long progress, long total, boolean done);
}
