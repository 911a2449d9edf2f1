/*
 * Posts one location fix to gps, with its fields built by toParams.
 */
package com.cybenia.ash.init.net

import com.cybenia.ash.init.db.location.LocationData
import com.cybenia.utils.DateTimeUtils

open class SendLocationRequest(val locationData: LocationData) :
    JsonRequest<DefaultEmptyResponse>("gps", DefaultEmptyResponse::class.java) {

    init {
        requestType = BaseRequest.RequestType.POST
        params.addAll(toParams(locationData))
    }

    override fun onSuccess(response: DefaultEmptyResponse) {
        super.onSuccess(response)
    }

    companion object {
        /**
         * Kept in the companion so the mapping works without building a request. Coordinates go as
         * strings, and the fix time is sent three ways: raw as utc and converted by DateTimeUtils
         * into timestamp and driverdatetime; quality is always high.
         */
        fun toParams(locationData: LocationData): List<Pair<String, Any?>> {
            return listOf(
                "latitude" to locationData.latitude.toString(),
                "longitude" to locationData.longitude.toString(),
                "accuracy" to locationData.accuracy,
                "speed" to locationData.speed,
                "utc" to locationData.time,
                "timestamp" to DateTimeUtils.toTimestamp(locationData.time),
                "driverdatetime" to DateTimeUtils.toDriverDateTime(locationData.time),
                "quality" to "high"
            )
        }
    }
}
