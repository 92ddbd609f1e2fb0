// Stand-in for afinal's FinalHttp (the afinal library is not served by a registry):
// POSTs over HttpURLConnection on a background thread; the callback runs on the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalHttp {

	private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "FinalHttp");
		t.setDaemon(true);
		return t;
	});
	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	private final Handler main = new Handler(Looper.getMainLooper());

	public void addHeader(String name, String value) {
		headers.put(name, value);
	}

	/** Posts body (may be null) with the given Content-Type. */
	public <T> void post(String url, String body, String contentType, AjaxCallBack<T> callBack) {
		final byte[] bytes = body == null ? new byte[0] : body.getBytes(java.nio.charset.StandardCharsets.UTF_8);
		send(url, contentType, out -> out.write(bytes), callBack);
	}

	/** Posts the fields and files as multipart/form-data. */
	public <T> void post(String url, AjaxParams params, AjaxCallBack<T> callBack) {
		final String boundary = "----FinalHttp" + System.nanoTime();
		send(url, "multipart/form-data; boundary=" + boundary, out -> params.writeMultipart(boundary, out), callBack);
	}

	interface Body {
		void write(OutputStream out) throws IOException;
	}

	private <T> void send(final String url, final String contentType, final Body body, final AjaxCallBack<T> callBack) {
		onMain(() -> {
			if (callBack != null) {
				callBack.onStart();
			}
		});
		POOL.execute(() -> {
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(30000);
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				for (Map.Entry<String, String> h : headers.entrySet()) {
					conn.setRequestProperty(h.getKey(), h.getValue());
				}
				if (contentType != null) {
					conn.setRequestProperty("Content-Type", contentType);
				}
				try (OutputStream out = conn.getOutputStream()) {
					body.write(out);
				}
				final int status = conn.getResponseCode();
				if (status >= 300) {
					final String reason = conn.getResponseMessage();
					final IOException e = new IOException("HTTP " + status + " " + reason);
					onMain(() -> {
						if (callBack != null) {
							callBack.onFailure(e, status, reason);
						}
					});
					return;
				}
				final long count = conn.getContentLengthLong();
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				try (InputStream in = conn.getInputStream()) {
					byte[] chunk = new byte[8192];
					for (int n; (n = in.read(chunk)) > 0; ) {
						buf.write(chunk, 0, n);
					}
				}
				final String text = buf.toString("UTF-8");
				final long read = buf.size();
				onMain(() -> {
					if (callBack != null) {
						callBack.onLoading(count, read);
						@SuppressWarnings("unchecked")
						T t = (T) text;
						callBack.onSuccess(t);
					}
				});
			} catch (final IOException e) {
				onMain(() -> {
					if (callBack != null) {
						callBack.onFailure(e, 0, String.valueOf(e));
					}
				});
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		});
	}

	private void onMain(Runnable r) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			main.post(r);
		}
	}
}
