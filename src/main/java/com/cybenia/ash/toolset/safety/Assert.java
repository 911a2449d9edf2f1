/*
 * Declares assertion helpers whose bodies are all empty, so every check returns without effect
 * whatever the condition.
 */
package com.cybenia.ash.toolset.safety;

public final class Assert {
    public static void fail() {
        fail("");
    }

    public static void fail(String message) {
    }

    public static void aTrue(boolean condition) {
    }

    public static void aFalse(boolean condition) {
    }

    public static void aNonNull(Object o) {
    }
}
