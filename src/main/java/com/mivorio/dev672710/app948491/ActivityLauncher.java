/*
 * Starts the given intent from the given activity by passing both straight to startActivity.
 */
package com.mivorio.dev672710.app948491;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher {
    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
