/*
 * Reply whose data list holds Preferences; PreferencesRequest keeps the first item.
 */
package com.cybenia.ash.init.net

import com.cybenia.ash.init.db.Preferences

class PreferencesResponse : DefaultResponse<Preferences>()
