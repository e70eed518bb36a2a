/*
 * A RecyclerView subclass with no behaviour of its own; the two-argument constructor lets layouts
 * inflate it.
 */
package com.hhixtech.lib.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/** The RecyclerView of a screen with a header image above its rows. */
public class HeadPullZoomRecyclerView extends RecyclerView {
    public HeadPullZoomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
