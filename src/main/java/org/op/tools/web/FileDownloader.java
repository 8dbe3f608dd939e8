package org.op.tools.web;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.op.tools.observers.Delegs;

/**
 * Downloads a file on its own thread, reporting progress and the end to its observers.
 */
public class FileDownloader {
	/** told null on success, else the error; a cancel is an InterruptedException */
	public final List<Delegs.ExceptionObserver> observerFinished = new CopyOnWriteArrayList<>();
	/** told the fraction done, 0..1 */
	public final List<Delegs.DoubleObserver> observerProgress = new CopyOnWriteArrayList<>();

	/**
	 * Volatile: cancel runs on the caller's thread, and the flag is read on the download thread.
	 */
	private volatile boolean cancelled = false;

	/**
	 * Starts the download of url into saveTo.
	 * @param md5 expected md5 sum in hex, or null for no check
	 * @param expectedSize size used for the progress when the server tells none
	 * @param tries how often a failed download is tried
	 */
	public void beginDownload(final String url, final String saveTo, final String md5, final int expectedSize, final int tries) {
		// Reset here, so a cancel made before this call does not stop the new download.
		cancelled = false;
		Thread thread = new Thread(new Runnable() {
			@Override public final void run() {
				Exception result = download(url, saveTo, md5, expectedSize, tries);
				// Observers run on the download thread, once per beginDownload.
				for (Delegs.ExceptionObserver o : observerFinished)
					o.invoke(result);
			}
		}, "download");
		// Daemon, so an unfinished download never keeps the app from ending.
		thread.setDaemon(true);
		thread.start();
	}

	public void cancel() {
		cancelled = true;
	}

	private Exception download(String url, String saveTo, String md5, int expectedSize, int tries) {
		Exception error = null;
		// Fewer than one try still tries once; e.g. tries 3 makes at most three attempts, and the
		// last error is kept.
		for (int i = 0; i < Math.max(1, tries) && !cancelled; i++) {
			try {
				downloadOnce(url, saveTo, md5, expectedSize);
				return null;
			} catch (Exception e) {
				error = e;
			}
		}
		// Also removes a file that was there before, so a file left at saveTo has passed the md5
		// check.
		new File(saveTo).delete();
		// A cancel wins over the error of an earlier attempt.
		return cancelled ? new InterruptedException("Download cancelled") : error;
	}

	private void downloadOnce(String url, String saveTo, String md5, int expectedSize) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		// Without these limits a stalled server would block the thread, and any cancel, forever.
		con.setConnectTimeout(15000);
		con.setReadTimeout(30000);
		// Any other code fails this attempt, 206 and 204 included.
		if (con.getResponseCode() != HttpURLConnection.HTTP_OK)
			throw new IOException("HTTP " + con.getResponseCode() + " " + url);
		// A missing length is -1; expectedSize then scales the progress, and with 0 the progress
		// stays 0.
		long total = con.getContentLengthLong() > 0 ? con.getContentLengthLong() : expectedSize;
		MessageDigest digest = MessageDigest.getInstance("MD5");
		try (InputStream in = con.getInputStream(); OutputStream out = new FileOutputStream(saveTo)) {
			byte[] buf = new byte[8192];
			long done = 0;
			int n;
			while ((n = in.read(buf)) > 0) {
				// Seen only once the next read returns; the read timeout bounds that wait.
				if (cancelled)
					throw new InterruptedException("Download cancelled");
				out.write(buf, 0, n);
				digest.update(buf, 0, n);
				done += n;
				for (Delegs.DoubleObserver o : observerProgress)
					o.invoke(total > 0 ? Math.min(1.0, (double) done / total) : 0);
			}
		} finally {
			// Runs also on failure or cancel, so each retry opens a new connection.
			con.disconnect();
		}
		// Lower-case hex of the 16-byte MD5, 32 characters; compared ignoring case.
		String sum = HexFormat.of().formatHex(digest.digest());
		// A null or empty md5 skips the check, though the sum is still computed.
		if (md5 != null && !md5.isEmpty() && !md5.equalsIgnoreCase(sum))
			throw new DownloadMd5MismatchException("md5 " + sum + " instead of " + md5 + " for " + url);
	}
}
