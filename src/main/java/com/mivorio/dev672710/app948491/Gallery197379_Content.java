/*
 * Shows a fixed set of bundled asset photos in a swipeable pager, with one fragment per entry of
 * the photo file array, and keeps caption visibility the same on every page and across activity
 * recreation. The options and context menus lead to caption toggling, sharing and setting the
 * wallpaper. Setting the wallpaper first asks for external-storage write permission. It then
 * either streams the asset straight to WallpaperManager, or copies it into the public Pictures
 * folder, registers it with MediaStore and offers an ACTION_ATTACH_DATA chooser. A receiver for
 * wallpaper-changed broadcasts turns the wallpaperPending flag into a success toast.
 */
package com.mivorio.dev672710.app948491;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity is its own page-change listener; onCreate registers it on the pager after the
 * adapter is attached.
 */
public class Gallery197379_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{
	// -------------------------------------------------------------------------
	private static MivorioActivity.ActivityHelper activityHelper = new MivorioActivity.ActivityHelper();
	
	// -------------------------------------------------------------------------
	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager pager;
	int selectedPosition = -1;

	// -------------------------------------------------------------------------
	private int permissionRequestCode;
	/**
	 * When true, onCreate jumps to the page given by the "index_position" extra.
	 */
	private boolean scrollToRequestedIndex = true;
	/**
	 * Wallpaper options are off whenever FeatureCheck reports a restriction.
	 */
	private boolean wallpaperEnabled = !(FeatureCheck.isWallpaperRestricted());
	private boolean shareEnabled = true;
	private boolean captionsEnabled = true;

	// -------------------------------------------------------------------------
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	/**
	 * Set to true only just before WallpaperManager.setStream and cleared on failure or on the
	 * first wallpaper-changed broadcast, so the success toast shows once per direct set. Changes
	 * made through the chooser or by other apps do not show it.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Takes the value of captionsEnabled at construction; onCreate overwrites it with the saved
	 * state when there is one.
	 */
	private boolean captionsShown = captionsEnabled;

	// -------------------------------------------------------------------------
	private AssetBitmapLoader photoLoader = null;

	// =========================================================================
	@Override
	public final void onPageScrollStateChanged(int newState)
	{
		// ViewPager.OnPageChangeListener
	}
	
	// =========================================================================
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		// ViewPager.OnPageChangeListener
		updatePhotoFragment(position, captionsShown, false);
		// Past the last page this does nothing: with 5 photos and position 4, updatePhotoFragment
		// rejects 5.
		updatePhotoFragment(position + 1, captionsShown, false);
	}

	// =========================================================================
	@Override
	protected final boolean isDetailActivity()
	{
		return true;
	}

	// =========================================================================
	@Override
	public final void onPageSelected(int position)
	{   		
		// ViewPager.OnPageChangeListener
		pager.currentTarget = null;
		updatePhotoFragment(position, captionsShown, false);
	}	  	

	// =========================================================================
	@Override
	public final String[] getActivityClasses()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	// =========================================================================
	@Override
	protected final String getTitleText()
	{
		return getString(R.string.Gallery197379_activity_title);
	}

	// =========================================================================
	@Override
	protected final boolean isHelperEnabled()
	{
		// Asks the shared helper with the fixed key "none".
		return activityHelper.isEnabled(this, "none");
	}

	// =========================================================================
	@Override
	protected final void applyLayout()
	{
		setContentView(R.layout.photo_main);
	}

	// =========================================================================
	@Override
	protected final int getThemeOverride()
	{
		// Swaps each unpinned detail style for its pinned counterpart and passes any other value
		// through unchanged; for example, UnpinnedNoImage becomes PinnedNoImage.
		int overrideTheme = super.getThemeOverride();
		if (overrideTheme == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
		{
			return R.style.DetailOverrides_PinnedWithBackgroundImage;
		}
		else if (overrideTheme == R.style.DetailOverrides_UnpinnedNoImage)
		{
			return R.style.DetailOverrides_PinnedNoImage;
		}
		else
		{
			return overrideTheme;
		}
	}

	// =========================================================================
	@Override
	public final void setupAds()
	{
		super.setupAds();
		
		// Shows the content-placement ad in contentAdLayout after the base setup has run.
		AdManager.show(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
	}

	// =========================================================================
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	// =========================================================================
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		int pos = pager.getCurrentItem();

		if (pos != -1)
		{
			// Group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is share.
			// Group 2 is consumed with no action, and each handled group returns true even when
			// its feature flag is off.
			switch (item.getGroupId())
			{
			case 1:
				if (wallpaperEnabled)
				{
					requestStoragePermissionAndSet();
				}
				return true;
			case 2:
				return true;
			case 3:
				if (shareEnabled)
				{
					Intent share = createShareIntent(pos);
					if (share != null)
					{
						startActivity(share);
					}
				}
				return true;
			}
		}

		// Any other group is left to the base activity.
		return super.onContextItemSelected(item);
	}
	
	// =========================================================================
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The base onCreate must run before the action bar is set up and views are looked up.
		super.onCreate(savedInstanceState);
		initActionBar();

		if (savedInstanceState != null)
		{
			// Restores the caption toggle, defaulting to shown when the key is absent.
			captionsShown = savedInstanceState.getBoolean("CaptionState", true);
		}
		else
		{
			captionsShown = captionsEnabled;
		}

		photoLoader = AssetBitmapLoader.create(this);
		
		IntentFilter wallpaperChangedFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered for the whole life of the activity and paired with unregisterReceiver in
		// onDestroy.
		registerReceiver(wallpaperReceiver, wallpaperChangedFilter);

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		pager = (PhotoViewPager)findViewById(R.id.pager);
		// Converts 16dp of page gap to pixels; at a density of 2.0 this gives 32 px.
		int pageMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);
		
		if (scrollToRequestedIndex)
		{
			int requestedIndex = -1;
			Bundle bundle = getIntent().getExtras();
			if (bundle != null)
			{
				// Uses -1 to mean that no page was requested, which leaves the pager on its first
				// page.
				requestedIndex = bundle.getInt("index_position", -1);
			}

			if (requestedIndex != -1)
			{
				// Jumps directly with no smooth-scroll animation.
				pager.setCurrentItem(requestedIndex, false);
			}
		}
		
		AdManager.show(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
	}
	
	// =========================================================================
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		// Group ids 1 and 3 are the ones that onContextItemSelected dispatches on.
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperEnabled)
		{
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled)
		{
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	// =========================================================================
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);
		
		if (menu != null)
		{   
			// Removes the inflated items whose feature flags are off.
			if (!captionsEnabled)
			{
	    		menu.removeItem(R.id.captions);
			}
			if (!wallpaperEnabled)
			{
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}
		
		if (shareEnabled)
		{
			// Added in code with the id R.id.share so that onOptionsItemSelected handles it, and
			// always shown in the action bar with an icon.
			MenuItem shareButton = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
			if (shareButton != null)
			{
				shareButton.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				shareButton.setIcon(R.drawable.ic_share_black_24dp);      
			}
		}
		
		return(super.onCreateOptionsMenu(menu));
	}

	// =========================================================================
	@Override
	public void onDestroy()
	{
		super.onDestroy();  	
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}
	
	// =========================================================================
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case R.id.captions:
			// Flips the shared state; the visible page animates the change and the other pages
			// switch instantly.
			captionsShown = !captionsShown;
			int pos = pager.getCurrentItem();
			updatePhotoFragment(pos, captionsShown, true);
			// Reaches the other pages through weak references instead of instantiateItem, so no
			// new fragments are created for off-screen pages. Pages with no live fragment are
			// skipped and pick up captionsShown from getItem when they are rebuilt.
			for (int i = 0; i < pagerAdapter.getCount(); ++i)
			{
				if (i != pos)
				{
					Fragment registered = null;
					WeakReference<Fragment> fr = pagerAdapter.fragmentRefs.get(i);
					if (fr != null)
					{
						registered = fr.get();
					}
					PhotoViewerFragment fragment = (PhotoViewerFragment)registered;
					if (fragment != null)
					{
						fragment.setCaptionsShown(captionsShown, false);
					}
				}
			}
			return true;

		case R.id.set_as_wallpaper:
			requestStoragePermissionAndSet();
			return true;

		case R.id.share:
			startActivity(createShareIntent(pager.getCurrentItem()));
			return true;
		}
		
		return(super.onOptionsItemSelected(item));
	}

	// =========================================================================
	@Override
	protected void onPause()
	{
		super.onPause();
	}

	// =========================================================================
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch (requestCode)
		{
		// Matches permissionRequestCode. Only a grant goes on to set the current photo as
		// wallpaper; a denial does nothing.
		case 2:
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{
				setAsWallpaper(pager.getCurrentItem());
			}
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	// =========================================================================
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		if (savedInstanceState != null)
		{
			// Uses the same key and default as onCreate.
			captionsShown = savedInstanceState.getBoolean("CaptionState", true);
		}

		super.onRestoreInstanceState(savedInstanceState);
	}

	// =========================================================================
	@Override
	protected void onResume()
	{
		super.onResume();
	}

	// =========================================================================
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		if (outState != null)
		{
			// Stored under the key that onCreate and onRestoreInstanceState read back.
			outState.putBoolean("CaptionState", captionsShown);
		}
	}

	// =========================================================================
	@Override
	protected void onStart()
	{
		super.onStart();        
	}
	
	// =========================================================================
	@Override
	protected void onStop()
	{
		super.onStop();
	}

	// =========================================================================
	private Uri exportPhotoToStorage(int position, boolean useSuggestedName)
	{
		Uri newURI = null;
		String photoURI = getPhotoPath(position);
		
		if (photoURI != "")
		{
			Uri uri = Uri.parse(photoURI);
			if (uri != null)
			{
				// The extension is taken from the last dot of the file name; for example,
				// "beach.png" gives ".png".
				String name = uri.getLastPathSegment();
				String ext = name.substring(name.lastIndexOf("."));
				
				// With the suggested name the file becomes "wallpaper" plus the original
				// extension, for example wallpaper.png, before any numeric suffix is added.
				if (useSuggestedName)
				{
					ext = (name != null && !("".equals(name))) ? name.substring(name.lastIndexOf(".")) : ".jpg";
					name = "wallpaper";
				}
				else
				{
					ext = (name != null && !("".equals(name))) ? ext : ".jpg";
					name = (name != null && !("".equals(name))) ? name : "image";
				}
				
				// Below API 8 the folder is built by hand under the external storage root;
				// otherwise it is placed under the standard public Pictures directory.
				File mediastorageDir = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Thumblr Wallpaper") : new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Thumblr Wallpaper");
				if (!mediastorageDir.exists())
				{
					// Creates the folder and any missing parents.
					mediastorageDir.mkdirs();
				}
				
				String outputUrl = mediastorageDir.getAbsolutePath();
				
				if (outputUrl != null)
				{
					// Picks a name that does not collide with an existing file in the folder.
					outputUrl = uniqueFileUrl(outputUrl, name, ext);
				}
				newURI = outputUrl != null ? Uri.parse(outputUrl) : null;
				File newFile = newURI != null ? new File(newURI.getPath()) : null;
							
				if (newFile != null)
				{
					try
					{
						// Opens the asset by the same relative path that getPhotoPath built.
						AssetFileDescriptor fd = getResources().getAssets().openFd(photoURI);
						
						copyAssetToFile(fd, newFile);
						// Asks the media scanner to index the new file so that gallery apps can
						// see it.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newURI));
					}
					catch (IOException ex)
					{
						ex.printStackTrace();
						// The partial copy goes and the failure is shown, so setAsWallpaper finds no
						// file to offer.
						newFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
		
		return newURI;
	}

	// =========================================================================
	private static String uniqueFileUrl(String baseUrl, String name, String ext)
	{
		String fileName = name + ext;
		File fileCheck = new File(baseUrl, fileName);
		
		for (int suffixId = 0; fileCheck.exists(); fileCheck = new File(baseUrl, fileName))
		{
			++suffixId;
			fileName = name + suffixId + ext;
		}
		
		return "file://" + baseUrl + File.separator + fileName;
	}

	// =========================================================================
	private void updatePhotoFragment(int position, boolean captionsShown, boolean animateChanges)
	{
		// Out-of-range positions are ignored. instantiateItem returns the existing fragment or
		// builds a new one, and records it in fragmentRefs.
		if (position >= 0 && position < pagerAdapter.getCount())
		{
			PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, position);
			if (fragment != null)
			{
				fragment.setCaptionsShown(captionsShown, animateChanges);
			}
		}
	}

	// =========================================================================
	private static void copyAssetToFile(AssetFileDescriptor fd, File dstFile) throws IOException
	{
		InputStream in = null;
		OutputStream out = null;

		try
		{
			// Copies in 8 KB chunks until read returns -1 at the end of the asset.
			byte[] buffer = new byte[8192];
			int read;

			in = new BufferedInputStream(fd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(dstFile));

			while ((read = in.read(buffer)) != -1)
			{
				out.write(buffer, 0, read);
			}
		}
		catch (IOException ex) 
		{
			ex.printStackTrace();
			// Rethrows so that the caller can delete the partial file and show the failure.
			throw ex;
		}
		finally
		{
			// Both streams are closed even after a failed copy; an error while closing is logged
			// and rethrown in the same way.
			try 
			{
				if (in != null)
				{
					in.close();
				}
				if (out != null)
				{
					out.close();
				}
			}
			catch (IOException ex)
			{
				ex.printStackTrace();
				throw ex;
			}
		}
	}

	// =========================================================================
	private Intent createShareIntent(int position)
	{			
		// Returns a chooser wrapping an ACTION_SEND intent, or null when sharing is off or the
		// position has no photo.
		if (shareEnabled)
		{
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			// Every photo is shared with the JPEG MIME type.
			shareIntent.setType("image/jpeg");
			
			String photoURL = getPhotoPath(position);
			
			if (photoURL != "")
			{
				// Sends the photo as a content Uri served by the app's file-asset provider with
				// the asset path appended, so receiving apps read it through the provider.
				shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev672710.app948491.provider.FileAssetProvider/" + photoURL));
			}
			else
			{
				shareIntent = null;
			}
			
			if (shareIntent != null)
			{
				return Intent.createChooser(shareIntent, getString(R.string.share_using));
			}
		}
		return null;
	}
	
	// =========================================================================
	private String getPhotoPath(int position)
	{
		Resources res = getResources();   	
		// Maps a position to the asset path under the gallery folder; out-of-range positions and
		// empty entries give "".
		String[] paths = res.getStringArray(R.array.Gallery197379_photo_files);
		String result = "";
		
		if (position >= 0 && position < paths.length)
		{
			if (!"".equals(paths[position]))
			{
				// Uses the same folder prefix as PhotoPagerAdapter.getItem.
				result = "Gallery197379/gallery_948491_672710_197379/" + paths[position];
			}
		}
		
		return result;
	}

	// =========================================================================
	private void setAsWallpaper(int position)
	{
		if (wallpaperEnabled)
		{
			// Below API 9, unless the helper prefers the chooser, the asset is streamed straight
			// into WallpaperManager; otherwise the chooser route below is used.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !SetWallpaperHelper.isChooserPreferred())
			{
				String photoURI = getPhotoPath(position);
				
				if (photoURI != "")
				{
					try
					{					
						// Set before setStream so that the wallpaper-changed broadcast it causes
						// shows the success toast.
						wallpaperPending = true;
						InputStream in = getResources().getAssets().open(photoURI);
						WallpaperManager wm = WallpaperManager.getInstance(this);
						wm.setStream(in);
						in.close();
					}
					catch (IOException ex)
					{
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
			else
			{
				if (wallpaperEnabled)
				{   	
					String photoURI = getPhotoPath(position);
					
					if (photoURI != "")
					{
						// wallpaperEnabled is true here, so the copy is saved under the suggested
						// "wallpaper" name.
						Uri storageUri = exportPhotoToStorage(position, wallpaperEnabled);

						File imageFile = new File(storageUri.getPath());
						Uri contentPhotoURI = null;
						String filePath = imageFile.getAbsolutePath();
						ContentResolver cr = getContentResolver();
						// Looks for an existing MediaStore row whose DATA column equals the
						// exported file's path.
						Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[] {filePath}, null);

						if (cur != null && cur.moveToFirst())
						{
							int fileID = cur.getInt(cur.getColumnIndex(MediaStore.MediaColumns._ID));
							// Builds the row's content Uri from its id; for example, id 42 gives
							// the images-media Uri ending in /42.
							contentPhotoURI = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(fileID));
						}
						else if (imageFile.exists()) 
						{
							// If the file is not indexed yet but exists, a new row is inserted
							// with just its path.
							ContentValues cv = new ContentValues();
							cv.put(MediaStore.MediaColumns.DATA, filePath);
							contentPhotoURI = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
						}
						if (cur != null)
						{
							cur.close();
						}

						if (contentPhotoURI != null)
						{							
							// ACTION_ATTACH_DATA lets the user choose an app to use the image
							// with, such as a wallpaper setter, and the flags grant that app
							// access to the content Uri.
							Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
							intent.setDataAndType(contentPhotoURI, "image/*");
							intent.putExtra("mimeType", "image/*");
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

							Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
							// NEW_TASK is added to the chooser intent before it is started.
							chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							
							try
							{
								startActivity(chooser);
							}	
							catch (ActivityNotFoundException ex)
							{
								// When no app can handle the chooser, the helper's fallback is
								// used if one exists; otherwise the asset is streamed straight to
								// WallpaperManager, as on the older-API route.
								if (SetWallpaperHelper.isFallbackAvailable())
								{
									SetWallpaperHelper.launchFallback(this);
								}
								else
								{
									try
									{				
										if (photoURI != "")
										{
											try
											{					
												wallpaperPending = true;
												InputStream in = getResources().getAssets().open(photoURI);
												WallpaperManager wm = WallpaperManager.getInstance(this);
												wm.setStream(in);
												in.close();
											}
											catch (IOException ex2)
											{
												wallpaperPending = false;
												Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											}
										}
									}
									catch (NullPointerException e) 
									{
									
									}
								}
							}
						}
					}
				}
			}
		}
	}

	// =========================================================================
	private void requestStoragePermissionAndSet()
	{
		permissionRequestCode = 2;
		// When the permission is already granted, the code skips to setting the wallpaper right
		// away.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
		{
			// Should we show an explanation?
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
			{
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				String permissionRequestMessage = getString(R.string.file_save_permission_request);

				DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() 
				{		
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						switch (which)
						{
						case DialogInterface.BUTTON_POSITIVE:
							ActivityCompat.requestPermissions(Gallery197379_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
							break;
						default:
							break;
						}  		
					}
				};

				// Both buttons share one listener; Cancel falls through to the default case and
				// does nothing.
				dialog.setMessage(permissionRequestMessage).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
			}
			else
			{
				// No explanation needed, we can request the permission.
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
			}
		}
		else
		{
			setAsWallpaper(pager.getCurrentItem());
		}
	}

	// =========================================================================
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
	{	     
		// =========================================================================
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

		// =========================================================================
		public PhotoPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		// =========================================================================
		@Override
		public final void destroyItem(ViewGroup container, int position, Object object)
		{
			super.destroyItem(container, position, object);
			WeakReference<Fragment> fr = fragmentRefs.get(position);
			if (fr != null)
			{
				// Clears the reference so that the caption loop in onOptionsItemSelected skips the
				// destroyed page; the map entry itself stays.
				fr.clear();
			}
		}	

		// =========================================================================
		@Override
		public final int getCount()
		{
			Resources res = getResources();
			String[] filePaths = res.getStringArray(R.array.Gallery197379_photo_files);

			// The page count is the length of the file array; the title and caption arrays are
			// read at the same positions in getItem.
			return filePaths.length;
		}

		// =========================================================================
		@Override
		public final Fragment getItem(int position)
		{
			PhotoViewerFragment fragment = null;
			Resources res = getResources();
			if (res != null)
			{
				String[] filePaths = res.getStringArray(R.array.Gallery197379_photo_files);
				String[] titles = res.getStringArray(R.array.Gallery197379_photo_titles);
				String[] captions = res.getStringArray(R.array.Gallery197379_photo_captions);

				if (filePaths != null && titles != null && captions != null)
				{
					String path = "Gallery197379/gallery_948491_672710_197379/" + filePaths[position];
					String title = titles[position];
					String caption = captions[position];
					// Each new fragment starts with the current caption state, so rebuilt pages
					// match the toggle.
					fragment = PhotoViewerFragment.newInstance(path, title, caption, captionsShown, photoLoader);
				}
			}
			return fragment;
		}

		// =========================================================================
		@Override
		public final Object instantiateItem(ViewGroup container, int position)
		{
			// The base adapter returns the restored or existing fragment for this position when
			// there is one, otherwise one from getItem; its weak reference replaces any earlier
			// one.
			Object result = super.instantiateItem(container, position);

			if (result != null)
			{
				PhotoViewerFragment fragment = (PhotoViewerFragment)result;
				WeakReference<Fragment> fr = fragmentRefs.get(position);
				if (fr != null)
				{
					fr.clear();
				}
				fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
			}

			return result;
		}
	}

	// =========================================================================
	private final class WallpaperSetReceiver extends BroadcastReceiver
	{
		@Override
		public final void onReceive(Context context, Intent intent)
		{
			// Only a wallpaper set directly by this activity produces the toast, after which the
			// flag is reset.
			if (wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
	
	// =========================================================================
}
