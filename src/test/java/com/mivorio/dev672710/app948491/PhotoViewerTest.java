/*
 * Drives the full-screen photo viewer under Robolectric. Each test opens the viewer from the grid
 * by tapping the second thumbnail, then checks the paged content, the caption toggle across
 * recreation, the wallpaper permission flow and sharing. Helpers in HomeScreenTest and
 * PhotoGridTest supply the grid, cell lookup, image waiting, asset bytes and context menu items.
 * The assertions take position 1 to be the green photo.
 */
package com.mivorio.dev672710.app948491;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

    /** Home, the grid, then a tap on the thumbnail at position 1. */
    static ActivityController<Gallery197379_Content> openViewer() throws Exception {
        Gallery197379 grid = HomeScreenTest.openGrid();
        PhotoGridTest.cell(grid, 1).itemView.performClick();
        return Robolectric.buildActivity(Gallery197379_Content.class, shadowOf(grid).getNextStartedActivity()).setup();
    }

    static View page(Gallery197379_Content viewer, int position) {
        // Reads the page's view through the adapter's fragmentRefs entry for that position, so it
        // works only for pages the adapter has already made.
        return viewer.pagerAdapter.fragmentRefs.get(position).get().getView();
    }

    @Test
    public void viewerOpensAtTappedPhotoWithTitleAndCaption() throws Exception {
        Gallery197379_Content viewer = openViewer().get();
        // The pager must open on the tapped index, and the title and caption checks below depend
        // on that page being the green photo.
        assertEquals(1, viewer.pager.getCurrentItem());
        View page = page(viewer, 1);
        assertEquals("Green", ((TextView) page.findViewById(R.id.photo_title)).getText().toString());
        assertEquals("A green circle", ((TextView) page.findViewById(R.id.photo_caption)).getText().toString());
        assertTrue(PhotoGridTest.awaitImage((ImageView) page.findViewById(R.id.photo)).getWidth() > 120);

        // The Up item must be consumed, shown by the true result, and must end the activity.
        assertTrue(viewer.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void captionsToggleOnLivePagesAndSurviveRecreation() throws Exception {
        ActivityController<Gallery197379_Content> controller = openViewer();
        controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        // Pages 0 to 2 are all checked, so the toggle has to reach every live page and not just
        // the one on screen.
        for (int position : new int[]{0, 1, 2}) {
            assertEquals(View.GONE, page(controller.get(), position).findViewById(R.id.caption_panel).getVisibility());
        }
        // recreate() destroys and rebuilds the activity, so the hidden state must come back after
        // the rebuild. The second toggle then shows the captions again.
        controller.recreate();
        assertEquals(View.GONE, page(controller.get(), 1).findViewById(R.id.caption_panel).getVisibility());
        controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        assertEquals(View.VISIBLE, page(controller.get(), 1).findViewById(R.id.caption_panel).getVisibility());
    }

    @Test
    public void wallpaperAfterRationaleAndShareActOnPageOnScreen() throws Exception {
        Gallery197379_Content viewer = openViewer().get();
        // With a rationale due, the wallpaper item first opens a dialog, and its positive button
        // leads to the permission request.
        shadowOf(viewer.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so that work posted by the button click runs before the request is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(viewer).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(viewer.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The request code 2 must match the one the viewer used for the wallpaper request. With
        // the permission granted, the viewer copies the image.
        viewer.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The saved wallpaper must equal green.jpg byte for byte, which shows the action used the
        // page on screen, position 1.
        assertArrayEquals(PhotoGridTest.asset(viewer, "green.jpg"), Files.readAllBytes(PhotoGridTest.wallpaperCopy("wallpaper.jpg").toPath()));

        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        // Share starts an intent whose EXTRA_INTENT holds the inner send intent, and that intent's
        // stream URI must name the on-screen photo.
        Intent share = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/green.jpg"));
    }

    @Test
    public void longPressOnPhotoOffersWallpaperAndShare() throws Exception {
        Gallery197379_Content viewer = openViewer().get();
        View photo = page(viewer, 1).findViewById(R.id.photo);
        // Both items must be offered by the long-press menu on the photo view itself.
        assertNotNull(PhotoGridTest.contextItem(viewer, photo, R.string.photo_context_menu_wallpaper));
        viewer.onContextItemSelected(PhotoGridTest.contextItem(viewer, photo, R.string.photo_context_menu_share));
        Intent share = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/green.jpg"));
    }
}
