package com.cybenia.ash.init.db.trips

/**
 * createParams maps each action to a request action code; MANUAL_UPDATE, TO_UNKNOWN and
 * TO_DISPLAY_SIGNATURE fall through to "unknown".
 */
enum class TripUpdateAction {

    TO_UNKNOWN,

    MANUAL_UPDATE,

    TO_STATUS_QUEUED, //pickup arrival

    TO_STATUS_PICKUP_IN, //arrival at pickup

    TO_STATUS_PICKUP_OUT, //departure at pickup

    TO_STATUS_QUEUED_DELIVERY, //delivery arrival

    TO_STATUS_DELIVERY_IN, //arrival at delivery

    TO_STATUS_DELIVERY_IN_IR, //arrival at intermodal ramp

    TO_STATUS_DELIVERY_OUT, //departure at delivery

    TO_STATUS_HOOKED,

    TO_STATUS_UNHOOKED,

    TO_UPDATE_CONTAINER_CHASSIS,

    TO_DISPLAY_SIGNATURE,

    TO_STATUS_ACKNOWLEDGE,

    TO_STATUS_REJECT
}
