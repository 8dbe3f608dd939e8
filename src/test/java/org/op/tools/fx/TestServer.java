/*
 * Runs an HTTP server on loopback with one handler for every path. POST bodies are parsed as form
 * fields into maps and appended to posts. Other requests look up files by their path with "/slow"
 * removed. The file is streamed in 1 KB chunks, with a 50 ms pause after each chunk when the path
 * starts with "/slow". Tests fill files before requesting and read posts afterwards; close stops
 * the server.
 */
package org.op.tools.fx;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A local web server for the tests: records each POST's decoded fields and serves set files,
 * "/slow/..." ones a chunk every 50 ms.
 */
public class TestServer implements AutoCloseable {
	/**
	 * Handlers run on the server's thread while tests read on their own, hence a copy-on-write
	 * list.
	 */
	public final List<Map<String, String>> posts = new CopyOnWriteArrayList<>();
	public final Map<String, byte[]> files = new HashMap<>();
	private final HttpServer server;

	public TestServer() throws IOException {
		// Port 0 lets the OS pick a free port; url() reads the chosen one back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if (ex.getRequestMethod().equals("POST")) {
			Map<String, String> fields = new HashMap<>();
			// The path is stored first, so a form field named "path" would replace it.
			fields.put("path", path);
			for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
				// The limit of 2 keeps later '=' signs in the value: "a=b=c" maps a to "b=c". A
				// pair without '=' maps to "".
				String[] kv = pair.split("=", 2);
				fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
			posts.add(fields);
			send(ex, 200, "OK".getBytes(), false);
		} else {
			// "/slow/x.bin" is served from the entry "/x.bin".
			byte[] data = files.get(path.replace("/slow", ""));
			send(ex, data == null ? 404 : 200, data == null ? new byte[0] : data, path.startsWith("/slow"));
		}
	}

	private static void send(HttpExchange ex, int code, byte[] data, boolean slow) throws IOException {
		// A length of -1 tells HttpServer that no body follows; it is used for 404s and empty
		// files.
		ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
		try (OutputStream out = ex.getResponseBody()) {
			// A 2500-byte file goes out as 1024, 1024 and 452 bytes.
			for (int i = 0; i < data.length; i += 1024) {
				out.write(data, i, Math.min(1024, data.length - i));
				out.flush();
				if (slow)
					Thread.sleep(50);
			}
		} catch (InterruptedException | IOException e) {
			// the client went away
		}
	}

	@Override public void close() {
		server.stop(0);
	}
}
