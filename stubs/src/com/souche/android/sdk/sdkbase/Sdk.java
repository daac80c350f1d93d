// Stand-in for the private base SDK's com.souche.android.sdk.sdkbase.Sdk (not on any registry):
// keeps the build type and the app's lazy account lookup, and owns the account observable.
package com.souche.android.sdk.sdkbase;

import android.content.Context;

public final class Sdk {

    /** The host app's account lookup, asked each time the account is needed. */
    public interface LazyInitial {
        AccountInfo getAccountInfo();
    }

    private static final LazyInitial NOT_INITIALISED = new LazyInitial() {
        @Override
        public AccountInfo getAccountInfo() {
            return AccountInfo.NOT_LOGIN;
        }
    };

    private static final AccountLogEvent ACCOUNT_EVENT = new AccountLogEvent();
    private static volatile Context sContext;
    private static volatile BuildType sBuildType = BuildType.PROD;
    private static volatile LazyInitial sLazyInitial = NOT_INITIALISED;

    private Sdk() {
    }

    public static void init(Context context, BuildType buildType, LazyInitial lazyInitial) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sBuildType = buildType;
        sLazyInitial = lazyInitial != null ? lazyInitial : NOT_INITIALISED;
    }

    /** The app's account lookup; before init it answers NOT_LOGIN. */
    public static LazyInitial getLazyPattern() {
        return sLazyInitial;
    }

    public static AccountLogEvent.Notifier accountNotifier() {
        return ACCOUNT_EVENT.notifier();
    }

    public static AccountLogEvent.Observable accountObservable() {
        return ACCOUNT_EVENT.observable();
    }
}
