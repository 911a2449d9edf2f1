/*
 * Converts density-independent pixels to whole pixels using the context's display density,
 * rounding to the nearest pixel.
 */
package com.cybenia.utils;

import android.content.Context;
import android.util.TypedValue;

public class MetricsUtils {

    public static int dpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}
