/*
 * Declares the single call for reporting a user's longitude and latitude with a token.
 */
package com.wellevio.logistics.mvp.location;

public interface UploadLocationMsgPresenter {

    void uploadLocationMsg(String userToken, String lon, String lat);

}
