// Stand-in for the private data-upload SDK's com.souche.android.sdk.dataupload.upload.UploadManager
// (not on any registry): data collection is not part of this build, so every call does nothing.
package com.souche.android.sdk.dataupload.upload;

import android.content.Context;

import com.souche.android.sdk.dataupload.collect.entity.ExtraMetaInfo;
import com.souche.android.sdk.dataupload.collect.entity.LoginCollectInfo;

public final class UploadManager {

    private UploadManager() {
    }

    public static void init(Context context, ExtraMetaInfo metaInfo) {
    }

    public static void submit(LoginCollectInfo info) {
    }
}
