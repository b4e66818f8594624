/*
 * Binds remote images to ImageViews. DisplayImage records which URL each view last asked for and
 * serves a memory hit at once. Otherwise it shows the placeholder and queues getBitmap on a
 * five-thread pool. getBitmap downloads into the cache directory only when no file exists yet,
 * then decodes that file. The bitmap goes into the memory map and is posted to the main thread,
 * where the view map decides whether it still belongs to the view.
 */
package com.ralteria;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.ralteria.util.MySearchUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows a placeholder, loads the image off the UI thread and keeps it in memory and in a file
 * cache, so each URL is downloaded once.
 */
public class LazyImageLoader {

	private final Map<String, Bitmap> memoryCache = Collections
			.synchronizedMap(new HashMap<String, Bitmap>());
	/**
	 * Views are weak keys, so a view its screen has dropped is not held here; the value is the URL
	 * most recently requested for that view.
	 */
	private final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final ExecutorService executor = Executors.newFixedThreadPool(5);
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final File cacheDir;
	private final int placeholderId;

	public LazyImageLoader(Context context, int placeholderId) {
		this.placeholderId = placeholderId;
		cacheDir = new File(context.getCacheDir(), "images");
		cacheDir.mkdirs();
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		// Recorded first, even for a null URL, so an older download finishing later sees a
		// different URL and leaves the view alone.
		imageViews.put(imageView, url);
		Bitmap cached = url == null ? null : memoryCache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		imageView.setImageResource(placeholderId);
		if (url == null) {
			return;
		}
		executor.execute(new Runnable() {
			public void run() {
				final Bitmap bitmap = getBitmap(url);
				if (bitmap == null) {
					return;
				}
				memoryCache.put(url, bitmap);
				handler.post(new Runnable() {
					public void run() {
						// A recycled view may show another URL by now.
						if (url.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private Bitmap getBitmap(String url) {
		// The file is named by the URL's hash code, so the same URL finds the same file on later
		// runs and skips the download.
		File file = new File(cacheDir, String.valueOf(url.hashCode()));
		if (!file.exists()) {
			try {
				InputStream is = new URL(url).openStream();
				OutputStream os = new FileOutputStream(file);
				MySearchUtils.CopyStream(is, os);
				os.close();
				is.close();
			} catch (Exception e) {
				// A partly written file is removed so the next request downloads again instead of
				// decoding it.
				file.delete();
				return null;
			}
		}
		return BitmapFactory.decodeFile(file.getPath());
	}
}
