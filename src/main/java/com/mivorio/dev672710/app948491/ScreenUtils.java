/*
 * Compares the current display width with the shorter screen side to tell landscape from portrait.
 */
package com.mivorio.dev672710.app948491;

import android.content.Context;
import android.util.DisplayMetrics;

public final class ScreenUtils {

    /**
     * The screen's shorter side in pixels: the width the columns are fitted to.
     */
    public static int getReferenceWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * True when the screen is wider than the reference width, so columns are added.
     */
    public static boolean useAdaptiveColumns(Context context) {
        // At 1080 by 1920 in portrait, the width equals the minimum, so the result is false.
        // Turned to 1920 by 1080, the width is larger, so it is true. A square screen always gives
        // false.
        return context.getResources().getDisplayMetrics().widthPixels > getReferenceWidth(context);
    }
}
