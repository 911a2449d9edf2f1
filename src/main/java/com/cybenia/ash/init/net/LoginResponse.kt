/*
 * Login reply adding a token and "exp" expiration, copied into Data.session by LoginRequest.
 */
package com.cybenia.ash.init.net

import com.google.gson.annotations.SerializedName

class LoginResponse : DefaultEmptyResponse() {
    @SerializedName("token")
    var token: String? = null

    @SerializedName("exp")
    var expiration: Long? = null
}
