/*
 * Holds device settings that Gson fills from a JSON object, matching each field to the key named
 * in its SerializedName annotation rather than to the Kotlin name. Because the class has a
 * no-argument constructor, Gson runs the field initializers first, so a key missing from the JSON
 * keeps its default here. Callers only read or assign the mutable properties; no logic or
 * validation lives in this class.
 */
package com.cybenia.ash.init.db

import com.google.gson.annotations.SerializedName

/**
 * A [Preferences] are a device settings in the application.
 */
class Preferences {

    @SerializedName("sysname") var sysName: String? = null

    /**
     * These four settings are held as raw strings that default to null, and no parsing or checking
     * of their content happens here.
     */
    @SerializedName("mc2expweight") var expWeight: String? = null
    @SerializedName("mc2catpcwtslmand") var mandatoryFields: String? = null
    @SerializedName("mc2rejectreason") var rejectReason: String? = null
    @SerializedName("mctarewtmand") var tareWeightMandatory: String? = null

    /**
     * Nullable Boolean settings start as false, but a JSON null can still set them to null, so
     * readers must handle null as well as false.
     */
    @SerializedName("mc2geofencing") var geofencing: Boolean? = false

    /**
     * This and the next interval are non-null Ints that default to 5 when the key is absent.
     */
    @SerializedName("mc3activepromptmin") var activePromptMin = 5
    @SerializedName("mc3geofencepromptmin") var geofencePromptMin = 5

    @SerializedName("selfassign") var selfAssign: Boolean? = false

    @SerializedName("containerupdate") var containerUpdate: Boolean? = false
    @SerializedName("mc2ismand") var containerMandatory: Boolean? = false
    @SerializedName("pcsweightupdate") var weightUpdate: Boolean? = false
    @SerializedName("mcomseal") var sealUpdate: Boolean? = false
    @SerializedName("mc2islockinmotion") var lockInMotion: Boolean? = false
    /**
     * Unlike the other numeric settings, this one is nullable and defaults to 1.
     */
    @SerializedName("mc2inmotiontolerance") var motionTolerance: Int? = 1
    @SerializedName("showmiles") var showMiles: Boolean? = false

    @SerializedName("mc2docscan") var allowScanDocument: Boolean? = false
    @SerializedName("mc2signmand") var signatureMandatory: Boolean? = false
    @SerializedName("mc2namemand") var signatureNameMandatory: Boolean? = false
    @SerializedName("mc2emailmand") var signatureEmailMandatory: Boolean? = false
    @SerializedName("mc2notemand") var signatureNotesMandatory: Boolean? = false

    @SerializedName("mc2refnotes") var showRefNotes: Boolean? = false
    @SerializedName("mc2dispdspseq") var showPOID: Boolean? = false
    /**
     * These intervals are non-null Ints, defaulting to 30 here and 15 for both trip intervals.
     */
    @SerializedName("mcgpsinterval") var gpsInterval: Int = 30

    @SerializedName("mcnewtripsinterval") var assignedTripsInterval: Int = 15
    @SerializedName("mctripsinprocessinterval") var acceptedTripsInterval: Int = 15

    @SerializedName("mc2cstfld") var showCustomer: Boolean? = false
    @SerializedName("mctarewtadd") var showTareWeight: Boolean? = false
    @SerializedName("mc3showstreetaddress") var showStreetAddress: Boolean? = false
    @SerializedName("mc3custrefmainview") var showCustomerRef: Boolean? = false

    @SerializedName("mcassignedtripnotif") var assignedTripNotify: Boolean? = false
    @SerializedName("mccntrdemlfd") var showLastFreeDay: Boolean? = false
    @SerializedName("mcmobilegpsmand") var locationServicesMandatory: Boolean? = false

    /**
     * This flag is a non-null Boolean, unlike the nullable flags above.
     */
    @SerializedName("mcinstantmsg") var enableMessages: Boolean = false
    /**
     * The type is inferred as a non-null Int with a default of 0.
     */
    @SerializedName("mcdocsmaxsize") var documentMaxSize = 0
}
