/*
 * Gives every screen the shared title bar and request cleanup. A subclass calls
 * setContentViewResId from onCreate, after super.onCreate. That wraps its layout under a
 * PageTitleView, binds the annotated fields and runs initView and then initData, so initData can
 * use views found in initView.
 */
package com.hhixtech.lib.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.hhixtech.lib.views.PageTitleView;

import okhttp3.Call;

/**
 * A screen with the title bar above its content. Setting the content binds the views (the
 * _ViewBinding classes) and then runs initView() and initData(). The last request kept in mCommCall
 * is cancelled when the screen is destroyed.
 */
public abstract class BaseActivity extends FragmentActivity {
    protected PageTitleView mPageTitle;
    protected Call mCommCall;
    protected Context app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set from getApplication, so it outlives this activity; it is null until onCreate has
        // run.
        app = getApplication();
    }

    public void setContentViewResId(int layoutResId) {
        // Inflated with no parent, so the layout's own root layout params are dropped; the params
        // added below replace them.
        setContentViewResId(LayoutInflater.from(this).inflate(layoutResId, null));
    }

    public void setContentViewResId(View content) {
        if (!openStatusBar()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mPageTitle = new PageTitleView(this);
        root.addView(mPageTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 gives the content all the height the title bar leaves.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // Binding must follow setContentView so the ids resolve, and must precede initView so the
        // bound fields are already set there.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    /** Lets the view draw under the status bar instead of being laid out below it. */
    public void setUnFitSystemColor(View view) {
        view.setFitsSystemWindows(false);
    }

    /** Whether the status bar stays shown; a screen that returns false runs fullscreen. */
    protected boolean openStatusBar() {
        return true;
    }

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onDestroy() {
        if (mCommCall != null) {
            // Cancelled before super.onDestroy. HttpApiUtils checks isCanceled on the main thread,
            // so a reply still in flight never reaches this destroyed screen.
            mCommCall.cancel();
        }
        super.onDestroy();
    }
}
