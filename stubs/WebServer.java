/*
 * STAND-IN for the maker's web server, so that the example app can be tried on this machine; it is
 * not that server. A single-file program:
 *
 *     java stubs/WebServer.java PORT DIR
 *
 * Each POST is recorded (its path and decoded form fields) in DIR/posts.log and on stdout, and
 * answered "OK". A GET serves the file of that path in DIR, or 404 where there is none.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;

public class WebServer {
	private static Path dir;

	public static void main(String[] args) throws IOException {
		dir = Path.of(args[1]).toAbsolutePath().normalize();
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
		server.createContext("/", WebServer::handle);
		server.start();
		System.out.println("Stand-in web server on http://localhost:" + args[0] + "/ serving " + dir);
	}

	private static void handle(HttpExchange ex) throws IOException {
		String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), StandardCharsets.UTF_8);
		if ("POST".equals(ex.getRequestMethod())) {
			StringBuilder record = new StringBuilder(LocalDateTime.now() + " POST " + path + "\n");
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			for (String pair : body.split("&")) {
				String[] kv = pair.split("=", 2);
				record.append("  ").append(URLDecoder.decode(kv[0], StandardCharsets.UTF_8)).append(" = ")
						.append(kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "").append("\n");
			}
			System.out.print(record);
			Files.writeString(dir.resolve("posts.log"), record, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
			send(ex, 200, "OK".getBytes(StandardCharsets.UTF_8));
			return;
		}
		Path file = dir.resolve(path.substring(1)).normalize();
		if (file.startsWith(dir) && Files.isRegularFile(file))
			send(ex, 200, Files.readAllBytes(file));
		else
			send(ex, 404, "Not found".getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, byte[] data) throws IOException {
		ex.sendResponseHeaders(code, data.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(data);
		}
	}
}
