/*
 * Gson model that holds one server URL, read from the "URL" field.
 */
package com.cybenia.ash.init.net

import com.google.gson.annotations.SerializedName

class ServerUrl {

    @SerializedName("URL")
    var url: String? = null

}
