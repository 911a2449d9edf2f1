/*
 * Envelope whose data list holds the driver Session records.
 */
package com.cybenia.ash.init.net

import com.cybenia.ash.init.db.Session

class DriversResponse : DefaultResponse<Session>()
