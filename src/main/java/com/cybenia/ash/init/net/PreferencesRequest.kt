package com.cybenia.ash.init.net

import com.cybenia.ash.init.db.Data

/**
 * Loads user preferences; an empty result becomes the error below instead of reaching
 * onSuccess.
 */
open class PreferencesRequest :
    JsonRequest<PreferencesResponse>("preferences", PreferencesResponse::class.java) {

    init {
        sendStartEvent = true
        reportLoadFailure = true
        showLoading = true
    }

    override val noResultsMessage: String?
        get() = "Preferences not found"

    override fun onSuccess(response: PreferencesResponse) {
        // Only the first entry is kept.
        Data.prefs = response.data?.firstOrNull()!!
        super.onSuccess(response)
    }
}
