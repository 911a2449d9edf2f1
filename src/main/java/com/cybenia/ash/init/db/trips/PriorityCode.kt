package com.cybenia.ash.init.db.trips

/** Basic priority codes for trip statuses definition
 */
object PriorityCode {

    /**
     * Numbers are not ordered by trip progress: DEST (2) is below ORIGIN (3).
     */
    const val ORIGIN = 3

    const val DEST = 2

    const val DELIVERED = 5
}
