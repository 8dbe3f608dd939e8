/*
 * Validates an email address with one precompiled pattern; null is rejected before any matching.
 */
package org.op.tools.web;

import java.util.regex.Pattern;

/**
 * Checks of web data.
 */
public class WebTools {
	private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	public static boolean isValidEmailAddress(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}
}
