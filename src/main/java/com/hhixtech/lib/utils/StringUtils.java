/*
 * Null-tolerant text helpers, and string resources read through the application.
 */
package com.hhixtech.lib.utils;

import com.hhixtech.lib.base.BaseApplication;

public class StringUtils {
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** The number in the text, or 0 when it is not one. */
    public static int fromStringToInt(String text) {
        // Catching RuntimeException covers null text as well as bad numbers: " 42 " gives 42,
        // while "4.2" and "3000000000" give 0.
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The number in the text, or 0 when it is not one. */
    public static long fromStringToLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static String getString(int res) {
        // Needs BaseApplication.getInstance to be set.
        return BaseApplication.getInstance().getString(res);
    }
}
