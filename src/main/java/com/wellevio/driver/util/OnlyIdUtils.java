/*
 * Returns the same persisted device id as CmsOnlyIdUtils by delegating to it.
 */
package com.wellevio.driver.util;

import android.content.Context;

/**
 * Device id for the login requests; the same id as CmsOnlyIdUtils gives the wallet.
 */
public class OnlyIdUtils {

    public static String getOnlyID(Context context) {
        return CmsOnlyIdUtils.getOnlyID(context);
    }
}
