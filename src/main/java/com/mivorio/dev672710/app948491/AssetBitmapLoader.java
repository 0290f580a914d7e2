/*
 * Loads bitmaps from the app's assets on a background thread and keeps them in a soft-referenced
 * memory cache keyed by asset path. On a cache hit, load returns a drawable at once. Otherwise it
 * queues a request, starts or replaces the worker thread, and returns null. The worker drains the
 * shared request list, decodes each asset within device-derived size limits, caches the result and
 * posts the callback through a Handler. The pendingRequests lock guards the list, the draining
 * flag and the thread field together.
 */
package com.mivorio.dev672710.app948491;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class AssetBitmapLoader {
	/**
	 * A Handler built without a Looper binds to the constructing thread's looper, so every
	 * callback runs on that thread.
	 */
	private final Handler handler = new Handler();
	/**
	 * Every thread that load starts runs this same Runnable, and its run synchronizes on itself,
	 * so an ending thread and its replacement never drain the list at the same time.
	 */
	private final LoadWorker worker = new LoadWorker();
	protected interface BitmapCache {
		Bitmap get(String path);
		void put(String path, Bitmap bitmap);
		boolean contains(String path);
	}
	
	protected static final class MemoryBitmapCache implements BitmapCache {
		/**
		 * Soft references let the collector free bitmaps under memory pressure, so contains can be
		 * true while get returns null.
		 */
		private final HashMap<String, SoftReference<Bitmap>> map;
		
		public MemoryBitmapCache() {
			map = new HashMap<String, SoftReference<Bitmap>>();
		}
		
		@Override
		public final synchronized Bitmap get(String path) {
			return map.get(path).get();
		}
		
		@Override
		public final synchronized void put(String path, Bitmap bitmap) {
			map.put(path, new SoftReference<Bitmap>(bitmap));
		}
		
		@Override
		public final synchronized boolean contains(String path) {
			return map.containsKey(path);
		}
	}

	final BitmapCache cache;
	private final ArrayList<LoadRequest> pendingRequests;
	/**
	 * Queued loads do not keep the context alive; once it is collected, each remaining request is
	 * dropped without a callback.
	 */
	private WeakReference<Context> contextRef = null;
	private Thread thread = null;
	/** True from a thread's start until it finds the list empty; guarded by pendingRequests. */
	private boolean draining = false;
	
	private AssetBitmapLoader(BitmapCache cache, Context context) {
		this.cache = cache;
		this.pendingRequests = new ArrayList<LoadRequest>();
		this.contextRef = new WeakReference<Context>(context);
		// Created but not started; load starts it on the first cache miss.
		this.thread = new Thread(worker);
	}
	
	public static AssetBitmapLoader create(Context context) {
		return new AssetBitmapLoader(new MemoryBitmapCache(), context);
	}
	
	public interface LoadCallback
	{
		void onLoaded(BitmapDrawable drawable);
	}
	
	final class LoadRequest {
		final String path;
		final LoadCallback callback;
		
		public LoadRequest(String path, LoadCallback callback) {
			this.path = path;
			this.callback = callback;
		}
	}
	
	final class LoadWorker implements Runnable {
		@Override
		public final void run() {
			synchronized (this) {
				while (true)
				{
					final LoadRequest request;
					// Finding the list empty and ending are one step under its lock, so a request
					// that load adds is either taken here or starts a new thread.
					synchronized (pendingRequests) {
						draining = pendingRequests.size() > 0;
						if (!draining)
							return;
						request = pendingRequests.remove(0);
					}
					if (request == null)
						return;
					
					// The posted runnable reads the cache again on the handler thread, so if the
					// collector frees the bitmap in between, no callback fires.
					if (cache.contains(request.path)) {
						Bitmap bitmap = cache.get(request.path);
						if (bitmap != null) {
							handler.post(new Runnable() {
								@Override
								public final void run() {
									if (request.callback != null) {
										Bitmap bitmap = cache.get(request.path);
										if (bitmap != null)
											request.callback.onLoaded(new BitmapDrawable(bitmap));
									}
								}
							});
							continue;
						}
					}
					
					Context context = null;
					if (contextRef != null)
						context = contextRef.get();
					
					if (context != null) {
						InputStream is;
						try {
							is = context.getResources().getAssets().open(request.path);
						} catch (IOException e) {
							// An asset that cannot be opened is dropped silently, and its callback
							// is never invoked.
							continue;
						}
						
						try {
							// Determine the decode size limits once
							if (!BitmapDecoder.isMaxSizeSet()) {
								int maxSize = DeviceInfo.getMaxBitmapSize();
								// With a non-positive device size, the decoder keeps whatever
								// limits it already has.
								if (maxSize > 0) {
									BitmapDecoder.maxHeight = maxSize;
									BitmapDecoder.maxWidth = maxSize;
								}
							}
							final Bitmap bitmap = BitmapDecoder.decode(is, BitmapDecoder.getMaxWidth(), BitmapDecoder.getMaxHeight());
							// A failed decode caches nothing and invokes no callback.
							if (bitmap == null)
								continue;
							
							cache.put(request.path, bitmap);
							// Unlike the cache-hit paths, this drawable is given the resources, so
							// it takes the display density.
							final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
							handler.post(new Runnable() {
								@Override
								public final void run() {
									if (request.callback != null) {
										request.callback.onLoaded(drawable);
									}
								}
							});
						} finally {
							try {
								is.close();
							} catch (IOException ex) {}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Returns the cached drawable on a hit; otherwise it returns null, and a non-null callback
	 * later receives the drawable unless the load fails.
	 */
	public final BitmapDrawable load(String path, LoadCallback callback) {
		if (cache.contains(path)) {
			Bitmap bitmap = cache.get(path);
			if (bitmap != null)
				return new BitmapDrawable(bitmap);
		}

		final LoadRequest request = new LoadRequest(path, callback);

		synchronized (pendingRequests) {
			pendingRequests.add(request);
		
			// A Thread can be started only once, so one that has ended or found the list empty is
			// replaced.
			if (thread.getState() == Thread.State.NEW)
				thread.start();
			else if (thread.getState() == Thread.State.TERMINATED || !draining) {
				thread = new Thread(worker);
				thread.start();
			}
			// Set here so that further load calls arriving before the new thread checks the list
			// do not start yet another thread.
			draining = true;
		}
		
		return null;
	}
	
}
