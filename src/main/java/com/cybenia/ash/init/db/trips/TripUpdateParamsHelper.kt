/*
 * Turns one TripUpdateData into an ordered list of name and value pairs for an update request.
 * createParams picks an action code and the field groups for that action, then appends location,
 * driver time and finally the action code itself. add drops every null value, so only filled
 * fields are sent. The list lives in the helper and is never cleared, so each createParams call
 * appends again and should be made once per helper; the chosen code stays readable in action
 * afterwards.
 */
package com.cybenia.ash.init.db.trips

import com.cybenia.utils.DateTimeUtils
import com.cybenia.utils.SafeConvertUtils

/**
 * Class required for convenient request parameters creating.
 */
class TripUpdateParamsHelper(val tripUpdateData: TripUpdateData) {

    /**
     * Each pair is the date name, then the time name, read by position in addDateTimeParams;
     * several actions share one pair, e.g. both queued actions use the pickup-in names.
     */
    private val DATE_TIME_PICKUP_IN = arrayOf("dsp_pickup_in_date", "dsp_pickup_in_time")

    private val DATE_TIME_PICKUP_OUT = arrayOf("dsp_delv_pickup_date", "dsp_pickup_out_time")

    private val DATE_TIME_DELIVERY_IN = arrayOf("dsp_delv_delivery_date", "dsp_delv_in_time")

    private val DATE_TIME_DELIVERY_OUT = arrayOf("dsp_delv_out_date", "dsp_delv_out_time")

    var action: String? = null

    private val params = ArrayList<Pair<String, Any?>>()

    /**
     * Null values are skipped entirely; insertToFront puts the pair at index 0 instead of at the
     * end.
     */
    private fun add(name: String, value: Any?, insertToFront: Boolean = false) {
        if (value != null) {
            if (insertToFront) params.add(0, Pair(name, value)) else params.add(Pair(name, value))
        }
    }

    private fun addContainerParams() {
        add("dsp_cntr_number", tripUpdateData.container)
        add("dsp_cmb_cntr_number1", tripUpdateData.container1)
        add("dsp_cmb_cntr_number2", tripUpdateData.container2)
        add("dsp_chassis_no", tripUpdateData.chassis)
    }

    /**
     * Both strings come from the same dateTime, split into a date part and a time part.
     */
    private fun addDateTimeParams(dateTimeParamNames: Array<String>) {
        val dateString = DateTimeUtils.toDateString(tripUpdateData.dateTime)
        val timeString = DateTimeUtils.toTimeString(tripUpdateData.dateTime)
        add(dateTimeParamNames[0], dateString)
        add(dateTimeParamNames[1], timeString)
    }

    private fun addVariableParams() {
        add("itm_cntr_qty", tripUpdateData.pieces)
        add("itm_seal_number", tripUpdateData.seal)
        add("job_booking_ref", tripUpdateData.booking)

        val weightString = tripUpdateData.weight
        val weightInt = SafeConvertUtils.toIntSafe(weightString)
        val tareWightString = tripUpdateData.tareWight
        val tareWightInt = SafeConvertUtils.toIntSafe(tareWightString)

        // A weight is sent only when it converts to a positive int: "1200" goes out as the
        // original text "1200", while "0" is left out. The weight types below are sent whenever
        // they are set, even if their weight was skipped.
        if (weightInt > 0) {
            add("itm_lb_weight", tripUpdateData.weight)
        }
        if (tareWightInt > 0) {
            add("itm_tare_lb_weight", tripUpdateData.tareWight)
        }
        add("itm_lb_weighttype", tripUpdateData.weightType)
        add("itm_tare_lb_weighttype", tripUpdateData.tareWightType)
    }

    fun createParams(): ArrayList<Pair<String, Any?>> {
        // Any action not listed here, namely TO_UNKNOWN, MANUAL_UPDATE and TO_DISPLAY_SIGNATURE,
        // falls to else with action "unknown" and sends only the shared fields added after the
        // when.
        when (tripUpdateData.action) {

            TripUpdateAction.TO_STATUS_ACKNOWLEDGE -> {
                action = "AC"
            }

            TripUpdateAction.TO_STATUS_REJECT -> {
                action = "Reject"
                add("reject_reason", tripUpdateData.dispatcherNote)
            }

            TripUpdateAction.TO_STATUS_PICKUP_IN -> {
                action = "PICKIN"
                addDateTimeParams(DATE_TIME_PICKUP_IN)
            }

            TripUpdateAction.TO_STATUS_PICKUP_OUT -> {
                action = "PICKUP"
                addDateTimeParams(DATE_TIME_PICKUP_OUT)
                addContainerParams()
                addVariableParams()
            }

            TripUpdateAction.TO_STATUS_DELIVERY_IN -> {
                action = "DELIVER"
                addDateTimeParams(DATE_TIME_DELIVERY_IN)
                addContainerParams()
                addVariableParams()
            }

            // Uses the same code and date names as a plain delivery arrival, but leaves out the
            // pieces, seal, booking and weight fields.
            TripUpdateAction.TO_STATUS_DELIVERY_IN_IR -> {
                action = "DELIVER"
                addDateTimeParams(DATE_TIME_DELIVERY_IN)
                addContainerParams()
            }

            TripUpdateAction.TO_STATUS_DELIVERY_OUT -> {
                action = "DELIVER OUT"
                addDateTimeParams(DATE_TIME_DELIVERY_OUT)
            }

            TripUpdateAction.TO_STATUS_QUEUED -> {
                action = "QU"
                addDateTimeParams(DATE_TIME_PICKUP_IN)
            }

            TripUpdateAction.TO_STATUS_QUEUED_DELIVERY -> {
                action = "QD"
                addDateTimeParams(DATE_TIME_PICKUP_IN)
            }

            TripUpdateAction.TO_STATUS_HOOKED -> {
                action = "HU"
                addDateTimeParams(DATE_TIME_PICKUP_OUT)
                addContainerParams()
                addVariableParams()
            }

            TripUpdateAction.TO_STATUS_UNHOOKED -> {
                action = "UH"
                addDateTimeParams(DATE_TIME_PICKUP_OUT)
            }

            TripUpdateAction.TO_UPDATE_CONTAINER_CHASSIS -> {
                action = "UPD-CNTR-CHS"
                add("dsp_note", tripUpdateData.dispatcherNote)
                addContainerParams()
                addVariableParams()
            }

            else -> action = "unknown"
        }

        // Location fields and driverdatetime follow the action-specific ones, whatever the action.
        if (tripUpdateData.locationData != null) {
            add("lat", tripUpdateData.locationData?.latitude)
            add("lon", tripUpdateData.locationData?.longitude)
            add("utcdate", tripUpdateData.locationData?.time)
        }

        if (tripUpdateData.dateTime != null) {
            add("driverdatetime", DateTimeUtils.toDriverDateTimeString(tripUpdateData.dateTime?.time ?: 0L))
        }

        // Every branch sets action, so this pair is always present and always last.
        add("action", action)
        return params
    }
}
