// Stand-in for the XPopup library interface of the same name: the app's way to show an image in a view
// and to get it as a local file (used to save it to the album).
package com.lxj.xpopup.interfaces;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import java.io.File;

public interface XPopupImageLoader {
    void loadImage(int position, @NonNull Object uri, @NonNull ImageView imageView);

    /** Called off the main thread; may block while the image downloads. */
    File getImageFile(@NonNull Context context, @NonNull Object uri);
}
