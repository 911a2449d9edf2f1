/*
 * Response whose data list holds Trip objects.
 */
package com.cybenia.ash.init.net

import com.cybenia.ash.init.db.trips.Trip

class TripsResponse : DefaultResponse<Trip>()
