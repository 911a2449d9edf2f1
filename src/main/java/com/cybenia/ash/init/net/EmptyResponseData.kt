/*
 * Fieldless type, so Gson accepts any object as a data entry and ignores its contents.
 */
package com.cybenia.ash.init.net

open class EmptyResponseData
