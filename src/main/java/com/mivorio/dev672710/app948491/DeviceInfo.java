/*
 * Reads the system display metrics, so it needs no Context, and returns the larger of width and
 * height in pixels.
 */
package com.mivorio.dev672710.app948491;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class DeviceInfo {

    /**
     * The longer side of the screen in pixels, 0 where unknown.
     */
    public static int getMaxBitmapSize() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }
}
