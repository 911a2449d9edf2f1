/*
 * Runs the driver session as a foreground Android service. login clears local data and queues the
 * server-URL and login requests, and a successful login calls fetchInitialData. When the drivers
 * and preferences requests all complete, setupServices starts the background senders and the
 * location and geofence managers, and a sticky AfterLoginEvent is posted. The mutating methods
 * (trip updates, signatures, documents, messages, duty) read a collection from Data, change it,
 * assign it back and post a DataUpdatedEvent on EventBus. The companion holds the running
 * instance, the online flag and the trip-update queue so other code can reach them without
 * binding.
 */
package com.cybenia.ash.init

import android.app.ActivityManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.graphics.Bitmap
import android.os.Build
import android.os.IBinder

import androidx.core.content.ContextCompat

import com.cybenia.ash.init.db.Data
import com.cybenia.ash.init.db.IdList
import com.cybenia.ash.init.db.files.FileInfo
import com.cybenia.ash.init.db.files.FileItem
import com.cybenia.ash.init.db.files.FileType
import com.cybenia.ash.init.db.location.LocationData
import com.cybenia.ash.init.db.messages.Message
import com.cybenia.ash.init.db.mpp.MPPEventBuilder
import com.cybenia.ash.init.db.mpp.MPPStore
import com.cybenia.ash.init.db.trips.Document
import com.cybenia.ash.init.db.trips.Trip
import com.cybenia.ash.init.db.trips.TripStatus
import com.cybenia.ash.init.db.trips.TripUpdateAction
import com.cybenia.ash.init.db.trips.TripUpdateData
import com.cybenia.ash.init.db.trips.TripUpdateHelper
import com.cybenia.ash.init.events.AfterLoginEvent
import com.cybenia.ash.init.events.DataUpdatedEvent
import com.cybenia.ash.init.location.GeofenceManager
import com.cybenia.ash.init.location.LocationManager
import com.cybenia.ash.init.location.LocationManagerListener
import com.cybenia.ash.init.net.AcceptedTripsRequest
import com.cybenia.ash.init.net.AssignedTripsRequest
import com.cybenia.ash.init.net.DriversRequest
import com.cybenia.ash.init.net.LoginRequest
import com.cybenia.ash.init.net.LoginResponse
import com.cybenia.ash.init.net.PreferencesRequest
import com.cybenia.ash.init.net.RequestProcessor
import com.cybenia.ash.init.net.ServerUrlRequest
import com.cybenia.ash.init.net.senders.FileSender
import com.cybenia.ash.init.net.senders.MPPSender
import com.cybenia.ash.init.net.senders.MessageSender
import com.cybenia.ash.init.net.senders.UpdateSender
import com.cybenia.ash.init.notifications.NotificationUtils
import com.cybenia.ash.init.ui.trips.activetrip.ActiveTripUI
import com.cybenia.utils.DateTimeUtils
import com.cybenia.utils.Logger
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.math.max

import org.greenrobot.eventbus.EventBus

/**
 * Implements LocationManagerListener so that each fix from its own LocationManager can be passed
 * on to the geofence manager.
 */
class TTService : Service(), LocationManagerListener
{
    // These helpers stay null until setupServices runs, and every use goes through a safe call, so
    // stopping or forwarding before setup does nothing.
    private var updateSender: UpdateSender? = null
    private var fileSender: FileSender? = null
    private var messageSender: MessageSender? = null
    private var geofenceManager: GeofenceManager? = null
    var locationManager: LocationManager? = null
    private var mppSender: MPPSender? = null
    
    private val eventBus = EventBus.getDefault()


    companion object
    {
        // Set in onStartCommand rather than onCreate, so currentService() returns null between
        // those two callbacks; onDestroy clears it.
        private var currentInstance: TTService? = null
        
        // Any exception from starting the foreground service is only logged, so callers get no
        // signal that the service did not start.
        fun startService(context: Context)
        {
            Logger.logInfo("TTService:: startService")
            val intent = Intent(context, TTService::class.java)
            try
            {
                ContextCompat.startForegroundService(context, intent)
            }
            catch (e: Exception)
            {
                Logger.logInfo("TTService:: ${e.localizedMessage}")
            }
        }

        fun stopService(context: Context)
        {
            Logger.logInfo("TTService:: stopService")
            context.stopService(Intent(context, TTService::class.java))
        }
        
        fun currentService(): TTService? { return currentInstance }
        // A session counts as present whenever the stored password is non-null.
        fun hasSession() = Data.session.password != null
        fun isRunning(): Boolean { return currentService() != null }
        fun isOnline() = Data.stateOnline

        // The flag is always stored, but an event is added only on a real change. For example,
        // false to false adds nothing, and true to false while signed in adds event 55.
        fun setOnlineState(isOnline: Boolean)
        {
            val stateChanged = Data.stateOnline != isOnline
            Data.stateOnline = isOnline
            
            // Record the switch between live and store-and-forward mode only while signed in
            if (hasSession() && stateChanged)
            {
                if (!isOnline)
                    MPPStore.addEvent(MPPEventBuilder.create(55).details("Went into Store and Forward Mode"))
                else
                    MPPStore.addEvent(MPPEventBuilder.create(56).details("Back in Live Mode"))
            }
        }

        // Data.updates is read, appended and assigned back, so the change is stored through the
        // setter. The next trips request time is reset even when a TO_UNKNOWN update is dropped.
        fun addTripUpdate(update: TripUpdateData)
        {
            var updates: IdList<TripUpdateData> = Data.updates

            update.attachLocationAndTime()
            // Unknown-status updates are not queued for sending
            if (update.action != TripUpdateAction.TO_UNKNOWN)
            {
                updates.add(update)
                Data.updates = updates
            }

            Data.resetNextTripsRequestTime()
        }
    
        // Fills only missing fields: an existing location or time is kept, and the last location
        // is used only when it reports isOk.
        private fun TripUpdateData.attachLocationAndTime()
        {
            val location: LocationData = LocationManager.lastLocation
        
            if (locationData == null && location.isOk)
                locationData = location
        
            if (dateTime == null)
                dateTime = Date()
        }
    }

    // getMyMemoryState fills in this process's importance. Anything other than
    // IMPORTANCE_FOREGROUND, including merely visible, counts as background; the result is used
    // only for logging.
    private val isAppInBackground: Boolean
        get()
        {
            val appProcessInfo = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(appProcessInfo)
            
            return appProcessInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        }

    // Services start only after the processor reports that both requests have completed.
    // setupServices reads Data.prefs.enableMessages, so it runs after the preferences request.
    private fun fetchInitialData()
    {
        val processor = object : RequestProcessor()
        {
            override fun onAllCompleted()
            {
                super.onAllCompleted()
                MPPStore.addEvent(MPPEventBuilder.create(1).details("signed on at ${DateTimeUtils.formatTime(Date())}"))
                setupServices()
                eventBus.postSticky(AfterLoginEvent())
            }
        }
        
        processor.addRequest(DriversRequest())
        processor.addRequest(PreferencesRequest())

        processor.start()
    }

    // The update sender calls getTrips whenever it has nothing to send, so trip polling runs off
    // the sender's idle cycle. A null company id or environment becomes an empty Crashlytics key.
    private fun setupServices()
    {
        mppSender = MPPSender()
        mppSender?.start()
        
        val context = applicationContext

        locationManager = LocationManager(context)
        locationManager?.let { it.listener = this }
        locationManager?.start()
        
        geofenceManager = GeofenceManager(context)
        geofenceManager?.start()
        
        updateSender = object : UpdateSender() { override fun onNothingToSend() { getTrips() } }
        updateSender?.start()

        // With messages disabled, messageSender stays null and later calls to startMessageSender
        // do nothing.
        if (Data.prefs.enableMessages)
        {
            messageSender = MessageSender()
            startMessageSender()
        }

        fileSender = FileSender()
        fileSender?.start()
        
        val crashlytics = Firebase.crashlytics
        crashlytics.setCustomKey("CompanyID", Data.companyId ?: "")
        crashlytics.setCustomKey("Environment", Data.environment ?: "")
    }

    // The helpers are stopped but not nulled; a later setupServices replaces them with new
    // instances.
    private fun stopServices()
    {
        geofenceManager?.stop()
        fileSender?.stop()
        updateSender?.stop()
        messageSender?.stop()
        locationManager?.stop()
        mppSender?.stop()
    }


    // Local data is wiped before the new user's requests are queued, with the server-URL request
    // ahead of the login request. fetchInitialData runs only from the login request's success
    // callback.
    fun login(userName: String, password: String)
    {
        Data.deleteAll()

        val processor = RequestProcessor()
        processor.addRequest(ServerUrlRequest(Data.companyId, Data.environment))  
        processor.addRequest(object : LoginRequest(userName, password) {
            override fun onSuccess(response: LoginResponse)
            {
                super.onSuccess(response)
                fetchInitialData()
            }
        })

        processor.start()
    }

    // Stops the helpers and wipes data, but the service itself keeps running and currentInstance
    // stays set.
    fun logout()
    {
        stopServices()
        Data.deleteAll()
    }


    // The update is queued first, then the assignment moves from the assigned list to the accepted
    // list and both lists are written back. A trip missing from the assigned list changes nothing
    // and posts no event.
    fun acknowledgeTrip(trip: Trip)
    {
        val assignments = Data.assignedTrips
        val accepted = Data.acceptedTrips
        val assignment = assignments.getById(trip.id())
        
        if (assignment != null)
        {
            addTripUpdate(TripUpdateData(TripUpdateAction.TO_STATUS_ACKNOWLEDGE, assignment.id()))

            TripUpdateHelper.acknowledge(assignment)

            assignments.remove(assignment)
            accepted.add(assignment)

            Data.assignedTrips = assignments
            Data.acceptedTrips = accepted

            notifyDataUpdated()
        }
    }


    // The reason travels as the dispatcher note. The assignment is removed from the assigned list
    // and is not added to the accepted list.
    fun rejectTrip(trip: Trip, reason: String)
    {
        val assignments = Data.assignedTrips
        val assignment = assignments.getById(trip.id())
        
        if (assignment != null)
        {
            val update = TripUpdateData(TripUpdateAction.TO_STATUS_REJECT, assignment.id())
            update.dispatcherNote = reason
            addTripUpdate(update)
            
            assignments.remove(assignment)

            Data.assignedTrips = assignments

            notifyDataUpdated()
        }
    }

    // The update is queued before it is applied to the local copy. The accepted list is written
    // back even when no trip matches dspSeq.
    fun updateTrip(tripUpdateData: TripUpdateData)
    {
        Logger.logObjectError(this, "UpdateTrip $tripUpdateData")

        addTripUpdate(tripUpdateData)
        
        val accepted = Data.acceptedTrips
        val trip = accepted.getById(tripUpdateData.dspSeq)

        TripUpdateHelper.update(trip, tripUpdateData)

        Data.acceptedTrips = accepted
        // Container/chassis updates skip the check. Otherwise, an offline DROP trip whose next
        // status resolves to STATUS_UNKNOWN is deactivated locally.
        if (tripUpdateData.action != TripUpdateAction.TO_UPDATE_CONTAINER_CHASSIS && trip != null)
        {
            if (TripUpdateHelper.getNextStatusName(trip, tripUpdateData.action) == TripStatus.STATUS_UNKNOWN && "DROP" == trip.moveType && !isOnline())
            {
                ActiveTripUI.deactivateTrip(trip, false)
            }
        }
        
        notifyDataUpdated()
    }
    
    // PNG is lossless, so the quality value of 100 has no effect on the output. The file name has
    // the form SGN_<sysName>_<tripId>_<userName>_<timestamp>.png, and the PNG bytes are stored
    // together with the metadata.
    fun saveSignature(tripId: Int, date: Date, userName: String?, email: String?,  notes: String?, signature: Bitmap)
    {
        val stream = ByteArrayOutputStream()
        signature.compress(Bitmap.CompressFormat.PNG, 100, stream)

        val signatureBlob = stream.toByteArray()
        val dateText = SimpleDateFormat(Constants.FILE_TIMESTAMP_FORMAT).format(date)
        val filename = "SGN_${Data.prefs.sysName}_${tripId}_${userName}_${dateText}.png"

        val file = FileInfo().apply {
            this.tripId = tripId
            this.date = date
            this.fileName = filename
            this.fileType = FileType.SIGNATURE
            this.userName = userName
            this.email = email
            this.notes = notes
        }
        
        val files = Data.files
        files.add(file, signatureBlob)
        Data.files = files

        notifyDataUpdated()
    }

    // goingOn is the opposite of the current duty state. Going on records event 6 and going off
    // records event 7, and the active trip id is 0 when no trip is active. The localized on/off
    // word is lowercased for the details and kept as-is for dutyStatus.
    fun toggleDuty()
    {
        val session = Data.session
        val goingOn = !session.isDutyOn(applicationContext)
        val dutyName = applicationContext.getString(if (goingOn) R.string.on else R.string.off)
        val dutyDetails = "went ${dutyName.lowercase(Locale.getDefault())} duty"
        val event = MPPEventBuilder
            .create(if (goingOn) 6 else 7)
            .activeTripId(Data.getActiveTrip()?.id() ?: 0)
            .details(dutyDetails)
        MPPStore.addEvent(event)
        session.dutyStatus = "Duty $dutyName"
        session.dutyValue = DateTimeUtils.formatDateTime(Date())
        Data.session = session
        notifyDataUpdated()
    }
    

    // The document id falls back to 0 when fdcSeq is null, and missing file data is stored as an
    // empty byte array.
    fun saveDocumentFile(orderNumber: String, document: Document, fileItem: FileItem)
    {
        val fileInfo = FileInfo().apply {
            this.fileType = FileType.DOCSCAN
            this.documentId = document.fdcSeq?.toInt() ?: 0
            this.documentName = document.docName ?: ""
            this.orderNumber = orderNumber
            this.fileName = fileItem.fileName
        }
        
        val files = Data.files
        files.add(fileInfo, fileItem.data ?: ByteArray(0))
        Data.files = files
        notifyDataUpdated()
    }
    

    // Each list's deadline is moved forward before its request is queued, so repeated calls within
    // the window add nothing. The interval is the larger of 15 and the preference, in seconds. For
    // example, a preference of 10 gives now+15000 ms and a preference of 60 gives now+60000 ms.
    fun getTrips()
    {
        (object : RequestProcessor() {}).apply {
            // Load failures are not reported for these polling requests.
            reportLoadFailure = false
            
            val timeNow = System.currentTimeMillis()

            // Each list is polled no more often than every 15 seconds
            if (Data.nextAssignedRequest <= timeNow)
            {
                Data.nextAssignedRequest = timeNow + 1000L * max(15, Data.prefs.assignedTripsInterval)
                Logger.logInfo("GetTrips, assigned next time: ${DateTimeUtils.formatDateTime(Date(Data.nextAssignedRequest))}")
                addRequest(AssignedTripsRequest())
            }
            if (Data.nextAcceptedRequest <= timeNow)
            {
                Data.nextAcceptedRequest = timeNow + 1000L * max(15, Data.prefs.acceptedTripsInterval)
                Logger.logInfo("GetTrips, accepted next time: ${DateTimeUtils.formatDateTime(Date(Data.nextAcceptedRequest))}")
                addRequest(AcceptedTripsRequest())
            }
            
            start()
        }
    }

    private fun startMessageSender()
    {
        messageSender?.start()
    }

    // The id is the current time in milliseconds truncated to Int. isUnsent marks the message as
    // not yet sent, and the sender is started after the list is written back so that it sees the
    // new entry.
    fun sendMessage(messageText: String, tripId: Int = 0)
    {
        val msg = Message().apply {
            isInternal = true
            isUnsent = true
            id = System.currentTimeMillis().toInt()
            this.message = messageText
            senderId = 5
            senderName = Data.session.fullName
            timestamp = DateTimeUtils.formatTimestamp(Date())
            dspSeq = tripId
        }
        
        val messages = Data.messages
        messages.add(msg)
        Data.messages = messages
        
        notifyDataUpdated()
        startMessageSender()
    }


    // startForeground runs in onCreate, which startForegroundService requires to happen promptly.
    // From API 34 the data-sync type is passed. If a session already exists, the helpers start
    // without a new login.
    override fun onCreate()
    {
        super.onCreate()

        Logger.logObjectError(this, "onCreate")
        val notification = NotificationUtils.buildTrackingNotification(false, this, null, null).build()
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
            startForeground(NotificationUtils.trackingNotificationId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        else
            startForeground(NotificationUtils.trackingNotificationId, notification)

        if (hasSession()) setupServices()
    }

    // From API 34 the service returns START_NOT_STICKY, so the system does not recreate it after
    // killing it; on earlier versions START_STICKY asks the system to restart it.
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int
    {
        Logger.logObjectError(this, "onStartCommand")

        currentInstance = this
        
        if (isAppInBackground) Logger.logObjectError(this, "App is in background")

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) Service.START_NOT_STICKY else Service.START_STICKY
    }

    // Binding is not supported; callers reach the instance through currentService().
    override fun onBind(intent: Intent?): IBinder?
    {
        Logger.logInfo("TTService, onBind")
        return null
    }

    // The helpers are stopped before the instance reference is cleared.
    override fun onDestroy()
    {
        stopServices()
        currentInstance = null
        super.onDestroy()
    }
    
    override fun onLocationChanged(location: LocationData) { geofenceManager?.onLocationUpdate(location) }

    fun isLocationTracking(): Boolean { return locationManager?.isTracking() ?: false }
    
    // Posted non-sticky, unlike AfterLoginEvent, so only subscribers registered at that moment
    // receive it.
    fun notifyDataUpdated() { eventBus.post(DataUpdatedEvent()) }
}
