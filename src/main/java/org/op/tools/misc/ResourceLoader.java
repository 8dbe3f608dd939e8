package org.op.tools.misc;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.op.tools.app.JavaApplication;
import org.op.tools.files.FileTools;

/**
 * Copies class path resources into files.
 */
public class ResourceLoader {
	/** Saves the stream into a new file with the extension in the app's temp folder; null on failure. */
	public static File saveResourceToTempDir(InputStream in, String ext, String folder) {
		if (in == null)
			return null;
		// Closes the stream on every path, failure included.
		try (InputStream is = in) {
			// Gives a new unique name such as res123.png, so earlier files are never overwritten;
			// ext comes without its dot.
			File f = File.createTempFile("res", "." + ext, FileTools.getTempFolder(folder));
			// REPLACE_EXISTING is needed because createTempFile has already made the empty file.
			Files.copy(is, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return f;
		} catch (Exception e) {
			JavaApplication.log(e);
			return null;
		}
	}
}
