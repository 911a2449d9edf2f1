/*
 * Receives each processed GPS fix from LocationManager, on its location thread.
 */
package com.cybenia.ash.init.location

import com.cybenia.ash.init.db.location.LocationData

abstract interface LocationManagerListener {
    fun onLocationChanged(location: LocationData)
}
