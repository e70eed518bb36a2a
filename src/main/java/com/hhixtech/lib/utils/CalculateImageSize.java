/*
 * Builds sized image addresses by appending query parameters.
 */
package com.hhixtech.lib.utils;

import android.text.TextUtils;

public class CalculateImageSize {
    /** The address of the image at w x h pixels: the size goes along as the w and h parameters. */
    public static String getImageConvery(String url, int w, int h) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // E.g. a.jpg with 100 and 200 gives a.jpg?w=100&h=200; an address that already has a query
        // gets &w=100&h=200.
        return url + (url.contains("?") ? "&" : "?") + "w=" + w + "&h=" + h;
    }
}
