/*
 * Declares the app's custom JPush message permission name as a constant.
 */
package com.wellevio.logistics;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE = "com.wellevio.logisticssj.permission.JPUSH_MESSAGE";
    }
}
