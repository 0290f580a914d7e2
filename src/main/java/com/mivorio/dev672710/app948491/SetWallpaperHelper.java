/*
 * Wallpaper-setting helpers: a fixed preference for the attach-data chooser, a check that some
 * activity handles ACTION_SET_WALLPAPER, and a launcher for that picker.
 */
package com.mivorio.dev672710.app948491;

import android.app.Activity;
import android.content.Intent;

/**
 * The fallback is the system's wallpaper picker.
 */
public final class SetWallpaperHelper {

    /**
     * The ACTION_ATTACH_DATA chooser is offered on every platform.
     */
    public static boolean isChooserPreferred() {
        return true;
    }

    public static boolean isFallbackAvailable() {
        // This resolves through the application instance, so it needs MivorioApplication.onCreate
        // to have run. It is the check to make before calling launchFallback.
        return new Intent(Intent.ACTION_SET_WALLPAPER)
                .resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    public static void launchFallback(Activity activity) {
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                activity.getString(R.string.set_as_chooser_title)));
    }
}
