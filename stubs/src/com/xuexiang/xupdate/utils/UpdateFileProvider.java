// Stand-in for XUpdate's own FileProvider (JitPack library, not on Maven Central): shares the
// downloaded apk with the installer under the authority "${applicationId}.updateFileProvider".
package com.xuexiang.xupdate.utils;

import android.support.v4.content.FileProvider;

public class UpdateFileProvider extends FileProvider {
}
