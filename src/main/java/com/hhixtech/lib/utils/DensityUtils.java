/*
 * Converts dp to pixels using the display density.
 */
package com.hhixtech.lib.utils;

import android.content.Context;

public class DensityUtils {
    /** dp to whole pixels, rounded. */
    public static int dp2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds the value: 1 dp at density 1.5 gives 2.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
