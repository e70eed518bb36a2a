/*
 * A plain ProgressBar offered to the refresh layout as its header through RefreshHeader, built in
 * code from a context.
 */
package com.hhixtech.lib.views.refresh;

import android.content.Context;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/** A spinning circle shown above the list while it refreshes. */
public class IxCircleHeader extends ProgressBar implements RefreshHeader {
    public IxCircleHeader(Context context) {
        super(context);
    }
}
