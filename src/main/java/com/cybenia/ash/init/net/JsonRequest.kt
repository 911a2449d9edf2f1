/*
 * Base for requests whose reply carries an error code, message and data list; validateResponse
 * turns a nonzero code or an empty result into an ApiResponseError.
 */
package com.cybenia.ash.init.net

import com.cybenia.utils.Logger

open class JsonRequest<T : DefaultResponse<*>>(methodUrl: String, cls: Class<T>? = null) :
    BaseRequest<T>(methodUrl, cls) {

    override fun validateResponse(apiResponse: T): ApiResponseError? {
        // A null errorCode also differs from 0, and the error code then falls back to
        // HTTP_CODE_530.
        return if (apiResponse.errorCode != 0) {
            Logger.logInfo("Response.code == ${apiResponse.errorCode}, failed")
            ApiResponseError(apiResponse.errorCode ?: ApiResponseError.HTTP_CODE_530, apiResponse.message ?: "")
        } else {
            Logger.logObjectError(this, "Response.code == 0, ok")

            if (noResultsMessage != null && (apiResponse.data.isNullOrEmpty()))
                ApiResponseError(ApiResponseError.HTTP_NOT_FOUND, noResultsMessage ?: "")
            else null
        }
    }

    open val noResultsMessage: String?
        get() = null
}
