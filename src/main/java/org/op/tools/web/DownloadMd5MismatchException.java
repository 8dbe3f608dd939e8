package org.op.tools.web;

/**
 * The downloaded file does not have the md5 sum that was expected.
 */
public class DownloadMd5MismatchException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * The message holds the computed sum, the expected one and the URL.
	 */
	public DownloadMd5MismatchException(String message) {
		super(message);
	}
}
