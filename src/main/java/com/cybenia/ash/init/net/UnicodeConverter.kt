/*
 * Uses Apache Commons Text: escapeText applies JSON escaping, and unescapeText reverses Java-style
 * escapes.
 */
package com.cybenia.ash.init.net

import org.apache.commons.text.StringEscapeUtils

object UnicodeConverter {

    fun unescapeText(s: String): String {
        return StringEscapeUtils.unescapeJava(s)
    }

    fun escapeText(s: String): String {
        return StringEscapeUtils.escapeJson(s)
    }
}
