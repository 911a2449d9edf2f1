/*
 * Turns an error's domain and code into user-facing text for a Context.
 */
package com.cybenia.ash.toolset.data.result.error;

import android.content.Context;

public interface Localizer {
    CharSequence localize(Context context, ErrorDomain errorDomain, long errorCode);
}
