package com.wellevio.logistics.commlib.utils.provider;

import android.support.v4.content.FileProvider;

/**
 * CommonProvider 需要fileProvider的时候，可以用这个
 */

public class CommonProvider extends FileProvider {
}
