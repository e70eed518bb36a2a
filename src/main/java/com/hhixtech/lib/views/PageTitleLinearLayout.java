/*
 * A LinearLayout subclass with no behaviour of its own, inflated from layouts through the
 * two-argument constructor.
 */
package com.hhixtech.lib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The LinearLayout that holds a screen's own title row. */
public class PageTitleLinearLayout extends LinearLayout {
    public PageTitleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
