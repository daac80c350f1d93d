/*
 * Defines how a caller hands the main screen a named event plus a Bundle payload.
 */
package com.wellevio.logistics;

import android.os.Bundle;

public interface IMainBridge {

    String BUNDLE_KEY_SUB_TAB_INDEX = "bundle_key_sub_tab_index";

    void onHandleMainEvent(String eventName, Bundle bundle);
}
