/*
 * Keeps an optional app-wide size limit in two static fields, and decodes a stream in two passes:
 * a bounds-only pass, then a subsampled pass over the same bytes after rewinding. decode takes its
 * limits as parameters, which shadow the static fields, so the getters and decode do not affect
 * each other.
 */
package com.mivorio.dev672710.app948491;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes images scaled down by a power of two to fit a maximum size.
 */
public final class BitmapDecoder {
    private static final int DEFAULT_MAX_SIZE = 2048;

    /**
     * 0 until set.
     */
    static int maxWidth;
    static int maxHeight;

    public static boolean isMaxSizeSet() {
        return maxWidth > 0 && maxHeight > 0;
    }

    public static int getMaxWidth() {
        // Both sides must be positive before either is used: with maxWidth 1000 and maxHeight 0,
        // getMaxWidth still returns 2048.
        return isMaxSizeSet() ? maxWidth : DEFAULT_MAX_SIZE;
    }

    public static int getMaxHeight() {
        return isMaxSizeSet() ? maxHeight : DEFAULT_MAX_SIZE;
    }

    /**
     * Null when the data is not an image.
     */
    public static Bitmap decode(InputStream in, int maxWidth, int maxHeight) {
        // Wrapping adds mark and reset support, so the bounds pass can be rewound and the same
        // bytes decoded again.
        InputStream stream = in.markSupported() ? in : new BufferedInputStream(in);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            stream.mark(Integer.MAX_VALUE);
            BitmapFactory.decodeStream(stream, null, options);
            stream.reset();
        } catch (IOException e) {
            return null;
        }
        // A bounds pass that finds no recognisable image leaves non-positive sizes, and that case
        // returns null.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // The factor doubles until both sides fit, using integer division: a 3000 by 2000 image
        // with limits of 2048 by 2048 stops at inSampleSize 2 and decodes to 1500 by 1000.
        while (options.outWidth / options.inSampleSize > maxWidth
                || options.outHeight / options.inSampleSize > maxHeight) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeStream(stream, null, options);
    }
}
