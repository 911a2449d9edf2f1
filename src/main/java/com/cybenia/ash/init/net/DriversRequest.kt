/*
 * Fetches the driver record at drivers/<login>, with loading shown and failures reported. On
 * success the server's Session replaces Data.session, but the login, password, auth token and
 * expiry are carried over from the current session.
 */
package com.cybenia.ash.init.net

import com.cybenia.ash.init.db.Data
import com.cybenia.utils.Logger

open class DriversRequest :
    JsonRequest<DriversResponse>("drivers", DriversResponse::class.java) {

    init {
        sendStartEvent = true
        reportLoadFailure = true
        showLoading = true
        appendPath(Data.session.login ?: "")
    }

    override fun onSuccess(response: DriversResponse) {
        // Throws if data is null or empty.
        val session = response.data?.firstOrNull()!!
        val currentSession = Data.session
        session.login = currentSession.login
        session.password = currentSession.password
        session.authToken = currentSession.authToken
        session.expire = currentSession.expire
        Data.session = session
        Logger.logInfo("Driver Session: ${Data.session}")
        super.onSuccess(response)
    }

    override val noResultsMessage: String? get() = "Driver not found"
}
