/*
 * A plain ProgressBar offered to the refresh layout as its footer through RefreshFooter, built in
 * code from a context.
 */
package com.hhixtech.lib.views.refresh;

import android.content.Context;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

/** A spinning circle shown below the list while it loads more. */
public class IxCircleFooter extends ProgressBar implements RefreshFooter {
    public IxCircleFooter(Context context) {
        super(context);
    }
}
