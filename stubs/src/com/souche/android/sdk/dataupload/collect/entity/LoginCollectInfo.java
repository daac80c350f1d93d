// Stand-in for the private data-upload SDK's LoginCollectInfo (not on any registry): one login
// (true) or logout (false) record of a user.
package com.souche.android.sdk.dataupload.collect.entity;

public class LoginCollectInfo {

    private final String userId;
    private final boolean login;

    public LoginCollectInfo(String userId, boolean login) {
        this.userId = userId;
        this.login = login;
    }
}
