package com.norrevex.genesisapp.helpers;

import android.content.Context;
import android.util.TypedValue;

public class DensityUtil {
    /** dp to whole pixels for the context's screen density, rounded to the nearest pixel. */
    public static int dpToPixels(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
