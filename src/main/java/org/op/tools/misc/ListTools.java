package org.op.tools.misc;

import java.util.Collections;
import java.util.List;

/**
 * Helpers for lists.
 */
public class ListTools {
	/** Sorts the list in place, in natural order. */
	public static void sort(List<String> list) {
		// A null element throws NullPointerException and an unmodifiable list throws
		// UnsupportedOperationException.
		Collections.sort(list);
	}
}
