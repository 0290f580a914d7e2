/*
 * Runs the photo grid reached from the home screen and checks its cells, taps and long-press menu.
 * The helpers read cells, wait for asynchronous thumbnails by idling the main looper, and build a
 * cell's context menu the way a long press would. Others read asset bytes or wallpaper copies for
 * comparison. In FOLDER, position 0 is red.jpg, 1 is green.jpg and 2 is blue.jpg.
 */
package com.mivorio.dev672710.app948491;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PhotoGridTest {
    /**
     * The asset path of the grid's photos, relative to the assets root; it is also the path part
     * of provider URIs.
     */
    static final String FOLDER = "Gallery197379/gallery_948491_672710_197379/";

    static RecyclerView.ViewHolder cell(Gallery197379 grid, int position) {
        // Returns null when that position is not laid out.
        return ((RecyclerView) grid.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(position);
    }

    /** Runs the main looper until the loader's worker has delivered the view's image. */
    static Bitmap awaitImage(ImageView view) throws InterruptedException {
        // Up to 200 rounds of 10 ms, about two seconds in all. Each idle runs whatever the worker
        // posted to the main thread. If no image arrives, the getBitmap call below throws and the
        // test fails.
        for (int i = 0; i < 200 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** The context menu item of the given title that a long press on the cell offers. */
    static MenuItem contextItem(Activity activity, android.view.View view, int title) {
        // Fills a fresh menu through the view's registered context-menu listener, the same call a
        // long press makes, then matches titles as text. Returns null when no item has that title.
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        view.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().equals(activity.getString(title))) {
                return menu.getItem(i);
            }
        }
        return null;
    }

    static byte[] asset(Context context, String name) throws Exception {
        try (InputStream in = context.getAssets().open(FOLDER + name)) {
            return in.readAllBytes();
        }
    }

    static File wallpaperCopy(String name) {
        // The copy folder, under the public Pictures directory, that the wallpaper action writes
        // to.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Thumblr Wallpaper/" + name);
    }

    @Test
    public void gridShowsEveryThumbnailSquareAndCachesIt() throws Exception {
        Gallery197379 grid = HomeScreenTest.openGrid();
        // The thumbnail array decides the cell count.
        String[] thumbs = grid.getResources().getStringArray(R.array.Gallery197379_photo_index_files);
        assertEquals(thumbs.length, grid.adapter.getItemCount());
        for (int i = 0; i < thumbs.length; i++) {
            ImageView thumbnail = ((Gallery197379.PhotoAdapter.PhotoViewHolder) cell(grid, i)).thumbnail;
            assertEquals(120, awaitImage(thumbnail).getWidth());
            // Each decoded thumbnail is 120 pixels wide, and each cell's layout params must be
            // square.
            assertEquals(thumbnail.getLayoutParams().width, thumbnail.getLayoutParams().height);
        }
        ImageView first = ((Gallery197379.PhotoAdapter.PhotoViewHolder) cell(grid, 0)).thumbnail;
        // Clearing and then rebinding shows the cached thumbnail synchronously: the drawable is
        // back and the tag is already cleared, with no looper run in between.
        first.setImageDrawable(null);
        grid.adapter.onBindViewHolder(cell(grid, 0), 0);
        assertNotNull(first.getDrawable());
        assertNull(first.getTag());
    }

    @Test
    public void tapOpensViewerAtThatPosition() throws Exception {
        Gallery197379 grid = HomeScreenTest.openGrid();
        cell(grid, 1).itemView.performClick();
        Intent started = shadowOf(grid).getNextStartedActivity();
        assertEquals(Gallery197379_Content.class.getName(), started.getComponent().getClassName());
        // The viewer gets the tapped position under "index_position"; -1 is returned only if that
        // extra is absent.
        assertEquals(1, started.getIntExtra("index_position", -1));
    }

    @Test
    public void longPressShareSendsThePhotoThroughTheProvider() throws Exception {
        Gallery197379 grid = HomeScreenTest.openGrid();
        // Context item selection goes to the grid activity, just as a menu click would.
        grid.onContextItemSelected(contextItem(grid, cell(grid, 2).itemView, R.string.photo_context_menu_share));
        Intent share = shadowOf(grid).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        // The stream URI names the photo inside the provider rather than a copied file.
        assertEquals("content://com.mivorio.dev672710.app948491.provider.FileAssetProvider/" + FOLDER + "blue.jpg",
                share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void wallpaperAsksPermissionThenCopiesAndOffersTheCopy() throws Exception {
        Gallery197379 grid = HomeScreenTest.openGrid();
        grid.onContextItemSelected(contextItem(grid, cell(grid, 0).itemView, R.string.photo_context_menu_wallpaper));
        // Without the storage permission, the wallpaper action requests it first.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(grid).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(grid).getNextStartedActivity().getAction());

        shadowOf(grid.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grid's request is answered with code 2 and a grant, which resumes the wallpaper
        // action.
        grid.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The saved copy is byte-identical to the asset.
        assertArrayEquals(asset(grid, "red.jpg"), Files.readAllBytes(wallpaperCopy("wallpaper.jpg").toPath()));
        Intent chooser = shadowOf(grid).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The chooser offers ATTACH_DATA with a data URI set.
        assertNotNull(attach.getData());
    }

    @Test
    public void repeatedWallpaperCopiesTakeTheNextFreeName() throws Exception {
        Gallery197379 grid = HomeScreenTest.openGrid();
        // Granting the permission first makes each action copy at once, with no request.
        shadowOf(grid.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        grid.onContextItemSelected(contextItem(grid, cell(grid, 0).itemView, R.string.photo_context_menu_wallpaper));
        grid.onContextItemSelected(contextItem(grid, cell(grid, 1).itemView, R.string.photo_context_menu_wallpaper));
        assertArrayEquals(asset(grid, "red.jpg"), Files.readAllBytes(wallpaperCopy("wallpaper.jpg").toPath()));
        // The second copy gets the counter suffix, wallpaper1.jpg, because wallpaper.jpg already
        // exists.
        assertArrayEquals(asset(grid, "green.jpg"), Files.readAllBytes(wallpaperCopy("wallpaper1.jpg").toPath()));
    }

    @Test
    public void withNoChooserTheStreamIsSetAndOnlyOurChangeToasts() throws Exception {
        Gallery197379 grid = HomeScreenTest.openGrid();
        shadowOf(grid.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // checkActivities makes startActivity throw when nothing resolves, so the chooser cannot
        // open. The stream is then set through WallpaperManager, which leaves a system bitmap.
        shadowOf(grid.getApplication()).checkActivities(true);
        grid.onContextItemSelected(contextItem(grid, cell(grid, 1).itemView, R.string.photo_context_menu_wallpaper));
        assertNotNull(shadowOf(WallpaperManager.getInstance(grid)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        grid.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // The first change broadcast after that set shows the success toast once.
        assertEquals(grid.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        grid.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // A second broadcast, not caused by the app, adds no toast.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
