/*
 * Lets image decoding from a file descriptor run under Robolectric on SDK 34 and above, by
 * wrapping the descriptor in a FileInputStream and passing it to the shadow's stream-based
 * nCreate.
 */
package com.wellevio.logistics;

import android.graphics.ImageDecoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Robolectric 4.18's ImageDecoder shadow has no form of the file-descriptor decoder that sdk 35 calls
 * (MediaStore.Images.Media.insertImage decodes the picture from a file): this one reads the file as a stream.
 */
@Implements(value = ImageDecoder.class, isInAndroidSdk = false, minSdk = 28)
public class LogisticsImageDecoderShadow extends ShadowImageDecoder {

    @Implementation(minSdk = 34)
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation,
                                          ImageDecoder.Source src) throws IOException {
        // The length argument is not passed on, so the stream reads from the descriptor's current
        // position.
        return nCreate(new FileInputStream(fd), new byte[16 * 1024], preferAnimation, src);
    }
}
