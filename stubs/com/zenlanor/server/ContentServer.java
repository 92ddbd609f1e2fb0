// Stand-in for the app's content server (the real one can't be had): a small HTTP server on
// 127.0.0.1 (the JDK's com.sun.net.httpserver) that plays R.string.server_root. Each area of the
// app adds one Module with its endpoints; they work on the data folder and on what the app posts.
package com.zenlanor.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ContentServer {

	public static final int PORT = 18089;

	/** The areas' endpoints: one line each, e.g. {@code new NewsModule(),}. */
	static Module[] modules() {
		return new Module[] {
			new NewsModule(),
			new PlayersModule(),
			new FormsModule(),
			new HomeModule(),
		};
	}

	public interface Module {
		void register(ContentServer server);
	}

	public interface Endpoint {
		/** A Map or List (sent as JSON), a byte[] or File (sent as is), or null (404). */
		Object answer(Request request) throws Exception;
	}

	public static class Request {
		/** The path below the root, e.g. "news/list.do". */
		public final String path;
		public final Map<String, String> params = new LinkedHashMap<String, String>();
		public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

		Request(String path) {
			this.path = path;
		}

		public String param(String name) {
			return params.get(name);
		}
	}

	private final File dataDir;
	private final Map<String, Endpoint> endpoints = new LinkedHashMap<String, Endpoint>();
	private HttpServer server;
	private ExecutorService executor;

	public ContentServer(File dataDir) {
		this.dataDir = dataDir;
		for (Module module : modules()) {
			module.register(this);
		}
	}

	/**
	 * Answers path (relative to the root, e.g. "formation/share.do"). A path ending in "/" also
	 * answers every path below it that has no endpoint of its own.
	 */
	public ContentServer on(String path, Endpoint endpoint) {
		endpoints.put(path.startsWith("/") ? path.substring(1) : path, endpoint);
		return this;
	}

	public static Map<String, Object> reply(int status, String message, Object data) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("status", status);
		reply.put("message", message);
		reply.put("data", data);
		return reply;
	}

	public File dataDir() {
		return dataDir;
	}

	public String root() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/** Binds 127.0.0.1:port, waiting while another process holds the port. */
	public synchronized ContentServer start(int port) throws IOException {
		long giveUp = System.currentTimeMillis() + 120000;
		while (server == null) {
			try {
				server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			} catch (BindException e) {
				if (System.currentTimeMillis() > giveUp) {
					throw e;
				}
				try {
					Thread.sleep(200);
				} catch (InterruptedException ie) {
					throw new IOException(ie);
				}
			}
		}
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "ContentServer");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(executor);
		server.createContext("/", this::handle);
		server.start();
		return this;
	}

	public synchronized void stop() {
		if (server != null) {
			server.stop(0);
			executor.shutdownNow();
			server = null;
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath().substring(1);
			Request request = new Request(path);
			parseForm(exchange.getRequestURI().getRawQuery(), request);
			byte[] body = readAll(exchange.getRequestBody());
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				parseMultipart(body, type.substring(type.indexOf("boundary=") + "boundary=".length()), request);
			} else if (body.length > 0) {
				parseForm(new String(body, StandardCharsets.UTF_8), request);
			}
			Endpoint endpoint = find(path);
			Object answer = endpoint == null ? null : endpoint.answer(request);
			if (answer == null) {
				send(exchange, 404, "text/plain; charset=UTF-8", ("no " + path).getBytes(StandardCharsets.UTF_8));
			} else if (answer instanceof byte[]) {
				send(exchange, 200, guessType(path), (byte[]) answer);
			} else if (answer instanceof File) {
				send(exchange, 200, guessType(((File) answer).getName()), Files.readAllBytes(((File) answer).toPath()));
			} else {
				send(exchange, 200, "application/json; charset=UTF-8",
						String.valueOf(JSONObject.wrap(answer)).getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			send(exchange, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private Endpoint find(String path) {
		Endpoint endpoint = endpoints.get(path);
		String best = null;
		for (String key : endpoints.keySet()) {
			if (endpoint == null && key.endsWith("/") && path.startsWith(key) && (best == null || key.length() > best.length())) {
				best = key;
			}
		}
		return endpoint != null ? endpoint : best == null ? null : endpoints.get(best);
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.getResponseHeaders().set("Connection", "close");
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String guessType(String name) {
		String type = URLConnection.guessContentTypeFromName(name);
		return type == null ? "application/octet-stream" : type;
	}

	private static void parseForm(String form, Request request) throws IOException {
		if (form == null) {
			return;
		}
		for (String pair : form.split("&")) {
			if (pair.length() > 0) {
				int eq = pair.indexOf('=');
				String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
				request.params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	/** Text parts go to params, parts with a filename to files. */
	private static void parseMultipart(byte[] body, String boundary, Request request) {
		if (boundary.startsWith("\"")) {
			boundary = boundary.substring(1, boundary.length() - 1);
		}
		byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		// The body starts with "--boundary"; prefixing CRLF makes every delimiter look alike.
		byte[] data = new byte[body.length + 2];
		data[0] = '\r';
		data[1] = '\n';
		System.arraycopy(body, 0, data, 2, body.length);
		int start = indexOf(data, delimiter, 0);
		while (start >= 0) {
			int partStart = start + delimiter.length;
			if (partStart + 2 > data.length || (data[partStart] == '-' && data[partStart + 1] == '-')) {
				break;
			}
			int next = indexOf(data, delimiter, partStart);
			if (next < 0) {
				break;
			}
			int headersEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
			String headers = new String(data, partStart, headersEnd - partStart, StandardCharsets.UTF_8);
			byte[] content = java.util.Arrays.copyOfRange(data, headersEnd + 4, next);
			String name = headerParam(headers, "name");
			if (headerParam(headers, "filename") != null) {
				request.files.put(name, content);
			} else if (name != null) {
				request.params.put(name, new String(content, StandardCharsets.UTF_8));
			}
			start = next;
		}
	}

	private static String headerParam(String headers, String key) {
		int i = headers.indexOf("; " + key + "=\"");
		if (i < 0) {
			return null;
		}
		int from = i + key.length() + 4;
		return headers.substring(from, headers.indexOf('"', from));
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] chunk = new byte[8192];
		for (int n; (n = in.read(chunk)) > 0; ) {
			out.write(chunk, 0, n);
		}
		return out.toByteArray();
	}

	/** Starts the server on PORT with the data folder args[0] (default: the working folder). */
	public static void main(String[] args) throws IOException {
		ContentServer server = new ContentServer(new File(args.length > 0 ? args[0] : "."));
		server.start(PORT);
		System.out.println(server.root());
	}
}
