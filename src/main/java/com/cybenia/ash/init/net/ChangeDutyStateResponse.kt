/*
 * Response envelope whose data list holds Session objects for a duty change.
 */
package com.cybenia.ash.init.net

import com.cybenia.ash.init.db.Session

class ChangeDutyStateResponse : DefaultResponse<Session>()
