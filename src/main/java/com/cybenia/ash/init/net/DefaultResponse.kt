/*
 * Common JSON envelope: an error code defaulting to 0, an optional message and a data list of T,
 * mapped by Gson.
 */
package com.cybenia.ash.init.net

import com.google.gson.annotations.SerializedName

open class DefaultResponse<T>(
    @SerializedName("errorCode")
    var errorCode: Int? = 0,
    @SerializedName("message")
    var message: String? = null,
    @SerializedName("data")
    var data: ArrayList<T>? = null
)
