/*
 * Static I/O helper. Its close lets cleanup code skip IOException handling, though runtime
 * exceptions still propagate.
 */
package com.cybenia.ash.toolset.utils;

import java.io.Closeable;
import java.io.IOException;

public final class IOBits {

	/**
	 * Closes quietly; null is allowed.
	 */
	public static void close(Closeable closeable) {
		if (closeable == null) {
			return;
		}
		try {
			closeable.close();
		} catch (IOException ignored) {
		}
	}
}
