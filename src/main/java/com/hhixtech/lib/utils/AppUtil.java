/*
 * Supplies the video cache folder under the app's cache directory and the privacy page's relative
 * path.
 */
package com.hhixtech.lib.utils;

import android.content.Context;

import com.hhixtech.lib.base.BaseApplication;

import java.io.File;

public class AppUtil {
    public static File getVideoCacheDir() {
        // Only builds the File without creating the folder, and needs BaseApplication's instance
        // to be set.
        return new File(BaseApplication.getInstance().getCacheDir(), "video");
    }

    /** The privacy page's path on the web host. */
    public static String getPrivacyUrl(Context context) {
        return "agreement/privacy";
    }
}
