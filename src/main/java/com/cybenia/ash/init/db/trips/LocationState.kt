package com.cybenia.ash.init.db.trips

/**  Statuses for trip location state determination
 */
object LocationState {

    /**
     * Values start at 1, so 0 never matches any state.
     */
    const val NONE = 1

    const val IN = 2

    const val OUT = 3
}
