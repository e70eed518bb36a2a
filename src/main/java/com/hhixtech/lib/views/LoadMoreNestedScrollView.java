/*
 * Detects the bottom on every scroll change. The caller must setLoading(true) when loading starts
 * and false when it ends, or the listener fires again on each further scroll at the bottom.
 */
package com.hhixtech.lib.views;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * Calls its listener when scrolled to the bottom while load is enabled and it is not loading.
 */
public class LoadMoreNestedScrollView extends NestedScrollView {
    public interface OnScrollToBottomListener {
        void onScrollBottomListener(boolean loadingState);
    }

    private OnScrollToBottomListener listener;
    private boolean loading;
    private boolean enableLoad = true;

    public LoadMoreNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollToBottomLintener(OnScrollToBottomListener listener) {
        this.listener = listener;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setEnableLoad(boolean enableLoad) {
        this.enableLoad = enableLoad;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // canScrollVertically(1) is false once no more content lies below.
        if (listener != null && enableLoad && !loading && !canScrollVertically(1)) {
            // The argument is always false here, since the guard above requires !loading.
            listener.onScrollBottomListener(loading);
        }
    }
}
