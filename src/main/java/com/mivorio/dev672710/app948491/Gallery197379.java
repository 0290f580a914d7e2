/*
 * Shows the bundled photo assets as a grid of square thumbnails and lets the user open, share or
 * set one as wallpaper. onCreate sizes the columns from the screen, builds the RecyclerView with
 * PhotoAdapter and registers WallpaperReceiver. A tap goes from PhotoViewHolder to openPhoto,
 * which starts the content activity with the index. A long press builds a context menu whose group
 * id picks the action in onContextItemSelected. Wallpaper requests first check storage write
 * permission; setWallpaper then copies the asset to public Pictures storage, registers it in
 * MediaStore and offers a chooser, or streams the asset straight to WallpaperManager, which
 * wallpaperPending ties to the receiver's success toast.
 */
package com.mivorio.dev672710.app948491;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery197379 extends MivorioActivity implements ItemClickListener {

    /**
     * Static so the static nested PhotoViewHolder can read it; while true, the context menu
     * carries a share item (group 3) and onContextItemSelected acts on it.
     */
    private static boolean shareEnabled = true;
    /**
     * Wallpaper actions are off whenever FeatureCheck.isWallpaperRestricted() returns true. The
     * field is static so the static nested PhotoViewHolder can read it when building the context
     * menu.
     */
    private static boolean wallpaperEnabled = !FeatureCheck.isWallpaperRestricted();

    /**
     * One instance shared by every Gallery197379; isHelperEnabled queries it with this activity
     * and the key "none".
     */
    private static MivorioActivity.ActivityHelper settingsHelper = new MivorioActivity.ActivityHelper();

    /**
     * Index of the photo waiting on the storage permission; it is stored before the asynchronous
     * request so onRequestPermissionsResult can resume with the same photo.
     */
    private int pendingItemId;
    /**
     * True only while the direct WallpaperManager path runs. WallpaperReceiver shows the success
     * toast and clears it; an IOException clears it at once.
     */
    private boolean wallpaperPending = false;

    /**
     * Registered in onCreate and unregistered in onDestroy, so the two calls must stay paired
     * across the activity's lifetime.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Thumbnail edge in pixels and grid column count, both computed from the display in onCreate
     * before the adapter is built.
     */
    private int columnWidth = 0;
    private int spanCount = 0;
    /**
     * 1 selects GridLayoutManager plus SpacingDecoration; 0 and any other value give a
     * LinearLayoutManager with no decoration.
     */
    private int layoutMode = 1;


    /**
     * Set to 2 before requesting permission; onRequestPermissionsResult matches that same literal
     * 2, so the two must change together.
     */
    int permissionRequestCode;

    private int pendingIndex = -1;

    PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Resolved once in onCreate through HostIdResolver while it still holds -1.
     */
    int galleryKey = -1;


    /**
     * Copies the selected asset to the Pictures/Thumblr Wallpaper folder
     * and returns the URI of the copy.
     *
     * @return file Uri of the copy, or null if the asset path is empty
     */

    private Uri prepareWallpaperUri(int index, boolean wallpaperType) {
        Uri photoUri = null;
        File wallpaperFile = null;
        final String file = getPhotoPath(index);
        if (file != "") {
        photoUri = Uri.parse(file);
            if (photoUri != null) {
                String fileName = photoUri.getLastPathSegment();
                // The extension keeps its dot: for "sunset.jpg", lastIndexOf(".") is 6, so fileExt
                // is ".jpg".
                String fileExt = fileName.substring(fileName.lastIndexOf("."));
                String baseName;
                // With wallpaperType true, every copy is based on "wallpaper" (wallpaper.jpg,
                // wallpaper1.jpg and so on); otherwise the asset's own last segment is the base.
                // setWallpaper passes wallpaperEnabled, which is true on that path.
                if (wallpaperType) {
                    if (fileName != null && !"".equals(fileName)) {
                        baseName = "wallpaper";
                        fileExt = fileName.substring(fileName.lastIndexOf("."));
                    } else {
                        baseName = "wallpaper";
                        fileExt = ".jpg";
                    }
                } else {
                    if (fileName != null && !"".equals(fileName)) {
                        baseName = fileName;
                    } else {
                        baseName = "image";
                        fileExt = ".jpg";
                    }
                }

                // Copy picture to the Pictures/Thumblr Wallpaper folder
                File wallpaperDir;
                // From FROYO on, the platform supplies the public Pictures directory; older builds
                // assemble the same location by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    wallpaperDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Thumblr Wallpaper");
                } else {
                    wallpaperDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Thumblr Wallpaper");
                }

                // mkdirs also creates missing parents, so the first copy works on a device that
                // has no such folder yet.
                if (!wallpaperDir.exists()) {
                    wallpaperDir.mkdirs();
                }

                String wallpaperFileUri = wallpaperDir.getAbsolutePath();
                if (wallpaperFileUri != null) {
                    // Picks a name not yet on disk, for example wallpaper1.jpg when wallpaper.jpg
                    // already exists, so earlier copies are never overwritten.
                    wallpaperFileUri = uniqueFileUri(wallpaperFileUri,
                            baseName, fileExt);
                }
                if (wallpaperFileUri != null) {
                    photoUri = Uri.parse(wallpaperFileUri);
                    if (photoUri != null) {
                        wallpaperFile = new File(photoUri.getPath());
                    }
                } else {
                    photoUri = null;
                }

                // AssetManager.openFd throws an IOException for an asset stored compressed in the
                // package, and that error lands in the catch below like any failed copy.
                if (wallpaperFile != null) {
                    try {
                        // On IOException the partial copy is deleted and the failure shown, so
                        // the caller finds no file to offer.
                        copyAssetToFile(getResources().getAssets().openFd(file),
                                wallpaperFile);
                        // Let MediaScanner discover the new wallpaper file
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        wallpaperFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return photoUri;
    }

    private static String uniqueFileUri(String dirPath, String baseName, String fileExt) {
        String fileName = baseName + fileExt;
        File f = new File(dirPath, fileName);
        int i = 0;
        while (f.exists()) {
            i++;
            fileName = baseName + i + fileExt;
            f = new File(dirPath, fileName);
        }
        return "file://" + dirPath + File.separator + fileName;
    }

    /**
     * Copies the asset's bytes through an 8 KB buffer; errors are logged and rethrown so
     * prepareWallpaperUri can delete the partial file, and the finally block closes both streams
     * whether or not the copy succeeded.
     */
    private static void copyAssetToFile(AssetFileDescriptor asset, File outputFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            int bytesRead;
            in = new BufferedInputStream(asset.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outputFile));
            // read returns -1 at the end of the stream, and only bytesRead bytes are written, so a
            // short final chunk is not padded with stale buffer data.
            while ((bytesRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }


    // Asset management
    private String getPhotoPath(int index) {
        // index must lie inside this array. Adapter positions come from the photo_index_files
        // array, so both arrays must list the same photos in the same order. An entry "a.jpg"
        // becomes "Gallery197379/gallery_948491_672710_197379/a.jpg", and an empty entry gives "".
        final String[] files = getResources().getStringArray(R.array.Gallery197379_photo_files);
        String filePath = "";
        if (!"".equals(files[index])) {
            filePath = "Gallery197379/gallery_948491_672710_197379/"
                    + files[index];
        }
        return filePath;
    }

    // End asset management

    private void setWallpaper(int index) {
        // Nothing happens when wallpaper actions are restricted, so no permission request result
        // can set a wallpaper in that case.
        if (wallpaperEnabled) {
            String assetPath;
            // From GINGERBREAD on, or when the helper prefers a chooser, the image is handed to
            // another app through ATTACH_DATA; otherwise the asset is streamed directly to
            // WallpaperManager below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || SetWallpaperHelper.isChooserPreferred()) {
                if (wallpaperEnabled) {
                    assetPath = getPhotoPath(index);
                    if (assetPath!= "") {
                        Uri wallpaperFileUri = prepareWallpaperUri(index, wallpaperEnabled);
                        File wallpaperFile = new File(wallpaperFileUri.getPath());

                        // Convert to MediaStore Uri
                        String path = wallpaperFile.getAbsolutePath();
                        // Looks up an existing MediaStore row by its DATA path so an existing id
                        // is reused rather than inserting a duplicate record.
                        Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[] {MediaStore.Images.Media._ID},
                                MediaStore.Images.Media.DATA + "=? ",
                                new String[] {path}, null);
                        // Check if the file is already in media store.  If not, insert it.
                        Uri wallpaperUri = null;
                        // moveToFirst is false for an empty cursor, which sends a missing row to
                        // the insert branch when the copy exists on disk.
                        if (c != null && c.moveToFirst()) {
                            //Id, get the Uri
                            int id = c.getInt(c.getColumnIndex(MediaStore.Images.Media._ID));
                            wallpaperUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    String.valueOf(id));
                        } else if (wallpaperFile.exists()) {
                            //File is not in DB but exists on disk, so insert the record
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, path);
                            wallpaperUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        // The cursor is closed after both branches so it is released whether a row
                        // was found or not.
                        if (c != null) {
                            c.close();
                        }
                        if (wallpaperUri != null) {
                            Intent attachDataIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            attachDataIntent.setDataAndType(wallpaperUri, "image/*");
                            attachDataIntent.putExtra("mimeType", "image/*");
                            // The grant flags let whichever app the user picks open the MediaStore
                            // Uri.
                            attachDataIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                            Intent chooserIntent = Intent.createChooser(attachDataIntent,
                                    getString(R.string.set_as_chooser_title));
                            // NEW_TASK lets the chosen app start in its own task.
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                startActivity(chooserIntent);
                            } catch (ActivityNotFoundException e) {
                                // When no app handles ATTACH_DATA, SetWallpaperHelper's fallback
                                // runs if available; otherwise the asset is streamed to
                                // WallpaperManager like the pre-GINGERBREAD path.
                                if (SetWallpaperHelper.isFallbackAvailable()) {
                                    SetWallpaperHelper.launchFallback(this);
                                } else {
                                    // Fallback to legacy if nothing handled the ATTACH_DATA
                                    try {
                                        if (assetPath != "") {
                                            try {
                                                // The flag is raised before setStream so the
                                                // wallpaper-changed broadcast that follows finds it
                                                // set and WallpaperReceiver shows the success toast.
                                                wallpaperPending = true;
                                                InputStream stream = getResources().getAssets().open(assetPath);
                                                WallpaperManager.getInstance(this).setStream(stream);
                                                stream.close();
                                            } catch (IOException ioe) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException npe) {
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Older devices take the direct path: the asset stream goes straight to
                // WallpaperManager with no copy or MediaStore row.
                assetPath = getPhotoPath(index);

                if (assetPath != "") {
                    try {
                        wallpaperPending = true;
                        InputStream stream = getResources().getAssets().open(assetPath);
                        WallpaperManager.getInstance(this).setStream(stream);
                        stream.close();
                    } catch (IOException ioe) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    @Override
	protected final boolean isAdEnabled() {
        return false;
    }

	@Override
	public final String[] getActivityClasses() {
		// Activity class names come from the activity_000_classes string array.
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getTitleText() {
		return getString(R.string.Gallery197379_activity_title);
	}

	@Override
	protected final boolean isHelperEnabled() {
		return settingsHelper.isEnabled(this, "none");
	}

	@Override
	protected final void applyLayout() {
        	setContentView(R.layout.photo_index_main);
	}
	
	@Override
	public final void setupAds() {
		super.setupAds();
		// Loads a banner into contentAdLayout after the base class's ad setup.
		AdManager.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout));
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

    /**
     * Resolves the content activity by name at run time and passes the tapped position as
     * "index_position". CLEAR_TOP reuses an existing instance on the back stack, and a
     * ClassNotFoundException is swallowed, so the tap then does nothing.
     */
    @Override
    public final void openPhoto(int index) {
            try {
                Class<?> activityClass = Class.forName("com.mivorio.dev672710.app948491.Gallery197379_Content");
                final Intent intent = new Intent(Gallery197379.this,
                        activityClass);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("index_position", index);
                ActivityLauncher.launch(Gallery197379.this, intent);
            } catch (ClassNotFoundException e) {
            }
    }


    @Override
	public boolean onContextItemSelected(MenuItem item) {
		// onCreateContextMenu stores the adapter position as the item id and the action as the
		// group id: 1 for wallpaper, 3 for share.
		int index = item.getItemId();
		// NO_POSITION is -1, the value getAdapterPosition returns when the holder is not bound.
		if (index != RecyclerView.NO_POSITION) {
			switch (item.getGroupId()) {
				case 1: {
					if (wallpaperEnabled) {
                        // Code and index are saved before any dialog or request because the
                        // permission result arrives later in onRequestPermissionsResult.
                        permissionRequestCode = 2;
                        pendingItemId = index;
                        int permissionCheck = ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                            // When the rationale applies, the request is made only from the
                            // dialog's OK button; Cancel ends the flow with no request and no
                            // wallpaper change.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String msg = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery197379.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                };
                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                builder.setMessage(msg).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                            } else {
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                            }
                        } else {
                            // Permission has already been granted, so proceed
                            setWallpaper(pendingItemId);
                        }
                    }
					break;
				}
				// Group 2 is consumed with no action and still returns true.
				case 2: {
					break;
				}
				case 3: {
					if (shareEnabled) {
                        Intent intent = null;
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        String assetPath = getPhotoPath(index);
                        if (assetPath != "") {
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(
                                    "content://com.mivorio.dev672710.app948491.provider.FileAssetProvider/"
                                            + assetPath));
                            intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        }
						// With an empty asset path no chooser is built, and the item is still
						// reported handled.
						if (intent != null) {
							startActivity(intent);
							break;
						}
					}
					break;
				}
				default: {
					return super.onContextItemSelected(item);
				}
			}
			return true;
		}
		return super.onContextItemSelected(item);
    }


    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        final IntentFilter wallpaperChangedFilter = new IntentFilter(
                Intent.ACTION_WALLPAPER_CHANGED);
        // Registered before the first wallpaper action so that WALLPAPER_CHANGED broadcasts caused
        // by setStream reach WallpaperReceiver.
        registerReceiver(wallpaperReceiver, wallpaperChangedFilter);

        if (galleryKey == -1) {
            galleryKey = HostIdResolver.resolve(this);
        }
        initActionBar();

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            final Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // The column width starts at a third of the shorter screen side, and the column count
            // is then rounded up. At 1080x1920: min(360, 640) = 360, 1080/360 = 3 exactly, so
            // there are 3 columns of 360. At 1000x1920: 333 gives 3.003 columns, so the count
            // becomes 4 and columnWidth becomes 1000/4 = 250.
            columnWidth = Math.min(display.getWidth() / 3,
                    display.getHeight() / 3);
            // Round the column count up so the thumbnails fill the whole width
            spanCount = display.getWidth() / columnWidth;
            if (spanCount < (double) display.getWidth() / columnWidth) {
                spanCount++;
            }
            columnWidth = display.getWidth() / spanCount;

            // The RecyclerView's own size does not change with its content, so layout passes can
            // skip re-measuring it.
            recyclerView.setHasFixedSize(true);

            // 0: list, 1: grid
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            // columnWidth becomes each thumbnail's square edge, and the activity receives taps
            // through ItemClickListener.openPhoto.
            adapter = new PhotoAdapter(this,
                    columnWidth, this);

            if (layoutMode == 1) {
                // Spacing is added only in grid mode.
                recyclerView.addItemDecoration(
                        new SpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);
        }

        AdManager.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }


    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
        // Unregistering here pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
	}

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

	@Override
	protected void onPause() {
		super.onPause();
	}

    @Override
    public void onRequestPermissionsResult(
            final int requestCode, final String[] permissions, final int[] grantResults
    ) {
        // 2 matches permissionRequestCode; an empty grantResults array means the request was
        // interrupted, so nothing is done.
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission was granted, so try to set the wallpaper again.
                setWallpaper(pendingItemId);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(
                final Context context,
                final Intent intent
        ) {
            // Any wallpaper change while the flag is set counts as success; the flag is then
            // cleared so later changes show no toast.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Item count is the length of the photo_index_files array; each bound cell shows one asset
     * thumbnail loaded through AssetBitmapLoader, sized to the thumbSize passed in by the
     * activity.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        int photoFilesArrayId = R.array.Gallery197379_photo_index_files;
        String[] photoFiles;
        Resources resources;

        private int thumbSize;


        private ItemClickListener clickListener;
        private AssetBitmapLoader imageLoader = null;

        public PhotoAdapter(final Context context, int columnWidth, ItemClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageLoader = AssetBitmapLoader.create(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesArrayId);
            thumbSize = columnWidth;
            clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder,
                               final int position) {

            final PhotoViewHolder photoViewHolder = (PhotoViewHolder)viewHolder;
            if (photoViewHolder != null && photoViewHolder.thumbnail != null) {

                // Uses the same asset folder prefix as getPhotoPath, so index positions line up
                // with the asset paths used by the context menu actions.
                final String file = "Gallery197379/gallery_948491_672710_197379/"
                        + photoFiles[position];

                ImageLoadTask imageLoadTask = new ImageLoadTask(photoViewHolder.thumbnail, file);
                // The tag records the path this view is waiting for; when load returns a drawable
                // at once, it is shown here and the tag is cleared.
                photoViewHolder.thumbnail.setTag(file);

                // A null result leaves the image unset here; imageLoadTask was given both the view
                // and the path.
                BitmapDrawable bitmap = imageLoader.load(file, imageLoadTask);

                if (bitmap != null) {
                    photoViewHolder.thumbnail.setImageDrawable(bitmap);
                    photoViewHolder.thumbnail.setTag(null);
                }

            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // attachToRoot is false because RecyclerView attaches the item view itself.
            final LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            View view = inflater.inflate(R.layout.index_grid_entry, viewGroup, false);

            return new PhotoViewHolder(view, thumbSize,
                    clickListener);
        }

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;

            private ItemClickListener listener;

            public PhotoViewHolder(View itemView, int thumbSize,
                                   ItemClickListener clickListener) {
                super(itemView);
                listener = clickListener;
                itemView.setOnClickListener(this);

                // The context menu listener is installed only when at least one of the menu
                // actions is enabled.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Each thumbnail is square, with both sides equal to the computed column
                    // width.
                    thumbnail.setLayoutParams(
                            new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    // The position is passed on unchanged, including NO_POSITION (-1) if the
                    // holder is no longer bound.
                    int position = getAdapterPosition();
                    listener.openPhoto(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view,
                                            ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the menu item id and the group id marks the action, which
                // onContextItemSelected reads back from the selected item.
                int index = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, index, 0, R.string.photo_context_menu_share);
                }
            }
        }

    }

}
