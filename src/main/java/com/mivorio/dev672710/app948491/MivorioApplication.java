/*
 * Stores itself in a static field during onCreate, and getInstance returns null until then.
 * FeatureCheck and SetWallpaperHelper read that field, so they work only after the application has
 * been created.
 */
package com.mivorio.dev672710.app948491;

import android.app.Application;

/**
 * The running application, for code that has no Context at hand.
 */
public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
