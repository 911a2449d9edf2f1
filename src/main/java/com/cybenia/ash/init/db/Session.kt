/*
 * Holds the signed-in user's session: login details, plus profile and duty fields that Gson fills
 * from the JSON keys given in @SerializedName, and a check for on-duty status.
 */
package com.cybenia.ash.init.db

import android.content.Context
import android.text.TextUtils
import com.cybenia.ash.init.R
import com.google.gson.annotations.SerializedName

class Session {
    var expire: Long? = 0L

    var login: String? = null

    var password: String? = null

    var authToken: String? = null

    @SerializedName("sup_name")
    var fullName: String? = null

    @SerializedName("sup_med_expiry")
    var medicalExpire: String? = null

    @SerializedName("sup_drv_lic_expir")
    var licenseExpire: String? = null

    @SerializedName("mc2dutycontrol")
    var showDutyControl: Boolean? = false

    @SerializedName("dutystatus")
    var dutyStatus: String? = null

    @SerializedName("dutyonvalue")
    var dutyValue: String? = null

    /**
     * True only when dutyStatus is non-empty and contains the localized R.string.on text; null or
     * "" gives false, and the isEmpty check runs first so the !! cannot throw.
     */
    fun isDutyOn(context: Context): Boolean =
        !TextUtils.isEmpty(dutyStatus) && dutyStatus!!.contains(context.getString(R.string.on))

    override fun toString(): String {
        return "$login, $password, $authToken, $expire, $fullName, $medicalExpire, $licenseExpire, $showDutyControl, $dutyStatus, $dutyValue"
    }
}
