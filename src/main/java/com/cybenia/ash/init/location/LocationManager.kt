/*
 * Runs GPS tracking on a dedicated HandlerThread and turns each fix into app state. start
 * registers GpsLocationListener on that thread's looper and starts LocationSender; stop undoes
 * both and joins the thread, and both methods are synchronized on the instance. Each fix updates
 * the shared lastLocation and may lock the app when the device moved at least the motion
 * tolerance. It is stored in Data.locations at most once per throttle interval, triggers GPS
 * on/off events only when the state changes, and is forwarded to the optional listener on the
 * location thread.
 */
package com.cybenia.ash.init.location

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.os.Bundle
import android.os.HandlerThread
import com.cybenia.ash.init.Constants
import com.cybenia.ash.init.R
import com.cybenia.ash.init.db.Data
import com.cybenia.ash.init.db.location.LocationData
import com.cybenia.ash.init.events.GPSStateUpdatedEvent
import com.cybenia.ash.init.events.LockEvent
import com.cybenia.ash.init.net.senders.LocationSender
import com.cybenia.utils.ActivityUtils
import com.cybenia.utils.Logger
import org.greenrobot.eventbus.EventBus
import kotlin.math.max

class LocationManager
    (val context: Context) {

    companion object {
        private const val threadName = "LocationReceiver"
        /**
         * Latest fix from any instance, overwritten on every callback whether or not the fix is
         * valid.
         */
        var lastLocation: LocationData = LocationData()
    }

    private var locationThread: HandlerThread? = null
    private var started = false
    private var trackingActive = false
    var listener: LocationManagerListener? = null
    private val gpsListener = GpsLocationListener()
    private val locationManager: android.location.LocationManager = context.getSystemService(Context.LOCATION_SERVICE) as android.location.LocationManager
    private val eventBus: EventBus = EventBus.getDefault()
    private val locationSender = LocationSender()

    private fun startThread() {
        check(locationThread == null)
        locationThread = HandlerThread(threadName)
        locationThread!!.start()
    }

    private fun stopThread() {
        checkNotNull(locationThread)
        locationThread!!.quit()
        // quit stops the looper and join waits for the thread to end before the reference is
        // cleared; an interrupt only cuts the wait short.
        try {
            locationThread!!.join()
        } catch (ignore: InterruptedException) {
        }

        locationThread = null
    }

    private inner class GpsLocationListener : LocationListener {

        private var lastUpdateTime = 0L
        /**
         * Previous fix as seen by updateLockState; it is assigned only at the end of
         * onLocationChanged, so during the motion check it still holds the earlier location.
         */
        var lastLocation: LocationData = LocationData()

        override fun onLocationChanged(location: Location) {
            Logger.logObjectError(this, "onLocationChanged: location = $location")
            LocationManager.lastLocation = LocationData(location)
            updateLockState(LocationManager.lastLocation)

            // gpsInterval is treated as seconds and raised to at least 30, e.g. 10 gives 30, so a
            // fix is stored only when more than 30000 ms passed since the last stored one;
            // lastUpdateTime starts at 0, so the first fix is always stored.
            var locationRate = Data.prefs.gpsInterval.toLong()

            locationRate = max(locationRate, 30L)

            Logger.logObjectError(this, "gpsInterval: $locationRate")

            if (lastUpdateTime + locationRate * 1000 < System.currentTimeMillis()) {
                lastUpdateTime = System.currentTimeMillis()
                val locationData = LocationData(location)
                locationData.id = lastUpdateTime.toInt()
                Logger.logInfo("Location added: $locationData")
                val list = Data.locations
                list.add(locationData)
                // The list is assigned back so the change goes through the Data.locations setter,
                // not only through the list object the getter returned.
                Data.locations = list
            }

            // Events are posted only when validity differs from the current GPSStateUpdatedEvent
            // state, so a run of good or bad fixes does not repeat the event.
            if (LocationManager.lastLocation.isOk) {
                if (!GPSStateUpdatedEvent.copyState().enabled) {
                    eventBus.post(GPSStateUpdatedEvent(true))
                }
            } else {
                if (GPSStateUpdatedEvent.copyState().enabled) {
                    eventBus.post(GPSStateUpdatedEvent(false))
                }
            }

            listener?.onLocationChanged(LocationManager.lastLocation)
            lastLocation = LocationManager.lastLocation
        }

        override fun onProviderDisabled(provider: String) {
            Logger.logObjectError(this, "onProviderDisabled: provider = $provider")
            eventBus.post(GPSStateUpdatedEvent(false))
        }

        override fun onProviderEnabled(provider: String) {
            Logger.logObjectError(this, "onProviderEnabled: provider = $provider")
            eventBus.post(GPSStateUpdatedEvent(true))
        }

        override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {
            // touching the bundle unparcels it, so its contents appear in the log line
            extras.size()
            Logger.logObjectError(this, "onStatusChanged: provider = $provider; status = $status; extras = $extras")
        }

        fun updateLockState(currentLocation: LocationData?) {
            var inMotion = false
            // Motion needs two valid fixes and a positive tolerance: with tolerance 50, a distance
            // of 60 counts as motion and 40 does not; a null or zero tolerance never detects
            // motion.
            if (currentLocation != null && currentLocation.isOk && lastLocation != null && lastLocation.isOk) {
                if (Data.prefs != null) {
                    val motionTolerance = (Data.prefs.motionTolerance ?: 0).toDouble()
                    if (motionTolerance > 0) {
                        val dist = lastLocation.distanceTo(currentLocation)
                        Logger.logObjectError(this,"GeoMan: tolerance = " + motionTolerance + " dist: " + dist)
                        inMotion = (dist >= motionTolerance)
                    }
                }
            }

            // Locking needs lockInMotion set to true, but every fix judged not in motion clears
            // appLocked and posts LockEvent(false), even if the app was not locked.
            if (inMotion) {
                Logger.logObjectError(this, "LocationManager: In Motion")
                if (Data.prefs != null && Data.prefs.lockInMotion == true) {
                    Data.appLocked = true
                    eventBus.post(LockEvent(true))
                }
            } else {
                Data.appLocked = false
                eventBus.post(LockEvent(false))
            }
        }
    }

    @Synchronized
    fun start() {
        // The GPS state is reset before the started check, so a repeated start call still resets
        // it.
        GPSStateUpdatedEvent.enabled = false
        Logger.logObjectError(this, "LocationManager Starting...")
        if (started) {
            return
        }
        if (!isGpsEnabled) {
            Logger.logObjectError(this, "LocationManager no GPS provider..")
            return
        }
        startThread()
        try {
            // Passing the thread's looper makes the framework deliver the GpsLocationListener
            // callbacks on that thread rather than the caller's.
            locationManager.requestLocationUpdates(android.location.LocationManager.GPS_PROVIDER, Constants.INTERVAL_FIVE_SECONDS_MS, Constants.MIN_DISTANCE_METERS, gpsListener, locationThread!!.looper)
            trackingActive = true
        } catch (e: SecurityException) {
            // After a SecurityException the thread and LocationSender are still started and
            // started becomes true, so stop is still needed to release them.
            Logger.logObjectError(this,"startTracking: caught SecurityException, probably missing permissions: " + e.localizedMessage)
            ActivityUtils.showMessage(context, R.string.geo_missing_permissions)
            trackingActive = false
        }

        locationSender.start()
        started = true
        Logger.logObjectError(this, "LocationManager Started")
    }

    @Synchronized
    fun stop() {
        // The sender is stopped even when start returned early, before the started check.
        locationSender.stop()
        if (!started) {
            return
        }
        if (trackingActive) {
            try {
                locationManager.removeUpdates(gpsListener)
            } catch (e: SecurityException) {
                Logger.logObjectError(this, "stopTracking: Can't remove registered listener" + e.localizedMessage)
            }

            trackingActive = false
        }

        stopThread()
        started = false
    }

    val isGpsEnabled: Boolean
        get() = locationManager.allProviders.contains(android.location.LocationManager.GPS_PROVIDER) && locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)

    fun isTracking(): Boolean = trackingActive
}
