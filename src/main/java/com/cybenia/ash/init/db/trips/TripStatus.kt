package com.cybenia.ash.init.db.trips

/** Basic trip statuses
 */
object TripStatus {

    /**
     * Status codes are string identifiers compared by value; keep them unique.
     */
    const val STATUS_UNKNOWN = "statupdunknown"

    const val STATUS_QUEUED = "statupdqueued"    //Queued to pick up

    const val STATUS_PICKUP_IN = "statupdpuin"    //"Arrived at Pickup"

    /**
     * Spelled "pupout" with an extra "p"; anything matching on this text must use it exactly.
     */
    const val STATUS_PICKUP_OUT = "statupdpupout"    //"Pickup out"

    const val STATUS_QUEUED_DELIVERY = "statupdqueueddel"    //"Queued for delivery"

    const val STATUS_DELIVERY_IN = "statupddelin" //"Arrived at Delivery"

    const val STATUS_DELIVERY_IN_IR = "statupddvir" //"Arrived at Delivery (Intermodal Ramp)"

    const val STATUS_DELIVERY_OUT = "statupddelout" //"Delivered"

    const val STATUS_DISPLAY_SIGNATURE = "statupddispsig" //"Display signature"

    const val STATUS_HOOKED = "statupdhooked"

    const val STATUS_UNHOOKED = "statupdunhooked"
}
