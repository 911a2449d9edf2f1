/*
 * String helpers that extract trimmed text between two markers and turn a string resource into
 * HTML-styled text.
 */
package com.cybenia.ash.toolset.utils;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.annotation.StringRes;

import lombok.NonNull;

public final class Text {
	public static String getStringBetween(final String source, final String left, final String right) {
		if (!TextUtils.isEmpty(source)) {
			// A null or empty left marker means the search starts at index 0. For example, source
			// a[b]c with markers [ and ] gives start 2 and end 3, and returns b. Input of [] or a
			// missing marker returns an empty string.
			int startPos = TextUtils.isEmpty(left) ? 0 : source.indexOf(left);
			if (startPos >= 0) {
				startPos += left == null ? 0 : left.length();
				final int endPos = source.indexOf(right, startPos);
				if (endPos > startPos) {
					return source.substring(startPos, endPos).trim();
				}
			}
		}
		return "";
	}

	public static Spanned loadCDataHtml(@NonNull final Context context, @StringRes final int stringResId) {
		return stringResId == 0 ? null : Html.fromHtml(context.getString(stringResId));
	}
}
