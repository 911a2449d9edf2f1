/*
 * Sends one HTTP call through Fuel and turns the reply into a typed response with Gson. Subclasses
 * set params, headers, requestType and the body flags in their constructors. onStart calls
 * buildRequest to pick the encoding, adds headers and timeouts, then parses the reply into
 * responseClass. A parsed reply goes through validateResponse before processResponse. Failures and
 * parse errors go to processError, which can log in again once, copy the new token and restart the
 * same request.
 */
package com.cybenia.ash.init.net

import android.net.Uri
import android.os.Build
import com.cybenia.App
import com.cybenia.ash.init.Constants
import com.cybenia.ash.init.R
import com.cybenia.ash.init.db.Data
import com.cybenia.utils.Logger
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.FuelManager
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.lang.reflect.Modifier
import java.util.UUID
import javax.net.ssl.HttpsURLConnection

open class BaseRequest<T>(methodUrl: String, cls: Class<out T>? = null) : BaseProcess<T>() {

    /**
     * Ordered name/value pairs. They form the query string for GET and for non-JSON PUT, POST and
     * UPLOAD, the JSON object fields when jsonBody is set, and Fuel parameters for non-JSON
     * DELETE.
     */
    protected val params = ArrayList<Pair<String, Any?>>()
    protected val headers: MutableMap<String, String> = HashMap<String, String>()
    protected var requestType = RequestType.GET
    protected var jsonBody = true
    protected var bodyAsArray = false
    protected var baseUrl: String? = Data.baseUrl
    /**
     * Read once when the request is constructed; afterwards only the relogin path in processError
     * replaces it.
     */
    protected var authToken: String? = Data.session.authToken
    private var path: String = methodUrl
    /**
     * For a JSON request left null, buildRequest fills it from params, and once set it is reused
     * as is. A restarted request therefore resends the same body even if params changed. For
     * UPLOAD it holds the file content.
     */
    protected var body: String? = null
    protected var fileName: String? = null
    protected var mimeType: String? = null
    private val responseClass: Class<out T>? = cls
    protected var showLoading = false
    /**
     * Cleared before the first relogin attempt, so a second 401 from the retried request is
     * reported instead of starting another login.
     */
    var canRelogin = true

    /**
     * The same lenient instance encodes JSON bodies and parses replies; static fields are skipped
     * and Booleans use BooleanSerializer.
     */
    private fun createGson(): Gson {
        val builder = GsonBuilder()
                .excludeFieldsWithModifiers(Modifier.STATIC)
                .registerTypeAdapter(Boolean::class.javaObjectType, BooleanSerializer()) //For boxed Boolean
                .registerTypeAdapter(Boolean::class.java, BooleanSerializer()) //For primitive boolean
                .setLenient()
        return builder.create()
    }

    private fun buildQueryUrl(url: String): Uri {
        val uriBuilder = Uri.parse(url).buildUpon()
        for (arg in params) {
            uriBuilder.appendQueryParameter(arg.first, arg.second.toString())
        }
        return uriBuilder.build()
    }

    open fun buildRequest(): Request {
        if(authToken.isNullOrEmpty().not()){
            headers["AUTHORIZATION"] = authToken ?: ""
        }
        headers["User-Agent"] = buildUserAgent()
        // FuelManager.instance is shared, so these settings apply to every Fuel request in the
        // process, not only this one.
        val fuelManager = FuelManager.instance
        fuelManager.socketFactory = HttpsURLConnection.getDefaultSSLSocketFactory()
        fuelManager.hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier()
        val url = getFullUrl()
        Logger.logObjectError(this, "URL: $url")
        // GET is checked before jsonBody, so a GET never carries a body. With jsonBody set, UPLOAD
        // falls through to the POST branch.
        return when {
            requestType == RequestType.GET -> Fuel.get(url, params)
            jsonBody -> {
                val map = HashMap<String, Any?>()
                for (queryArgument in params) {
                    map.put(queryArgument.first, queryArgument.second)
                }
                // With bodyAsArray the object is wrapped in a one-element list, e.g. {"a":1}
                // becomes [{"a":1}]; duplicate keys keep the last value.
                val myCustomBody = createGson().toJson(if(bodyAsArray)arrayListOf(map) else map)
                if (body == null) {
                    Logger.logObjectError(this, "body json: $myCustomBody")
                    body = myCustomBody
                } else {
                    Logger.logObjectError(this, "body: $body")
                }

                when {
                    requestType == RequestType.PUT -> Fuel.put(url)
                    requestType == RequestType.DELETE -> Fuel.delete(url)
                    else -> Fuel.post(url)
                }.body(body ?: "").header(mapOf("Content-Type" to "application/json"))
            }
            else -> {
                Logger.logObjectError(this, "params: $params")
                Logger.logObjectError(this, "URL full($requestType): ${buildQueryUrl(url)}")
                when (requestType) {
                    RequestType.DELETE -> {
                        Fuel.delete(url, params)
                    }
                    RequestType.PUT -> {
                        // Returns early with params in the query string and no body.
                        return Fuel.put(buildQueryUrl(url).toString())
                    }
                    RequestType.UPLOAD -> {
                        val boundary = UUID.randomUUID()
                        val sb = StringBuilder()
                        sb.append("--").append(boundary).append("\r\n").append("Content-Disposition: form-data; name=\"file" + "\"; ")
                                .append("filename=\"").append(fileName).append("\"\r\n").append("Content-Type: ").append(mimeType).append("\r\n\r\n")
                        Logger.logObjectError(this, "URL full: ${buildQueryUrl(url)}")
                        // One part named file, closed by the final boundary. ISO-8859-1 maps each
                        // char of body to one byte, so content held as Latin-1 chars is sent byte
                        // for byte.
                        val multipartBody = sb.toString() + body + "\r\n" + "--" + boundary + "--\r\n"
                        Fuel.post(buildQueryUrl(url).toString()).body(multipartBody, Charsets.ISO_8859_1).header(mapOf("Content-Type" to "multipart/form-data; boundary=" + boundary))
                    }
                    else -> {
                        Fuel.post(buildQueryUrl(url).toString())
                    }
                }
            }
        }
    }

    override fun onStart() {
        // Lets a crash report show which request class started last.
        Firebase.crashlytics.setCustomKey("LastRequest", javaClass.canonicalName)
        buildRequest()
                .header(headers)
                .timeout(Constants.INTERVAL_ONE_MINUTE_MS)
                .timeoutRead(Constants.INTERVAL_ONE_MINUTE_MS)
                .responseString { _, _, result ->
                    result.success { data ->
                        Logger.logObjectError(this, "${javaClass.name} response (${getFullUrl()}): $data")
                        // An exception from parsing, validateResponse or processResponse is
                        // reported as PARSE_ERROR with its message.
                        try {
                            val response = createGson().fromJson(data, responseClass)
                            val error = validateResponse(response)
                            if (error == null) {
                                processResponse(response)
                            } else {
                                processError(error)
                            }
                        } catch (e: Exception) {
                            Logger.logObjectError(this, "Parse Error: ${e.localizedMessage}")
                            processError(ApiResponseError(PARSE_ERROR, e.localizedMessage))
                        }
                    }
                    result.failure {
                        Logger.logObjectError(this, "fuel failure: $it code:${it.response.statusCode}")
                        // Error replies may still carry a body, which is decoded as UTF-8 and
                        // parsed like a success reply.
                        val message = String(it.response.data, Charsets.UTF_8)
                        Logger.logObjectError(this, "fuel failure: message $message")
                        if (message.isNotBlank()) {
                            try {
                                val response = createGson().fromJson(message, responseClass)
                                val error = validateResponse(response)
                                // If the error body parses and validates, the HTTP status code and
                                // reason phrase are reported instead, so the status reaches the
                                // relogin check in processError.
                                if (error == null) {
                                    processError(ApiResponseError(it.response.statusCode, it.response.responseMessage))
                                } else {
                                    processError(error)
                                }
                            } catch (e: Exception) {
                                Logger.logObjectError(this, "Parse Error: ${e.localizedMessage}")
                                processError(ApiResponseError(PARSE_ERROR, e.localizedMessage))
                            }
                        } else {
                            processError(ApiResponseError(it.response.statusCode, it.response.responseMessage))
                        }
                    }
                }
    }

    open fun getFullUrl(): String {
        return baseUrl + path
    }

    /**
     * Hook for subclasses: return an error to reject a parsed reply; the default accepts every
     * reply.
     */
    open fun validateResponse(response: T): ApiResponseError? {
        return null
    }

    override fun processError(error: ApiResponseError) {
        if (error.errorCode == ApiResponseError.HTTP_UNAUTHORIZED && canRelogin) {
            canRelogin = false
            // Logs in with the stored login and password without a start event. On success the new
            // token is copied into this request, and start() runs it again with rebuilt headers.
            object : LoginRequest(Data.session.login, Data.session.password) {
                override fun onSuccess(response: LoginResponse) {
                    super.onSuccess(response)
                    this@BaseRequest.authToken = Data.session.authToken
                    this@BaseRequest.start()
                }
            }.apply {
                sendStartEvent = false
            }.start()
            // The original error is not passed on while the relogin runs.
            return
        }
        if (error.errorCode == NETWORK_ERROR) {
            // A network failure is shown only for requests that display loading, and its text
            // becomes the localized no-network message.
            reportLoadFailure = showLoading
            error.message =
                App.getInstance().getString(R.string.error_network_not_available)
        }
        super.processError(error)
    }

    fun appendPath(path: String) {
        // Joins with a slash: path drivers plus bob gives drivers/bob, and an empty argument
        // leaves a trailing slash.
        this.path = "${this.path}/$path"
    }

    companion object {
        const val NETWORK_ERROR = -1
        const val PARSE_ERROR = 10001

        /**
         * A fixed app identifier followed by the device brand, model, device name, Android release
         * and SDK level.
         */
        fun buildUserAgent(): String {
            return "Fleetline MC3/2.077 (2007701) (" + Build.BRAND + ", " + Build.MODEL + ", " + Build.DEVICE + ", Android " + Build.VERSION.RELEASE + ", SDK " + Build.VERSION.SDK_INT + ")"
        }
    }

    enum class RequestType {
        GET,
        POST,
        PUT,
        DELETE,
        UPLOAD
    }
}
