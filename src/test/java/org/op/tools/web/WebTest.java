/*
 * Tests HttpRequestHelper and FileDownloader against a local TestServer that holds a 50 KiB file.
 * A form post must reach the server with its fields decoded back to the exact strings sent. A
 * request to a port with no listener must give a reply starting with "ERROR" instead of throwing.
 * A download whose checksum does not match must end with DownloadMd5MismatchException and remove
 * the target file.
 */
package org.op.tools.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.apache.http.client.methods.HttpPost;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.op.tools.fx.TestServer;

class WebTest {
	static TestServer server;

	@BeforeAll static void start() throws IOException {
		server = new TestServer();
		server.files.put("/file.bin", new byte[50 * 1024]);
	}

	@AfterAll static void stop() {
		server.close();
	}

	@Test void postsFormFieldsThatArriveDecoded() {
		HttpRequestHelper http = new HttpRequestHelper();
		HttpPost post = (HttpPost) http.GetRequest(server.url("/form"), true);
		HashMap<String, String> params = new HashMap<>();
		// The ampersand, equals sign, umlaut and newline all need encoding in a form body.
		params.put("msg", "a & b = ü\nline");
		params.put("check", "x");
		http.setPostParams(post, params);
		assertEquals("OK", http.executeRequest(http.getClient(), post));
		// posts.get(0) is this post, since the server is new for this class and no other test here
		// posts.
		assertEquals("a & b = ü\nline", server.posts.get(0).get("msg"));
		assertEquals("x", server.posts.get(0).get("check"));

		HttpPost nowhere = (HttpPost) http.GetRequest("http://127.0.0.1:1/form", true);
		assertTrue(http.executeRequest(http.getClient(), nowhere).startsWith("ERROR"));
	}

	/** Downloads and hands back what the finished observer was told. */
	private static Exception download(String path, String md5, File to) throws Exception {
		FileDownloader d = new FileDownloader();
		CompletableFuture<Exception> done = new CompletableFuture<>();
		// The finished observer completes the future with the exception it is given, which the
		// test then inspects.
		d.observerFinished.add(done::complete);
		d.beginDownload(server.url(path), to.getPath(), md5, 1000, 1);
		// Waits at most 20 seconds, so a hung download fails the test instead of blocking it.
		return done.get(20, TimeUnit.SECONDS);
	}

	@Test void downloadWithAnotherMd5IsDeleted() throws Exception {
		File to = Files.createTempFile("dl", ".bin").toFile();
		// A checksum that differs from the served content.
		assertInstanceOf(DownloadMd5MismatchException.class, download("/file.bin", "00112233", to));
		assertFalse(to.exists());
	}
}
