/*
 * Stand-in for the app's ad service, which is not rebuilt here: it shows no ad and lets the
 * app's calls run.
 */
package com.mivorio.dev672710.app948491;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdManager {

    public static void loadBanner(Activity activity, LinearLayout container) {
    }

    public static void show(Activity activity, LinearLayout container, AdConfig.Placement placement) {
    }

    public static void refresh() {
    }
}
