/*
 * Holds two independent helpers. One reads the wallpaper permissions from the system
 * WallpaperManager through the application singleton. The other builds a plain-text share chooser.
 */
package com.mivorio.dev672710.app948491;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class FeatureCheck {

    /**
     * True where the app may not set the wallpaper.
     */
    public static boolean isWallpaperRestricted() {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        // Below API 24 this always returns false. From API 24 on, it is restricted when wallpapers
        // are unsupported or setting them is disallowed. It needs MivorioApplication.onCreate to
        // have run.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && !(wallpaperManager.isWallpaperSupported() && wallpaperManager.isSetWallpaperAllowed());
    }

    /**
     * A chooser that shares the app's name and its store page.
     */
    public static Intent createShareIntent(Context context) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // The shared text is the app name followed by a store-page link built from the package
        // name.
        shareIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name)
                + " https://play.google.com/store/apps/details?id=" + context.getPackageName());
        return Intent.createChooser(shareIntent, context.getString(R.string.share_using));
    }
}
