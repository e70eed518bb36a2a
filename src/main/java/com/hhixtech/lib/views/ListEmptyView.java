/*
 * One view whose three states decide which children show. setLoadingState is the single place that
 * applies a state, and setEmptyText and showEmptyButton store their setting and re-apply the
 * current state, so the change shows at once.
 */
package com.hhixtech.lib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The panel a list shows instead of its rows: a spinner while Loading, the message after a Failed
 * load, the empty icon, text and (unless hidden) button for NoData.
 */
public class ListEmptyView extends LinearLayout {
    public enum LoadingState {
        Loading, Failed, NoData
    }

    private final ProgressBar progressBar;
    private final ImageView emptyIcon;
    private final TextView messageText;
    private final TextView emptyButton;
    /**
     * Starts empty, so NoData shows no text until setEmptyText is called.
     */
    private String emptyText = "";
    private boolean emptyButtonShown = true;
    private LoadingState loadingState;

    public ListEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        emptyIcon = new ImageView(context);
        messageText = new TextView(context);
        emptyButton = new TextView(context);
        emptyButton.setText("刷新");
        addView(progressBar);
        addView(emptyIcon);
        addView(messageText);
        addView(emptyButton);
        // Applied in the constructor, so loadingState is never null afterwards; the re-applying
        // setters rely on this.
        setLoadingState(LoadingState.Loading);
    }

    public void setEmptyText(String text) {
        emptyText = text;
        // Re-applies with no message, so while the state is Failed a custom message gives way to
        // the default one.
        setLoadingState(loadingState);
    }

    /**
     * The icon appears only in NoData.
     */
    public void setEmptyBackResource(int resId) {
        emptyIcon.setImageResource(resId);
    }

    public void showEmptyButton(boolean show) {
        emptyButtonShown = show;
        setLoadingState(loadingState);
    }

    public LoadingState getLoadingState() {
        return loadingState;
    }

    public void setLoadingState(LoadingState state) {
        setLoadingState(state, null);
    }

    public void setLoadingState(LoadingState state, String message) {
        loadingState = state;
        progressBar.setVisibility(state == LoadingState.Loading ? VISIBLE : GONE);
        emptyIcon.setVisibility(state == LoadingState.NoData ? VISIBLE : GONE);
        // The button needs both NoData and showEmptyButton(true); it starts out shown.
        emptyButton.setVisibility(state == LoadingState.NoData && emptyButtonShown ? VISIBLE : GONE);
        if (state == LoadingState.Loading) {
            messageText.setText("加载中…");
        } else if (state == LoadingState.Failed) {
            // A null or empty message falls back to the fixed failure text.
            messageText.setText(message == null || message.isEmpty() ? "加载失败，点击重试" : message);
        } else {
            messageText.setText(emptyText);
        }
    }
}
