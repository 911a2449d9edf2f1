/*
 * Helpers for walking a Gson JsonArray by index; selectNonNull maps each element through a factory
 * and keeps only the non-null results, in array order.
 */
package com.cybenia.ash.toolset.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;

import lombok.NonNull;

public final class GsonExt {
	public static void forEach(@NonNull final JsonArray array, @NonNull final Lambda.Code1<JsonElement> action) {
		for (int i = 0, size = array.size(); i < size; ++i) {
			action.invoke(array.get(i));
		}
	}

	public static <W> ArrayList<W> selectNonNull(@NonNull final JsonArray array, @NonNull final Lambda.FactoryCode1<W, JsonElement> select) {
		// The element count is an upper bound on the result size, since skipped elements add
		// nothing.
		final ArrayList<W> result = new ArrayList<>(array.size());
		forEach(array, (final JsonElement element) -> {
			final W value = select.produce(element);
			if (value != null) {
				result.add(value);
			}
		});
		return result;
	}
}
