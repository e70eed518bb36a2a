/*
 * Shows a short toast through the application context, so no activity is needed; call it on the
 * main thread.
 */
package com.hhixtech.lib.utils;

import android.widget.Toast;

import com.hhixtech.lib.base.BaseApplication;

public class ToastUtils {
    public static void show(String message) {
        Toast.makeText(BaseApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
    }
}
