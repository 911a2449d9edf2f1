/*
 * Parses strings to double, int or long. Null or empty input returns 0, and unparsable text
 * returns 0 after the error is logged through Logger, so callers never see an exception.
 */
package com.cybenia.utils;

import android.text.TextUtils;

public class SafeConvertUtils {

	public static double toDoubleSafe(String valueStr) {
		double value = 0.0;
		if (!TextUtils.isEmpty(valueStr)) {
			try {
				value = Double.parseDouble(valueStr);
			} catch (Throwable exc) {
				Logger.logObjectError(SafeConvertUtils.class,
						exc.getLocalizedMessage());
			}
		}
		return value;
	}

	public static int toIntSafe(String valueStr) {
		int value = 0;
		if (!TextUtils.isEmpty(valueStr)) {
			try {
				// Parsed through double, so fractional strings like "3.7" truncate to 3.
				value = (int) Double.parseDouble(valueStr);
			} catch (Throwable exc) {
				Logger.logObjectError(SafeConvertUtils.class,
						exc.getLocalizedMessage());
			}
		}
		return value;
	}

	public static long toLongSafe(String valueStr) {
		long value = 0;
		if (!TextUtils.isEmpty(valueStr)) {
			try {
				// Parsed through double, so ids and millisecond times up to 2^53 stay exact.
				value = (long) Double.parseDouble(valueStr);
			} catch (Throwable exc) {
				Logger.logObjectError(SafeConvertUtils.class,
						exc.getLocalizedMessage());
			}
		}
		return value;
	}

	public static double toPrimitiveDouble(Double value) {
		// Unboxes the value, using 0.0 when it is null.
		return (value == null) ? 0.0 : value.doubleValue();
	}

}
