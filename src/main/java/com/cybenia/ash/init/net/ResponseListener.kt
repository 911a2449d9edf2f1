/*
 * Request callbacks with empty defaults, so implementers override only those they need.
 */
package com.cybenia.ash.init.net

interface ResponseListener<T> {
    fun onComplete() {}
    fun onSuccess(response: T) {}
    fun onError(error: ApiResponseError) {}
}
