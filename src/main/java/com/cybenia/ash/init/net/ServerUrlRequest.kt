package com.cybenia.ash.init.net

import com.cybenia.ash.init.db.Data
import com.cybenia.utils.Logger

open class ServerUrlRequest(companyId: String?, environment: String?) :
	JsonRequest<ServerUrlResponse>("services", ServerUrlResponse::class.java) {

	init {
		reportLoadFailure = true
		sendStartEvent = true
		// This lookup uses its own base URL, since the server URL is not yet known: the setting
		// dispatch.servicesUrl (a system property), by default the services host.
		baseUrl = System.getProperty("dispatch.servicesUrl", "https://services.example/api/wsrv/v2/")
		requestType = RequestType.GET
		params.addAll(listOf("scac" to (companyId ?: ""), "env" to (environment ?: "")))
	}

	override fun onSuccess(response: ServerUrlResponse) {
		var url = ""
		if (!response.data.isNullOrEmpty()) {
			url = response.data!![0].url.orEmpty()
			if (url.isNotEmpty() && !url.endsWith("/")) {
				url = "$url/"
			}
			Data.baseUrl = url
			Logger.logObjectError(this, "serverUrl: $url")
		}
		// An empty or missing URL is reported as a 404 error instead of success.
		if (url.isEmpty()) {
			onError(ApiResponseError(ApiResponseError.HTTP_NOT_FOUND, "Server URL is empty"))
			return
		}
		super.onSuccess(response)
	}

	override val noResultsMessage: String? get() {
		return "Company not found or invalid environment"
	}

}
