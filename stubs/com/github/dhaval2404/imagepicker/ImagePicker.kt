/*
 * Stand-in for the image picker library (com.github.dhaval2404:imagepicker), which no registry
 * serves: with(activity).start() hands the pick to the system's image chooser, whose result comes
 * back to the activity's onActivityResult as the library's would, the image's URI in its data.
 */
package com.github.dhaval2404.imagepicker

import android.app.Activity
import android.content.Intent

class ImagePicker {
    companion object {
        const val REQUEST_CODE = 2404

        fun with(activity: Activity): Builder = Builder(activity)
    }

    class Builder(private val activity: Activity) {
        fun start() {
            val pick = Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
            activity.startActivityForResult(Intent.createChooser(pick, null), REQUEST_CODE)
        }
    }
}
