// Stand-in for the private base SDK's com.souche.android.sdk.sdkbase.AccountInfo (not on any registry):
// the logged-in account the SDK hands to its listeners.
package com.souche.android.sdk.sdkbase;

public class AccountInfo {

    /** The account of nobody logged in. */
    public static final AccountInfo NOT_LOGIN = new AccountInfo(null, null, null, null);

    private final String userId;
    private final String token;
    private final String shopNo;
    private final String loginName;

    public AccountInfo(String userId, String token, String shopNo, String loginName) {
        this.userId = userId;
        this.token = token;
        this.shopNo = shopNo;
        this.loginName = loginName;
    }

    public String getUserId() {
        return userId;
    }

    public String getShopNo() {
        return shopNo;
    }

    /** An account is logged in when it carries a login token. */
    public boolean isLoggedIn() {
        return this != NOT_LOGIN && token != null && token.length() > 0;
    }
}
