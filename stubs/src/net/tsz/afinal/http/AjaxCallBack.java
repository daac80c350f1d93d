// Stand-in for afinal's net.tsz.afinal.http.AjaxCallBack (never published on Maven Central):
// the result callback of FinalHttp; every method runs on the main thread.
package net.tsz.afinal.http;

/**
 * Lacks afinal's progress(boolean, int) switch; FinalHttp always reports onLoading.
 */
public abstract class AjaxCallBack<T> {

    /** The request is about to be sent. */
    public void onStart() {
    }

    /** Progress of a download: count = total bytes (-1 when unknown), current = bytes so far. */
    public void onLoading(long count, long current) {
    }

    /** The request succeeded: the response body (post) or the written file (download). */
    public void onSuccess(T t) {
    }

    /**
     * The request failed. errorNo is the HTTP status code for a non-2xx answer, 0 when the
     * request could not be made or read.
     */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
