/*
 * Extension helpers for views. They cover a spinning animation, keyboard control, visibility,
 * enabled state and alpha, margins in dp, screen position, text width and Base64 images. The
 * margin and suffix helpers convert dp through the pixel extensions. The activity and fragment
 * keyboard helpers both end in Context.hideKeyboard. The suffix helper uses measureTextWidth to
 * place a second view next to an edit field.
 */
package com.cybenia.ash.init.extensions

import android.app.Activity
import android.graphics.BitmapFactory
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.cybenia.utils.Logger
import com.google.android.material.textfield.TextInputLayout

fun View.startSpin() {
    // Pivots at the view's centre (0.5 of its own width and height) and turns one full circle per
    // second at constant speed until cancelAnimation stops it.
    val rotateAnimation = RotateAnimation(
        0f,
        360f,
        Animation.RELATIVE_TO_SELF,
        0.5f,
        Animation.RELATIVE_TO_SELF,
        0.5f
    )

    rotateAnimation.duration = 1000
    rotateAnimation.repeatCount = Animation.INFINITE
    rotateAnimation.repeatMode = Animation.RESTART
    rotateAnimation.interpolator = LinearInterpolator()

    this.startAnimation(rotateAnimation)
}

fun TextInputLayout.clearError() {
    this.error = null
    this.isErrorEnabled = false
}

val TextView.measureTextWidth: Int
    get() {
        val text = this.text.toString()
        // The width comes from measureText on the whole text, truncated to whole pixels.
        return this.paint.measureText(text).toInt()
    }

fun ImageView.setBase64Image(base64: String?) {
    // Null or empty input clears the image.
    val image = if (base64.isNullOrEmpty()) {
        Logger.logObjectError(this, "decoded Bitmap null")
        null
    } else {
        Base64.decode(base64, 0)
            .let { BitmapFactory.decodeByteArray(it, 0, it.size) }
            .also {
                Logger.logObjectError(this, "decoded Bitmap Size: ${it?.width}")
            }
    }
    setImageBitmap(image)
}

fun View.setMarginsDp(
    leftMarginDp: Int? = null,
    topMarginDp: Int? = null,
    rightMarginDp: Int? = null,
    bottomMarginDp: Int? = null
) {
    // Does nothing when the params are not margin params, and a null argument leaves that margin
    // as it is. Left and right are written as start and end margins. Example: 8 dp at density 2.0
    // becomes 16 px.
    if (layoutParams is ViewGroup.MarginLayoutParams) {
        val params = layoutParams as ViewGroup.MarginLayoutParams
        leftMarginDp?.run { params.marginStart = leftMarginDp.toPxInt() }
        topMarginDp?.run { params.topMargin = topMarginDp.toPxInt() }
        rightMarginDp?.run { params.marginEnd = rightMarginDp.toPxInt() }
        bottomMarginDp?.run { params.bottomMargin = bottomMarginDp.toPxInt() }
        requestLayout()
    }
}

fun View.setEnabledRecursive(enabled: Boolean) {
    isEnabled = enabled
    if (this is ViewGroup) {
        // Disabling also blocks focus for descendants and makes the group unclickable. The same
        // value is then applied to every child, depth first.
        if (isEnabled.not()) {
            descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            isClickable = false
        }
        (0 until childCount).forEach { getChildAt(it).setEnabledRecursive(enabled) }
    }
}

fun Activity.toggleKeyboard() {
    val imm= getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
}

fun View.cancelAnimation() {
    animation?.cancel()
    clearAnimation()
}

fun View.setVisibleOrInvisible(visible: Boolean, invisible: Boolean = false) {
    visibility = if (visible) {
        View.VISIBLE
    } else {
        // visible wins over invisible, and that flag only picks INVISIBLE rather than GONE.
        if (invisible) View.INVISIBLE else View.GONE
    }
}

val View.screenX: Int
    get() {
        val position = IntArray(2)
        // Fills the array with the on-screen x and y, and index 0 is x.
        getLocationOnScreen(position)
        return position[0]
    }

val View.screenY: Int
    get() {
        val position = IntArray(2)
        getLocationOnScreen(position)
        return position[1]
    }

fun EditText.addAfterTextChangedListener(afterTextChanged: (String) -> Unit) {
    this.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        override fun afterTextChanged(editable: Editable?) {
            // Only the after-change callback is forwarded. A null editable arrives as the string
            // "null", which is how Kotlin converts a nullable to a string.
            afterTextChanged.invoke(editable.toString())
        }
    })
}

fun Activity.hideKeyboardFromActivity() {
    // When nothing has focus, a new unattached View stands in as the source of the window token.
    this.hideKeyboard(this.currentFocus ?: View(this))
}

fun Fragment.hideKeyboardFromFragment() {
    // Throws if the fragment has no activity.
    this.activity!!.hideKeyboardFromActivity()
}

val View.isFullyOpaque
    get() = this.alpha == 1F

fun View.setEnabledAlpha(enabled: Boolean) {
    // Disabled views are drawn at 40% opacity, so isFullyOpaque then reads false.
    alpha = if (enabled) 1F else 0.4F
}

// Places the suffix view right after the text typed into this field.
fun EditText.attachSuffix(suffixView: TextView) {
    fun updateSuffixPosition() {
        val textWidth = measureTextWidth
        // Example: text 100 px wide at density 2.0 puts the suffix 132 px to the right of the
        // field's x.
        val offset = textWidth + 16.toPxInt()
        suffixView.x = this@attachSuffix.x + offset
    }

    // Posting with zero delay defers the placement until after the current pass, so the text and x
    // are already measured. It runs once.
    postDelayed({ updateSuffixPosition() }, 0)
}
