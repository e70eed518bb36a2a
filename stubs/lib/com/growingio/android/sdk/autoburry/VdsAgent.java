// Stand-in for the GrowingIO analytics agent (not served): records nothing.
package com.growingio.android.sdk.autoburry;

import android.view.View;

public class VdsAgent {
    public static void onClick(Object listener, View view) {
    }

    public static void onSetViewVisibility(View view, int visibility) {
    }
}
