/*
 * Loads pictures asynchronously into an ImageView: a two-thread pool decodes local files or
 * downloads over HTTP, a shared 40-entry memory cache answers repeat paths at once, and results
 * are posted back to the main thread. Each view remembers its last requested path, so a late
 * result for an older request, as in a recycled list row, is dropped.
 */
package com.telnovel.game.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * An ImageView that shows a picture from a URL or a file path, with a default image until it
 * is loaded (and when it cannot be).
 */
public class ImageLoadView extends ImageView {

	private static final ExecutorService LOADER = Executors.newFixedThreadPool(2);
	/**
	 * Without a sizeOf override the cache counts entries, not bytes, so it keeps the 40 most
	 * recently used bitmaps whatever their size.
	 */
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(40);
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private int defResId;
	private String url;

	public ImageLoadView(Context context) {
		super(context);
	}

	public ImageLoadView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageLoadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDefBitmapResID(int resId) {
		defResId = resId;
	}

	public void loadImage(final String path) {
		// Recorded before any work so the posted result can be checked against the latest request.
		url = path;
		Bitmap cached = path == null ? null : CACHE.get(path);
		if (cached != null) {
			setImageBitmap(cached);
			return;
		}
		// The default shows only on a cache miss, and it stays when loading fails because a
		// failure posts nothing.
		if (defResId != 0) {
			setImageResource(defResId);
		}
		if (path == null || path.trim().length() == 0) {
			return;
		}
		LOADER.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = decode(path);
				if (bitmap == null) {
					return;
				}
				CACHE.put(path, bitmap);
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						// Skips the bitmap if loadImage was called again with another path
						// meanwhile; the cache still keeps it for next time.
						if (path.equals(url)) {
							setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private static Bitmap decode(String path) {
		if (!path.startsWith("http://") && !path.startsWith("https://")) {
			return BitmapFactory.decodeFile(path);
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
			// A download waits at most 5 seconds to connect and 10 seconds per read; any exception
			// yields null.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			try {
				InputStream in = conn.getInputStream();
				return BitmapFactory.decodeStream(in);
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
