// Stand-in for Luban's top.zibin.luban.OnCompressListener (not served by Maven Central):
// result of Luban's compression, called on the main thread.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {

    void onStart();

    /** The compressed file, or the source file itself when it needed no compression. */
    void onSuccess(File file);

    void onError(Throwable e);
}
