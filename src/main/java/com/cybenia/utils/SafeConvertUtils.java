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
				// Parsed through float, so fractional strings like "3.7" truncate to 3. Large
				// values lose precision beyond about 7 significant digits.
				value = (int) Float.parseFloat(valueStr);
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
				// Going through float limits precision: long values above 2^24 may not round-trip
				// exactly.
				value = (long) Float.parseFloat(valueStr);
			} catch (Throwable exc) {
				Logger.logObjectError(SafeConvertUtils.class,
						exc.getLocalizedMessage());
			}
		}
		return value;
	}

	public static double toPrimitiveDouble(Double value) {
		return (value == null) ? 0.0 : value.doubleValue();
	}

}
