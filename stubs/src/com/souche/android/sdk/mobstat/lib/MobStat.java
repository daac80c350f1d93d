// Stand-in for the private statistics SDK's com.souche.android.sdk.mobstat.lib.MobStat (not on any
// registry): event tracking is not part of this build, so every call does nothing.
package com.souche.android.sdk.mobstat.lib;

import android.content.Context;

public final class MobStat {

    private MobStat() {
    }

    public static void init(Context context, String appKey) {
    }

    public static void onEvent(String eventId) {
    }

    public static void setUserId(String userId) {
    }

    public static void setShopCode(String shopCode) {
    }

    public static void uploadData() {
    }
}
