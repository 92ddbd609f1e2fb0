package net.tsz.afinal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zenlanor.server.ContentServer;
import com.zenlanor.server.TestServer;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FinalHttpTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private ContentServer server;
	private final FinalHttp http = new FinalHttp();
	private String success;
	private int failureNo = -1;
	private final AjaxCallBack<String> callBack = new AjaxCallBack<String>() {
		@Override
		public void onSuccess(String t) {
			success = t;
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			failureNo = errorNo;
		}
	};

	@Before
	public void setUp() throws Exception {
		server = TestServer.start(folder.getRoot());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void formPostReachesEndpointWithParams() throws Exception {
		final Map<String, String> seen = new HashMap<String, String>();
		server.on("echo/form.do", r -> {
			seen.putAll(r.params);
			return ContentServer.reply(0, "ok", r.param("name") + "|" + r.param("page"));
		});
		http.addHeader("User-Agent", "test-agent");
		http.post(server.root() + "echo/form.do?q=1", "name=%E9%98%B5%E5%9E%8B+a%26b&page=2",
				"application/x-www-form-urlencoded; charset=UTF-8", callBack);
		TestServer.waitFor(() -> success != null);
		JSONObject reply = new JSONObject(success);
		assertEquals(0, reply.getInt("status"));
		assertEquals("阵型 a&b|2", reply.getString("data"));
		assertEquals("1", seen.get("q"));
	}

	@Test
	public void multipartCarriesFieldsAndFile() throws Exception {
		final byte[] png = { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0, '-', '-' };
		final Map<String, Object> seen = new HashMap<String, Object>();
		server.on("formation/share.do", r -> {
			seen.put("name", r.param("name"));
			seen.put("image", r.files.get("image"));
			seen.put("content", r.files.get("content"));
			return ContentServer.reply(0, "", null);
		});
		AjaxParams params = new AjaxParams();
		params.put("name", "我的阵型");
		params.put("image", new ByteArrayInputStream(png), "我的阵型.png");
		params.put("content", new ByteArrayInputStream("{\"a\":1}".getBytes(StandardCharsets.UTF_8)), "temp.txt");
		http.post(server.root() + "formation/share.do", params, callBack);
		TestServer.waitFor(() -> success != null);
		assertEquals("我的阵型", seen.get("name"));
		assertArrayEquals(png, (byte[]) seen.get("image"));
		assertEquals("{\"a\":1}", new String((byte[]) seen.get("content"), StandardCharsets.UTF_8));
	}

	@Test
	public void missingEndpointAndRefusedConnectionFail() throws Exception {
		http.post(server.root() + "nothing.do", null, null, callBack);
		TestServer.waitFor(() -> failureNo != -1);
		assertEquals(404, failureNo);
		assertNull(success);

		failureNo = -1;
		int closedPort;
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		http.post("http://127.0.0.1:" + closedPort + "/nothing.do", "a=1", null, callBack);
		TestServer.waitFor(() -> failureNo != -1);
		assertEquals(0, failureNo);
	}
}
