/*
 * Holds one event with its driver code, time, type, details, location, mode and dspSeq, and
 * serializes it for sending. Time defaults to when the object is built and mode to manual, and
 * MPPEventBuilder fills in the rest; id and geofenceEvent are not written to JSON.
 */
package com.cybenia.ash.init.db.mpp

import com.cybenia.ash.init.db.IdItem
import com.cybenia.ash.init.db.location.LocationData
import com.cybenia.utils.DateTimeUtils
import com.cybenia.utils.Logger
import org.json.JSONException
import org.json.JSONObject
import java.util.Date

class MPPEvent : IdItem() {

    var id: Int = 0
    var driver: String? = null
    var time: Long = System.currentTimeMillis()
    var eventType: Int = 0
    var details: String? = null
    var location: LocationData = LocationData()
    var mode: Int = MODE_MANUAL
    var dspSeq: Int = 0
    var geofenceEvent: Boolean = false

    override fun id(): Int = id

    /**
     * With org.json, putting a null value removes the key, so a null driver or details leaves that
     * key out. Latitude and longitude go out as strings, and on a JSONException the partly filled
     * object is still returned.
     */
    fun toJSON(): JSONObject {
        val json = JSONObject()
        try {
            json.put("sup_code", driver)
            json.put("timestamp", DateTimeUtils.toTimestampString(Date(time)))
            json.put("event", eventType)
            json.put("details", details)
            json.put("mode", mode)
            json.put("dsp_seq", dspSeq)
            json.put("lat", "" + location.latitude)
            json.put("lon", "" + location.longitude)

        } catch (e: JSONException) {
            Logger.logObjectError(this, "JSON Serialize error: ${e.localizedMessage}")
            e.printStackTrace()
        }
        return json
    }

    override fun toString(): String {
        return "MPPEvent: ${DateTimeUtils.toTimestampString(Date(time))},type:$eventType,mode:$mode,loc(${location.latitude},${location.longitude}), $details, $dspSeq"
    }

    companion object {
        const val MODE_AUTO = 1
        const val MODE_MANUAL = 2
    }
}
