/*
 * Holds shared compile-time constants: date and time patterns, retry and timeout counts, service
 * and policy links, intent extra keys, the preference store name and its keys, location and
 * polling intervals, size and quality limits, and feature flags. Every member is a primitive or
 * String static final with a constant initializer, so the Java compiler copies each value into the
 * code that reads it, and every user must be recompiled after one changes. The debug-dependent
 * flags take their value from BuildConfig.DEBUG.
 */
package com.cybenia.ash.init;

public class Constants {

    // Date formats
    public static final String DATE_FORMAT_US_SHORT = "MM/dd/yy";
    /**
     * Year-month-day, a literal T, 24-hour time to the second, then a zone offset; the millisecond
     * variant below adds a three-digit fraction.
     */
    public static final String DATE_FORMAT_ISO_OFFSET = "yyyy-MM-dd'T'HH:mm:ssZZZZZ";
    public static final String DATE_FORMAT_ISO_MILLIS = "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ";
    public static final String DATE_TIME_FORMAT_SECOND = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_TIME_FORMAT_MINUTE = "yyyy-MM-dd HH:mm";
    /**
     * Day-of-week and month names, then a literal GMT and a numeric zone offset; the day and month
     * names depend on the formatter's locale.
     */
    public static final String DATE_FORMAT_HTTP = "EEE MMM dd yyyy HH:mm:ss 'GMT' Z";
    public static final String DATE_FORMAT_DAY = "yyyy-MM-dd";
    public static final String DATE_FORMAT_ISO_OFFSET_ALT = "yyyy-MM-dd'T'HH:mm:ssZZZZZ";
    /**
     * Contains no colons or spaces, only a dash between date and time, so the result can go
     * straight into a file name.
     */
    public static final String FILE_TIMESTAMP_FORMAT = "yyyyMMdd-HHmmss";
    public static final String TIME_FORMAT_HOUR_MINUTE = "HH:mm";

    public static final int MIN_ATTEMPTS = 2;
    public static final int MAX_ATTEMPTS = 6;

    // URLs
    public static final String API_BASE_URL = "https://pipeline.vendor.example/api/wsrv/v2/";
    public static final String PRIVACY_POLICY_URL = "https://www.vendor.example/privacy-and-data-protection-notice/";

    // Extras
    public static final String EXTRA_ID = "com.trinium.extra_id";
    /**
     * Intent extra keys; a reader finds a value only under exactly the text the sender used.
     */
    public static final String EXTRA_SUB_ID = "com.trinium.extra_sub_id";
    public static final String EXTRA_GEO_EVENT_TYPE = "com.trinium.extra.geo_event_type";
    public static final String EXTRA_GEO_SKIP_PROMPT = "com.trinium.extra.geo_skip_prompt";
    public static final String EXTRA_UPDATE_CONTAINER_CHASSIS_MODE = "com.trinium.extra_update_container_chassis_mode";
    public static final String EXTRA_MANUAL_UPDATE_MODE = "com.trinium.extra_manual_update_mode";
    public static final String EXTRA_CONFIRM_MODE = "com.trinium.extra_confirm_mode";

    public static final int TIMEOUT_SECONDS = 30;

    public static final int RETRY_INTERVAL_SECONDS = 15;
    public static final int MAX_RETRIES = 3;

    public static final String STORE_NAME = "store";

    // Preference store and its keys
    public static final String PREFS_DB_NAME = "pref.db";
    /**
     * Keys of entries inside the preference store; renaming one leaves data saved under the old
     * text unreachable through the new key.
     */
    public static final String KEY_LOCATIONS = "PREF_LOCATIONS";
    public static final String KEY_FILES = "PREF_FILES";
    public static final String KEY_SESSION = "PREF_SESSION";
    public static final String KEY_UPDATES = "PREF_UPDATES_2";
    public static final String KEY_PREFERENCES = "PREF_PREFERENCES";
    public static final String KEY_SIGNATURE_TRIP = "PREF_SIGNATURE_TRIP";
    public static final String KEY_ASSIGNED_TRIPS = "PREF_ASSIGNED_TRIPS";
    public static final String KEY_BASE_URL = "PREF_BASE_URL";
    public static final String KEY_LAST_LOGIN = "PREF_LAST_LOGIN";
    public static final String KEY_ACCEPTED_TRIPS = "PREF_ACCEPTED_TRIPS";
    public static final String KEY_COMPANY_ID = "PREF_COMPANY_ID";
    public static final String KEY_ENVIRONMENT = "PREF_ENVIRONMENT";
    public static final String KEY_APP_FOREGROUND = "PREF_APP_FOREGROUND";
    public static final String KEY_APP_LOCKED = "PREF_APP_LOCKED";
    public static final String KEY_FCM_TOKEN = "PREF_FCM_TOKEN";
    public static final String KEY_STATE_ONLINE = "PREF_STATE_ONLINE";
    public static final String KEY_VIEWED_TRIP_IDS = "PREF_VIEWED_TRIP_IDS";
    public static final String KEY_PICKUP_STATE = "PREF_PICKUP_STATE";
    public static final String KEY_ORIGIN_BOUND_STATE = "PREF_ORIGIN_BOUND_STATE";
    public static final String KEY_LOG_STORE = "PREF_LOG_STORE";
    public static final String KEY_MPP_STORE = "PREF_MPP_STORE";
    public static final String KEY_ACTIVE_TRIP_ID = "PREF_ACTIVE_TRIP_ID";
    public static final String KEY_MESSAGES = "PREF_MESSAGES";
    public static final String KEY_GEOFENCE_HISTORY = "PREF_GEOFENCE_HISTORY";
    public static final String KEY_PREV_NO_ACTIVE_TRIP_TIME = "PREF_PREV_NO_ACTIVE_TRIP_TIME";


    /**
     * Millisecond intervals: 1000 * 15 gives 15,000 and 1000 * 60 gives 60,000;
     * FASTEST_INTERVAL_MS reuses the fifteen-second value.
     */
    public static final long INTERVAL_FIFTEEN_SECONDS_MS = 1000 * 15;
    public static final long INTERVAL_FIVE_SECONDS_MS = 1000 * 5;
    public static final long INTERVAL_THIRTY_SECONDS_MS = 1000 * 30;
    public static final long INTERVAL_ONE_MINUTE_LONG_MS = 1000 * 60;
    public static final long FASTEST_INTERVAL_MS = INTERVAL_FIFTEEN_SECONDS_MS;
    public static final float MIN_DISTANCE_METERS = 0.0f;
    /**
     * The product 1000 * 60 * 60 * 24 = 86,400,000 is computed in int before widening to long; it
     * fits under Integer.MAX_VALUE (2,147,483,647), but a larger multiplier would overflow before
     * widening unless one factor is written as a long.
     */
    public static final long ONE_DAY_MS = 1000 * 60 * 60 * 24;

    public static final int MAX_CONNECTIONS = 5;
    public static final int MAX_THREADS = 5;
    /**
     * Same minute as INTERVAL_ONE_MINUTE_LONG_MS, 60,000, but typed int.
     */
    public static final int INTERVAL_ONE_MINUTE_MS = 60 * 1000;
    public static final int MAX_IMAGE_WIDTH = 1920;

    public static final String FONT_BARCODE_FILE = "fre3of9x.ttf";

    public static final int BUFFER_SIZE = 1024;
    /**
     * JPEG quality on the 0 to 100 scale; 95 keeps detail at the cost of larger files.
     */
    public static final int JPEG_QUALITY = 95;

    /**
     * These flags follow BuildConfig.DEBUG, which is false in this release build, so file logging,
     * debug UI and mock locations are all off here.
     */
    public static final boolean LOG_TO_FILE = BuildConfig.DEBUG;
    public static final boolean SHOW_DEBUG_UI = BuildConfig.DEBUG;

    /**
     * Fixed off, whatever the build type.
     */
    public static final boolean ENABLE_ANALYTICS = false;

    public static final boolean ALLOW_MOCK_LOCATION = BuildConfig.DEBUG;
}
