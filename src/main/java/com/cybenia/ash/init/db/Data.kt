/*
 * Keeps the app's state in one singleton over the private "pref.db" SharedPreferences file. Most
 * properties are delegates bound to a preference key. The obj delegates get both a class and a
 * Gson TypeToken type, so generic containers such as IdList<Trip> keep their element type.
 * historyTrips, scannedDocuments, lastUpdate, the next-request times and isMainMenuOpened are
 * plain fields held only in memory. The trip helpers find the active trip by looking up the stored
 * activeTripId in acceptedTrips.
 */
package com.cybenia.ash.init.db

import android.content.Context
import com.cybenia.App
import com.cybenia.ash.init.db.files.FileStore
import com.cybenia.ash.init.db.location.GeofenceHistoryItem
import com.cybenia.ash.init.db.location.LocationData
import com.cybenia.ash.init.db.logs.LogStore
import com.cybenia.ash.init.db.messages.MessageStore
import com.cybenia.ash.init.db.mpp.MPPStore
import com.cybenia.ash.init.db.trips.LocationState
import com.cybenia.ash.init.db.trips.Trip
import com.cybenia.ash.init.db.trips.TripUpdateData
import com.google.gson.reflect.TypeToken
import java.util.ArrayList
import java.util.Date

object Data {

    private val sharedPreferences = App.getInstance().getSharedPreferences("pref.db", Context.MODE_PRIVATE)

    /**
     * Private, so only setActiveTrip and deleteAll write it. Both write 0 when there is no trip to
     * point at.
     */
    private var activeTripId by sharedPreferences.int("PREF_ACTIVE_TRIP_ID")

    // keep last url
    var baseUrl         by sharedPreferences.string("PREF_BASE_URL")

    var lastLogin       by sharedPreferences.string("PREF_LAST_LOGIN")

    /**
     * Session, prefs and the stores below are whole objects under one key each. To replace one,
     * assign a new instance, as deleteAll does.
     */
    var session         by obj(sharedPreferences, "PREF_SESSION", Session()::class.java,
            object : TypeToken<Session>() {}.type)
    var companyId       by sharedPreferences.string("PREF_COMPANY_ID")
    var environment     by sharedPreferences.string("PREF_ENVIRONMENT")
    var prefs           by obj(sharedPreferences, "PREF_PREFERENCES", Preferences()::class.java,
            object : TypeToken<Preferences>() {}.type)

    var MPPStore: MPPStore by obj(sharedPreferences, "PREF_MPP_STORE", MPPStore()::class.java,
            object : TypeToken<MPPStore>() {}.type)
    var logStore        by obj(sharedPreferences, "PREF_LOG_STORE", LogStore()::class.java,
            object : TypeToken<LogStore>() {}.type)

    var updates         by obj(sharedPreferences, "PREF_UPDATES_2", IdList<TripUpdateData>()::class.java,
            object : TypeToken<IdList<TripUpdateData>>() {}.type)
    var files           by obj(sharedPreferences, "PREF_FILES", FileStore()::class.java,
            object : TypeToken<FileStore>() {}.type)
    var messages        by obj(sharedPreferences, "PREF_MESSAGES", MessageStore()::class.java,
            object : TypeToken<MessageStore>() {}.type)
    var locations       by obj(sharedPreferences, "PREF_LOCATIONS", IdList<LocationData>()::class.java,
            object : TypeToken<IdList<LocationData>>() {}.type)
    var geofenceHistory  by obj(sharedPreferences, "PREF_GEOFENCE_HISTORY", GeofenceHistoryItem()::class.java,
            object : TypeToken<GeofenceHistoryItem>() {}.type)

    var viewedTripIds by obj(sharedPreferences, "PREF_VIEWED_TRIP_IDS", ArrayList<Int>().javaClass,
            object : TypeToken<ArrayList<Int>>() {}.type)

    var assignedTrips by obj(sharedPreferences, "PREF_ASSIGNED_TRIPS", IdList<Trip>()::class.java,
            object : TypeToken<IdList<Trip>>() {}.type)
    var acceptedTrips by obj(sharedPreferences, "PREF_ACCEPTED_TRIPS", IdList<Trip>()::class.java,
            object : TypeToken<IdList<Trip>>() {}.type)
    var signatureTrip by obj(sharedPreferences, "PREF_SIGNATURE_TRIP", Trip()::class.java,
            object : TypeToken<Trip>() {}.type)

    /**
     * Not persisted, yet getTrips still includes it. It starts empty in each new process, and
     * deleteAll leaves it as it is.
     */
    var historyTrips = IdList<Trip>()
    var scannedDocuments = ArrayList<Int>()
    var lastUpdate: Date? = null

    /**
     * In-memory request times. They read 0 after a process restart and after
     * resetNextTripsRequestTime.
     */
    var nextAssignedRequest: Long = 0
    var nextAcceptedRequest: Long = 0

    // foreground / background state of the app
    var appForeground   by sharedPreferences.boolean("PREF_APP_FOREGROUND")
    var appLocked       by sharedPreferences.boolean("PREF_APP_LOCKED")

    var stateOnline     by sharedPreferences.boolean("PREF_STATE_ONLINE")

    /**
     * Both states start at NONE when no value is stored, and deleteAll restores NONE.
     */
    var pickupState     by sharedPreferences.int("PREF_PICKUP_STATE", LocationState.NONE)
    var originBoundState by sharedPreferences.int("PREF_ORIGIN_BOUND_STATE", LocationState.NONE)

    var prevNoActiveTripTime by sharedPreferences.long("PREF_PREV_NO_ACTIVE_TRIP_TIME")

    var fcmToken by sharedPreferences.string("PREF_FCM_TOKEN")
    var isMainMenuOpened: Boolean = false

    /**
     * Resets the stores, the trip lists, the session, both location states and the active trip. It
     * leaves baseUrl, lastLogin, companyId, environment, prefs, viewedTripIds, geofenceHistory,
     * signatureTrip, fcmToken and the flags unchanged.
     */
    fun deleteAll() {
        // clear runs on the FileStore held now, before the next line stores a new empty one.
        files.clear()
        files                = FileStore()
        logStore             = LogStore()
        MPPStore             = MPPStore()
        messages             = MessageStore()
        locations            = IdList()
        updates              = IdList()
        assignedTrips        = IdList()
        acceptedTrips        = IdList()
        session              = Session()
        pickupState          = LocationState.NONE
        originBoundState     = LocationState.NONE
        activeTripId         = 0

        Data.resetNextTripsRequestTime()

    }

    /**
     * Takes the list from the acceptedTrips getter and removes the entry whose id equals
     * activeTripId. It then returns that same list object. With no active trip, the id removed is
     * 0.
     */
    fun getAcceptedTripsWithoutActive(): IdList<Trip> {
        var items = acceptedTrips
        items.removeById(activeTripId)
        return items
    }

    /**
     * Builds a new list in a fixed order: assigned trips first, then accepted, then history.
     */
    fun getTrips(): IdList<Trip> {
        val items = IdList<Trip>()
        items.addAll(assignedTrips)
        items.addAll(acceptedTrips)
        items.addAll(historyTrips)
        return items
    }

    fun resetNextTripsRequestTime() {
        nextAssignedRequest = 0
        nextAcceptedRequest = 0
    }

    /**
     * A trip counts as active only while its id is still in acceptedTrips. A missing entry, or one
     * that is not a Trip, gives null through the safe cast.
     */
    fun getActiveTrip(): Trip? = acceptedTrips.getById(activeTripId) as? Trip

    fun hasActiveTrip(): Boolean = getActiveTrip() != null

    /**
     * Stores only the id, not the trip. For example, setActiveTrip(null) stores 0, and
     * getActiveTrip then looks up id 0 in acceptedTrips.
     */
    fun setActiveTrip(trip: Trip?) {
        activeTripId = trip?.id() ?: 0
    }
}
