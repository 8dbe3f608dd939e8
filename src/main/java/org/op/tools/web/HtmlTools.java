package org.op.tools.web;

/**
 * Helpers for HTML texts.
 */
public class HtmlTools {
	/** Turns the HTML entities &amp;amp; &amp;lt; &amp;gt; &amp;quot; &amp;#39; back into their characters. */
	public static String fixHtml(String s) {
		// "&amp;" is replaced last, so "&amp;lt;" becomes "&lt;" and not "<".
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
	}
}
