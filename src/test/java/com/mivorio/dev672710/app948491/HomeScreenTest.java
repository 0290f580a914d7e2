/*
 * Drives the launcher entry activity under Robolectric. startHome finds that activity from the
 * manifest instead of naming it. openGrid taps the first section and builds the activity from the
 * intent the tap recorded, because Robolectric records started intents rather than running them.
 * The tests check labels, span count, sharing, Up handling and the wallpaper restriction.
 */
package com.mivorio.dev672710.app948491;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /** The home screen as a launcher starts it: the activity that MAIN/LAUNCHER resolves to. */
    static Activity startHome() throws Exception {
        // setPackage limits the query to this app, and get(0) assumes the manifest declares at
        // least one launcher activity.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        // setup runs the lifecycle through resume, so the recycler is laid out and its holders
        // exist before the tests read them.
        return Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class),
                launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name)).setup().get();
    }

    /** Taps the home screen's first section and starts the activity it asked for. */
    static Gallery197379 openGrid() throws Exception {
        Activity home = startHome();
        RecyclerView sections = (RecyclerView) home.findViewById(R.id.recycler);
        // findViewHolderForAdapterPosition returns null for cells that are not laid out; position
        // 0 is on screen after setup.
        sections.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        // Starts the grid with the exact intent the home screen produced, extras included.
        return Robolectric.buildActivity(Gallery197379.class, started).setup().get();
    }

    @Test
    public void launcherOpensHomeWithSectionsByLabel() throws Exception {
        Activity home = startHome();
        assertTrue(home instanceof DashboardActivity);
        // The title and the single "Photos" cell come from resources and manifest labels.
        assertEquals("Photo Gallery", home.getTitle().toString());
        RecyclerView sections = (RecyclerView) home.findViewById(R.id.recycler);
        assertEquals(1, sections.getAdapter().getItemCount());
        assertEquals("Photos", ((TextView) sections.findViewHolderForAdapterPosition(0).itemView).getText().toString());
    }

    @Test
    @Config(qualifiers = "land")
    public void wideScreenAddsColumnsOfPortraitWidth() throws Exception {
        RecyclerView sections = (RecyclerView) startHome().findViewById(R.id.recycler);
        // The landscape qualifier expects 3 spans, and the count must still be 3 after the
        // recycler is removed and added back.
        assertEquals(3, ((GridLayoutManager) sections.getLayoutManager()).getSpanCount());
        ViewGroup parent = (ViewGroup) sections.getParent();
        parent.removeView(sections);
        parent.addView(sections, 0);
        assertEquals(3, ((GridLayoutManager) sections.getLayoutManager()).getSpanCount());
    }

    @Test
    public void tapOnSectionOpensPhotoGrid() throws Exception {
        Activity home = startHome();
        ((RecyclerView) home.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(Gallery197379.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareInHomeMenuSharesTheApp() throws Exception {
        Activity home = startHome();
        // A true result means the activity took the share item; the started chooser wraps the text
        // share.
        assertTrue(home.onOptionsItemSelected(new RoboMenuItem(R.id.share)));
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + home.getPackageName()));
    }

    @Test
    public void hostIdResolverFindsSectionsAndTakesUp() throws Exception {
        Gallery197379 grid = openGrid();
        // The grid class is entry 0 of the section array, and the application context matches
        // nothing.
        assertEquals(0, HostIdResolver.resolve(grid));
        assertEquals(-1, HostIdResolver.resolve(RuntimeEnvironment.getApplication()));
        assertFalse(HostIdResolver.handleOptionsItem(grid, new RoboMenuItem(R.id.share)));
        // Up is taken and finishes the activity, while share passed to the resolver is left to the
        // caller.
        assertTrue(HostIdResolver.handleOptionsItem(grid, new RoboMenuItem(android.R.id.home)));
        assertTrue(grid.isFinishing());
    }

    @Test
    public void featureCheckFollowsWhetherWallpaperMayBeSet() {
        // Robolectric's wallpaper manager allows setting by default. The true result after
        // disallowing also needs SDK N or later, since below that the check always returns false.
        assertFalse(FeatureCheck.isWallpaperRestricted());
        shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).setIsSetWallpaperAllowed(false);
        assertTrue(FeatureCheck.isWallpaperRestricted());
    }
}
