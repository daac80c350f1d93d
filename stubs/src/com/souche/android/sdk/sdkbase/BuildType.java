// Stand-in for the private base SDK's com.souche.android.sdk.sdkbase.BuildType (not on any registry):
// the server environment the SDK is set up for.
package com.souche.android.sdk.sdkbase;

public enum BuildType {
    DEV, PRE, PROD
}
