/*
 * Maps an activity to its position in the same section array that
 * MivorioActivity.getActivityClasses reads. It also handles Up, which
 * MivorioActivity.onOptionsItemSelected tries before the superclass.
 */
package com.mivorio.dev672710.app948491;

import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;

public final class HostIdResolver {

    /**
     * The index of the context's class in R.array.activity_000_classes, whose entries are class
     * names relative to the app package; -1 when absent.
     */
    public static int resolve(Context context) {
        String[] classes = context.getResources().getStringArray(R.array.activity_000_classes);
        for (int index = 0; index < classes.length; index++) {
            // The runtime package name is the prefix, so an entry matches only when the class
            // lives under that name. An Application context never matches and gives -1.
            if (context.getClass().getName().equals(context.getPackageName() + "." + classes[index])) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Up finishes the activity; other items are not taken.
     */
    public static boolean handleOptionsItem(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        return false;
    }
}
