package org.op.tools.logging;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;

import org.op.tools.misc.StringTools;

/**
 * The app's log: kept in memory for reports and written to a file under the log path.
 */
public class Logger {
	/**
	 * One log for the whole app; every field is guarded by its monitor.
	 */
	private static final Logger logger = new Logger();

	private final StringBuilder fullMessage = new StringBuilder();
	private String filenamePrefix = "log";
	private File logFile = null;

	public static Logger getLogger() {
		return logger;
	}

	/**
	 * Takes effect at the next setLogPath; a log file already set keeps its name.
	 */
	public synchronized void setFilenamePrefix(String prefix) {
		filenamePrefix = prefix;
	}

	/** Logs from now on into prefix.txt in that folder; what was logged before is written first. */
	public synchronized void setLogPath(String path) {
		File dir = new File(path);
		dir.mkdirs();
		// The name is fixed here, so the prefix must be set before this call.
		logFile = new File(dir, filenamePrefix + ".txt");
		// Truncates the file and writes the whole memory log, so lines from before the path was
		// set are kept and the file's old content is lost.
		write(fullMessage.toString(), false);
	}

	/** Everything logged so far. */
	public synchronized String getFullMessage() {
		return fullMessage.toString();
	}

	public synchronized void log(String msg) {
		// Each line starts with the local date-time in ISO form.
		String line = LocalDateTime.now() + " " + msg + "\n";
		fullMessage.append(line);
		write(line, true);
	}

	/**
	 * Not synchronized itself: the stack trace is built outside the lock and logged as one entry.
	 */
	public void log(Throwable t) {
		log(StringTools.toStringWithStackTrace(t));
	}

	/**
	 * Runs only under the monitor. Before setLogPath lines stay in memory only; an I/O error goes
	 * to stderr.
	 */
	private void write(String text, boolean append) {
		if (logFile == null)
			return;
		try {
			Files.write(logFile.toPath(), text.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE,
					append ? StandardOpenOption.APPEND : StandardOpenOption.TRUNCATE_EXISTING);
		} catch (IOException e) {
			System.err.println("Log file: " + e);
		}
	}
}
