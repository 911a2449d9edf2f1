package com.cybenia.ash.init.net

import com.cybenia.ash.init.db.Data
import com.cybenia.utils.Logger
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.extensions.authenticate

/**
 * Logs in with the given credentials, clearing any auth token and disabling relogin for this call,
 * then saves the returned token and expiration into Data.session.
 */
open class LoginRequest(private val userName: String?, val password: String?) :
    JsonRequest<LoginResponse>("login", LoginResponse::class.java) {

    init {
        sendStartEvent = true
        reportLoadFailure = true
        showLoading = true
        authToken = null
        canRelogin = false
    }

    /**
     * The base URL comes from Data.baseUrl before the base builds the request; null credentials
     * are passed as empty strings.
     */
    override fun buildRequest(): Request {
        baseUrl = Data.baseUrl
        return super.buildRequest().authenticate(userName ?: "", password ?: "")
    }

    override fun onSuccess(response: LoginResponse) {
        val session = Data.session.apply {
            login = userName
            password = this@LoginRequest.password
            authToken = response.token
            expire = response.expiration
        }
        Logger.logInfo("Login Session: $session")
        Data.session = session

        // Started only once the session holds the new token, and before the base onSuccess runs.
        SendFcmTokenRequest().start()

        super.onSuccess(response)
    }
}
