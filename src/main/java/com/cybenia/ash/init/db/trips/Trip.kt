/*
 * Holds one trip record as Gson maps it from JSON. Each annotated property receives the value of
 * the key named in its @SerializedName, and the Kotlin property name plays no part in that lookup.
 * A key absent from the JSON leaves the property at its initializer: the nullable strings stay
 * null, the non-null Int and Boolean properties stay 0 or false, and documents stays an empty
 * list. No value is parsed or checked here, so dates, times, coordinates, weights and radii all
 * stay raw strings. The id() override gives the record its identity from dspSeq.
 */
package com.cybenia.ash.init.db.trips

import com.cybenia.ash.init.db.IdItem
import com.google.gson.annotations.SerializedName

/**
 * Has a no-argument constructor, so Gson can build the object through it and every initializer
 * below runs before any JSON value is written.
 */
class Trip : IdItem() {

    @SerializedName("sysname")
    var sysName: String? = null

    /**
     * Kept as a String, so a JSON number is stored as its text and must be parsed before any
     * arithmetic.
     */
    @SerializedName("dsp_miles")
    var miles: String? = null

    /**
     * A non-null Int compiles to a primitive field, so a missing or JSON-null key leaves 0. A
     * quoted number such as "42" still reads as 42, but a non-numeric string makes parsing fail.
     */
    @SerializedName("dsp_seq")
    var dspSeq: Int = 0

    @SerializedName("dsp_priority")
    var dspPriority: String? = null

    /**
     * Filled from its own key, separately from the String dspPriority, and nothing here keeps the
     * two consistent.
     */
    @SerializedName("dsp_priority_code")
    var dspPriorityCode: Int = 0

    /**
     * Being a boxed Int?, it becomes null when the JSON holds null for the key, yet stays 0 when
     * the key is absent.
     */
    @SerializedName("dsp_leg_number")
    var legNumber: Int? = 0

    @SerializedName("csn_number")
    var csnNumber: String? = null

    @SerializedName("dsp_csn_seq")
    var dspCsnSeq: String? = null

    @SerializedName("dsp_type")
    var dspType: String? = null

    @SerializedName("dsp_cntr_number")
    var containerNumber: String? = null

    @SerializedName("dsp_ctr_size")
    var containerSize: String? = null

    /**
     * Origin times come from dsp_key_* keys and destination times from dsp_action_* keys. Each is
     * a date string plus from and to time strings, and none are combined or checked for order
     * here.
     */
    @SerializedName("dsp_key_date")
    var originDate: String? = null

    @SerializedName("dsp_key_time")
    var originFromTime: String? = null

    @SerializedName("dsp_key_to_time")
    var originToTime: String? = null

    @SerializedName("dsp_action_date")
    var destDate: String? = null

    @SerializedName("dsp_action_time")
    var destFromTime: String? = null

    @SerializedName("dsp_action_to_time")
    var destToTime: String? = null

    /**
     * Origin properties read the dsp_csr_*, csx_csr_* and csn_csr_* keys. The matching dest
     * properties read the same keys with cse in place of csr.
     */
    @SerializedName("dsp_csr_csx_address1")
    var originAddress1: String? = null

    @SerializedName("dsp_csr_csx_address2")
    var originAddress2: String? = null

    @SerializedName("dsp_csr_ste_code")
    var originState: String? = null

    @SerializedName("dsp_csr_zip")
    var originZip: String? = null

    @SerializedName("dsp_csr_city_name")
    var originCity: String? = null

    @SerializedName("dsp_csr_city_code")
    var originCityCode: String? = null

    @SerializedName("dsp_csr_name")
    var originName: String? = null

    /**
     * Latitude, longitude and coordinates are three independent strings. Nothing derives one from
     * another, so they can disagree.
     */
    @SerializedName("dsp_csr_latitude")
    var originLat: String? = null

    @SerializedName("dsp_csr_longitude")
    var originLon: String? = null

    @SerializedName("dsp_csr_coordinates")
    var originCoordinates: String? = null

    @SerializedName("csx_csr_notes")
    var originNotes: String? = null

    @SerializedName("csx_csr_phone")
    var originPhone: String? = null

    @SerializedName("dsp_csr_radius")
    var originRadius: String? = null

    /**
     * A second set of origin position and radius keys, stored apart from originLat, originLon and
     * originRadius.
     */
    @SerializedName("dsp_csr_qu_latitude")
    var originQULat: String? = null

    @SerializedName("dsp_csr_qu_longitude")
    var originQULon: String? = null

    @SerializedName("dsp_csr_qu_coordinates")
    var originQUCoordinates: String? = null

    @SerializedName("dsp_csr_qu_radius")
    var originQURadius: String? = null

    /**
     * Has no dest counterpart in this class.
     */
    @SerializedName("dsp_csr_ofb_radius")
    var originBoundRadius: String? = null

    @SerializedName("csn_csr_ref")
    var originRef: String? = null

    @SerializedName("dsp_cse_csx_address1")
    var destAddress1: String? = null

    @SerializedName("dsp_cse_csx_address2")
    var destAddress2: String? = null

    @SerializedName("dsp_cse_ste_code")
    var destState: String? = null

    @SerializedName("dsp_cse_zip")
    var destZip: String? = null

    @SerializedName("dsp_cse_city_name")
    var destCity: String? = null

    @SerializedName("dsp_cse_city_code")
    var destCityCode: String? = null

    @SerializedName("dsp_cse_name")
    var destName: String? = null

    @SerializedName("dsp_cse_latitude")
    var destLat: String? = null

    @SerializedName("dsp_cse_longitude")
    var destLon: String? = null

    @SerializedName("dsp_cse_coordinates")
    var destCoordinates: String? = null

    @SerializedName("csx_cse_notes")
    var destNotes: String? = null

    @SerializedName("csx_cse_phone")
    var destPhone: String? = null

    @SerializedName("dsp_cse_radius")
    var destRadius: String? = null

    @SerializedName("dsp_cse_qu_latitude")
    var destQULat: String? = null

    @SerializedName("dsp_cse_qu_longitude")
    var destQULon: String? = null

    @SerializedName("dsp_cse_qu_coordinates")
    var destQUCoordinates: String? = null

    @SerializedName("dsp_cse_qu_radius")
    var destQURadius: String? = null

    @SerializedName("csn_cse_ref")
    var destRef: String? = null

    @SerializedName("dsp_cmb_cntr_number1")
    var container1Number: String? = null

    @SerializedName("dsp_cmb_cntr_number2")
    var container2Number: String? = null

    @SerializedName("dsp_job_cat_code")
    var jobCategoryCode: String? = null

    @SerializedName("job_seq")
    var jobSeq: String? = null

    @SerializedName("dsp_delv_delivery_date")
    var destArrivalDate: String? = null

    @SerializedName("dsp_delv_in_time")
    var destArrivalTime: String? = null

    @SerializedName("dsp_pickup_in_date")
    var originArrivalDate: String? = null

    @SerializedName("dsp_pickup_in_time")
    var originArrivalTime: String? = null

    @SerializedName("dsp_delv_out_date")
    var destDepartureDate: String? = null

    @SerializedName("dsp_delv_out_time")
    var destDepartureTime: String? = null

    /**
     * Key and property names do not pair one to one here: originDepartureDate reads a dsp_delv_*
     * key while originDepartureTime reads dsp_pickup_out_time. Renaming a property never changes
     * which key fills it.
     */
    @SerializedName("dsp_delv_pickup_date")
    var originDepartureDate: String? = null

    @SerializedName("dsp_pickup_out_time")
    var originDepartureTime: String? = null

    @SerializedName("dsp_yard_row")
    var yardRow: String? = null

    @SerializedName("dsp_yard_slot")
    var yardSlot: String? = null

    @SerializedName("dsp_driver_notes")
    var driverNotes: String? = null

    @SerializedName("dsp_driver_notes_only")
    var driverNotesOnly: String? = null

    @SerializedName("dsp_chassis_no")
    var dspChassisNumber: String? = null

    @SerializedName("itm_tare_lb_weight")
    var tareWeight: String? = null

    /**
     * A JSON number such as 42000 is stored as the text "42000", and 42000.0 as "42000.0".
     */
    @SerializedName("itm_lb_weight")
    var weight: String? = null

    @SerializedName("itm_cntr_qty")
    var pieces: String? = null

    @SerializedName("itm_live_load")
    var moveType: String? = null

    @SerializedName("cli_name")
    var customer: String? = null

    @SerializedName("cat_transport_type")
    var transportType: String? = null

    @SerializedName("itm_content")
    var commodity: String? = null

    @SerializedName("csn_job_cat_code")
    var csnJobCanCode: String? = null

    @SerializedName("itm_ctr_type")
    var containerType: String? = null

    /**
     * The upper-case property name has no effect on the JSON key, which the annotation fixes.
     */
    @SerializedName("job_master_bl")
    var BOL: String? = null

    @SerializedName("itm_shipco_sup_code")
    var containerOwnerCarrier: String? = null

    @SerializedName("mc2expweight")
    var expWeight: String? = null

    @SerializedName("mcweighttype")
    var weightType: String? = null

    @SerializedName("mc2catpcwtslmand")
    var mandatoryFieldCategory: String? = null

    @SerializedName("itm_fcl_dmrg_date")
    var lastFreeDay: String? = null

    @SerializedName("itm_fcl_detention_date")
    var perDiemDate: String? = null

    @SerializedName("itm_seal_number")
    var seal: String? = null

    @SerializedName("itm_temperature")
    var gensetTemp: String? = null

    /**
     * A boxed Boolean? stays false when the key is missing but becomes null on an explicit JSON
     * null, so readers must treat null and false apart, for example with == true.
     */
    @SerializedName("itm_is_overweight")
    var overweight: Boolean? = false

    @SerializedName("listofevents")
    var listOfEvents: String? = null

    @SerializedName("dsplastevent")
    var lastEvent: String? = null

    @SerializedName("itm_empty_release")
    var tripRelease: String? = null

    /**
     * Starts as an empty string rather than null, but an explicit JSON null for the key still
     * replaces it with null.
     */
    @SerializedName("workflow")
    var workflow: String? = ""

    /**
     * The flags from here down to otherPartyValidate are primitive Booleans, so a missing or null
     * key leaves false. A JSON string is also accepted and parsed with Boolean.parseBoolean, so
     * "TRUE" reads as true and "yes" reads as false.
     */
    @SerializedName("mc3geofenceautoupdates")
    var geofenceAutoUpdates: Boolean = false

    @SerializedName("statupdqueued")
    var statusQueued: Boolean = false

    @SerializedName("statupdhooked")
    var statusHooked: Boolean = false

    @SerializedName("statupdunhooked")
    var statusUnhooked: Boolean = false

    @SerializedName("statupdqueueddel")
    var statusQueuedDelivery: Boolean = false

    @SerializedName("statupdpuin")
    var statusPickupIn: Boolean = false

    @SerializedName("statupdpupout")
    var statusPickupOut: Boolean = false

    @SerializedName("statupddelin")
    var statusDeliveryIn: Boolean = false

    @SerializedName("statupddvir")
    var statusDeliveryInIr: Boolean = false

    @SerializedName("statupddelout")
    var statusDeliveryOut: Boolean = false

    @SerializedName("skipdlout")
    var skipDeliveryOut: Boolean = false

    @SerializedName("skippuin")
    var skipPickupIn: Boolean = false

    @SerializedName("mc2sigskip")
    var skipSignature: Boolean = false

    @SerializedName("skipallconfirmation")
    var skipAllConfirmation: Boolean = false

    @SerializedName("mc2datetimeenab")
    var dateTimeEnabled: Boolean = false

    @SerializedName("mc2ctrbarcode")
    var showBarcode: Boolean = false

    @SerializedName("mc2bookrefupdexpfcl")
    var bookingUpdate: Boolean = false

    @SerializedName("isfirstfclleg")
    var firstLeg: Boolean = false

    @SerializedName("mc2otherpartydisplay")
    var otherPartyDisplay: Boolean = false

    /**
     * Accepts either order_number or order_no. When both appear, the one Gson reads later in the
     * object is kept, and serialization writes only order_number.
     */
    @SerializedName(value = "order_number", alternate = ["order_no"])
    var orderNumber: String? = null

    @SerializedName("job_booking_ref")
    var booking: String? = null

    @SerializedName("mc2otherpartyvalidate")
    var otherPartyValidate: Boolean = false

    @SerializedName("dsp_appt_number")
    var appointment: String? = null

    @SerializedName("csn_shipper_otp_info")
    var shipperInfo: String? = null

    @SerializedName("csn_consignee_otp_info")
    var consigneeInfo: String? = null

    @SerializedName("liability_note")
    var liabilityNote: String? = null

    @SerializedName("csn_cli_ref")
    var customerRef: String? = null

    /**
     * This flag and the four after it are boxed like overweight, so each can hold null after
     * parsing even though it starts as false.
     */
    @SerializedName("itm_is_genset_reqd")
    var gensetRequired: Boolean? = false

    @SerializedName("hazmat")
    var hazmat: Boolean? = false

    @SerializedName("dspmodchassis")
    var chassisUpdate: Boolean? = false

    @SerializedName("mcchasmand")
    var chassisMandatory: Boolean? = false

    @SerializedName("allowreject")
    var allowReject: Boolean? = false

    var type: Int = 0

    var sortOrder: Int = 0

    /**
     * Starts as an empty ArrayList, so a trip whose JSON lacks documents still exposes a list.
     * When the key is present, Gson builds a fresh list of Document elements.
     */
    @SerializedName("documents")
    var documents: MutableList<Document> = ArrayList()

    /**
     * Uses dspSeq as the identity, so changing dspSeq changes id(). Trips that share a dspSeq,
     * including every trip whose JSON lacked dsp_seq and so holds 0, report the same id.
     */
    override fun id(): Int {
        return dspSeq
    }
}
