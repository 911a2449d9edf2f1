package com.cybenia.ash.init.net

import com.cybenia.ash.init.db.Data
import com.cybenia.utils.Logger

open class ServerUrlRequest(companyId: String?, environment: String?) :
	JsonRequest<ServerUrlResponse>("services", ServerUrlResponse::class.java) {

	init {
		setReportLoadFailure(true)
		setSendStartEvent(true)
		// This lookup uses its own fixed base URL, since the server URL is not yet known.
		setBaseUrl("https://services.example/api/wsrv/v2/")
		setRequestType(RequestType.GET)
		params.addAll(listOf("scac" to (companyId ?: ""), "env" to (environment ?: "")))
	}

	override fun onSuccess(response: ServerUrlResponse) {
		var url = ""
		if (!response.data.isNullOrEmpty()) {
			url = response.data!![0].url.orEmpty()
			if (!url.endsWith("/")) {
				url = "$url/"
			}
			Data.baseUrl = url
			Logger.logObjectError(this, "serverUrl: $url")
		}
		// An empty or missing URL is reported as a 404 error instead of success.
		if (url.isEmpty()) {
			onError(ApiResponseError(404, "Server URL is empty"))
			return
		}
		super.onSuccess(response)
	}

	override fun getNoResultsMessage(): String? {
		return "Company not found or invalid environment"
	}

}
