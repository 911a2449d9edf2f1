/*
 * Unit codes for trip weights: pounds as LB, kilograms as KG.
 */
package com.cybenia.ash.init.db.trips

/** Weight types
 */
object TripWeightType {

    const val WEIGHT_TYPE_LB = "LB"

    const val WEIGHT_TYPE_KG = "KG"
}
