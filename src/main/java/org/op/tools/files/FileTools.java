package org.op.tools.files;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Temp files of the app, kept in a folder of the app under java.io.tmpdir.
 */
public class FileTools {

	/** temp files older than this are deleted at start */
	private static final long OLD_TEMP_MILLIS = 24L * 60 * 60 * 1000;

	/**
	 * Files made by createTempFile in this run, for deleteTempFiles; guarded by locking the list
	 * itself.
	 */
	private static final List<File> tempFiles = new ArrayList<>();

	/** The app's temp folder, created where needed. */
	public static File getTempFolder(String folder) {
		File dir = new File(System.getProperty("java.io.tmpdir"), folder);
		dir.mkdirs();
		return dir;
	}

	/** Deletes the files of the app's temp folder that are older than a day. */
	public static void deleteOldTempFiles(String folder) {
		File[] files = getTempFolder(folder).listFiles();
		// listFiles gives null when the folder cannot be read.
		if (files == null)
			return;
		long now = System.currentTimeMillis();
		for (File f : files) {
			// 24 × 60 × 60 × 1000 = 86,400,000 ms. Only files are deleted; subfolders are left.
			if (f.isFile() && now - f.lastModified() > OLD_TEMP_MILLIS)
				f.delete();
		}
	}

	/** Creates the empty file name.ext in the app's temp folder, replacing one of that name. */
	public static File createTempFile(String folder, String name, String ext, boolean deleteOnExit) throws IOException {
		File f = new File(getTempFolder(folder), name + "." + ext);
		// The result is ignored; a file that stays makes createNewFile fail, which throws below.
		f.delete();
		if (!f.createNewFile())
			throw new IOException("Cannot create " + f);
		if (deleteOnExit)
			f.deleteOnExit();
		synchronized (tempFiles) {
			tempFiles.add(f);
		}
		return f;
	}

	/** Deletes the temp files created in this run. */
	public static void deleteTempFiles() {
		synchronized (tempFiles) {
			for (File f : tempFiles)
				f.delete();
			tempFiles.clear();
		}
	}
}
