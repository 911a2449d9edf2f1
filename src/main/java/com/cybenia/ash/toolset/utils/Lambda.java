/*
 * Functional interfaces grouped by argument count: Code variants return nothing, Ex variants may
 * throw checked exceptions, and Factory variants produce a value of type W. Each safeCall overload
 * returns without doing anything when the callback is null, and otherwise invokes the callback
 * with the given arguments.
 */
package com.cybenia.ash.toolset.utils;

public final class Lambda {
	public interface Code0 {
		void invoke();
	}

	public static void safeCall(final Code0 callback) {
		if (callback == null) {
			return;
		}
		callback.invoke();
	}

	public interface Code0Ex {
		void invoke() throws Exception;
	}

	public interface FactoryCode0<W> {
		W produce();
	}

	public interface Code1<T> {
		void invoke(final T arg00);
	}

	public static <T> void safeCall(final Code1<T> callback, final T arg00) {
		if (callback == null) {
			return;
		}
		callback.invoke(arg00);
	}

	public interface Code1Ex<T> {
		void invoke(final T arg00) throws Exception;
	}

	public interface FactoryCode1<W, T> {
		W produce(final T arg00);
	}

	public interface Code2<T, K> {
		void invoke(final T arg00, final K arg01);
	}

	public static <T, K> void safeCall(final Code2<T, K> callback, final T arg00, final K arg01) {
		if (callback == null) {
			return;
		}
		callback.invoke(arg00, arg01);
	}

	public interface FactoryCode2<W, T, K> {
		W produce(final T arg00, final K arg01);
	}
}
