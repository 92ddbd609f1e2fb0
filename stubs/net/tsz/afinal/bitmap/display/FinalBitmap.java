// Stand-in for afinal's FinalBitmap (the afinal library is not served by a registry):
// loads a picture from an http(s) URL or a file path with BitmapFactory on a background thread
// and shows it on the main thread through the Displayer; the loading picture shows meanwhile.
package net.tsz.afinal.bitmap.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalBitmap {

	private static final ExecutorService POOL = Executors.newFixedThreadPool(3, r -> {
		Thread t = new Thread(r, "FinalBitmap");
		t.setDaemon(true);
		return t;
	});
	private final Context context;
	private final Handler main = new Handler(Looper.getMainLooper());
	/** The last URL asked for each view (main thread only): a late result for an older URL is dropped. */
	private final Map<View, String> wanted = new WeakHashMap<View, String>();
	private final BitmapDisplayConfig config = new BitmapDisplayConfig();
	private Displayer displayer = new SimpleDisplayer();
	private int loadingImage;
	private int loadfailImage;

	private FinalBitmap(Context context) {
		this.context = context.getApplicationContext();
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap(context);
	}

	public FinalBitmap configDisplayer(Displayer displayer) {
		this.displayer = displayer;
		return this;
	}

	public FinalBitmap configLoadingImage(int resId) {
		loadingImage = resId;
		return this;
	}

	public FinalBitmap configLoadfailImage(int resId) {
		loadfailImage = resId;
		return this;
	}

	/** Pictures are not cached here, so there is nothing to recycle: kept for the callers. */
	public FinalBitmap configRecycleImmediately(boolean recycleImmediately) {
		return this;
	}

	public void display(final View view, final String uri) {
		if (view == null) {
			return;
		}
		wanted.put(view, uri);
		if (loadingImage != 0) {
			if (view instanceof ImageView) {
				((ImageView) view).setImageResource(loadingImage);
			} else {
				view.setBackgroundResource(loadingImage);
			}
		}
		final Displayer shownBy = displayer;
		final int failImage = loadfailImage;
		POOL.execute(() -> {
			final Bitmap bitmap = decode(uri);
			final Bitmap failBitmap = bitmap == null && failImage != 0
					? BitmapFactory.decodeResource(context.getResources(), failImage) : null;
			main.post(() -> {
				if (uri == null ? wanted.get(view) != null : !uri.equals(wanted.get(view))) {
					return;
				}
				if (bitmap != null) {
					shownBy.loadCompletedisplay(view, bitmap, config);
				} else {
					shownBy.loadFailDisplay(view, failBitmap);
				}
			});
		});
	}

	private static Bitmap decode(String uri) {
		if (uri == null || uri.trim().length() == 0) {
			return null;
		}
		try {
			if (uri.startsWith("http://") || uri.startsWith("https://")) {
				HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(30000);
				try {
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						return null;
					}
					try (InputStream in = conn.getInputStream()) {
						return BitmapFactory.decodeStream(in);
					}
				} finally {
					conn.disconnect();
				}
			}
			String path = uri.startsWith("file://") ? uri.substring("file://".length()) : uri;
			return new java.io.File(path).isFile() ? BitmapFactory.decodeFile(path) : null;
		} catch (Exception e) {
			return null;
		}
	}
}
