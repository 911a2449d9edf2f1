/*
 * Shared helpers for hiding the keyboard, posting work to the main thread, converting between
 * pixels and dp with the system display density, and capturing generic types for Gson.
 */
package com.cybenia.ash.init.extensions

import android.content.Context
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.google.gson.reflect.TypeToken
import java.util.Date

fun Context.hideKeyboard(view: View) {
    val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * Returns the new main-looper Handler, so a caller can remove the posted block before it runs.
 */
fun postOnMainDelayed(block: () -> Unit, time: Long) =
    Handler(Looper.getMainLooper()).also {
        it.postDelayed({ block() }, time)
    }

fun postOnMain(block: () -> Unit) =
    postOnMainDelayed(block, 1000)

fun Float.toDp(): Float = this / Resources.getSystem().displayMetrics.density
/**
 * Truncates toward zero: 10 px at density 2.5 gives 4.
 */
fun Int.toDpInt(): Int = (this / Resources.getSystem().displayMetrics.density).toInt()
fun Float.toPx(): Float = this * Resources.getSystem().displayMetrics.density
fun Int.toPxInt(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()

fun Date?.orNow() = this ?: Date()

inline fun <reified T> genericType() = object: TypeToken<T>() {}.type

fun Int?.isOne() = this == 1
