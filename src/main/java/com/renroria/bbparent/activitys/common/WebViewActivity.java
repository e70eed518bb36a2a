/*
 * Follows BaseActivity's order: onCreate sets the layout, initView finds the WebView, and initData
 * then loads the address from the intent.
 */
package com.renroria.bbparent.activitys.common;

import android.os.Bundle;
import android.webkit.WebView;

import com.hhixtech.lib.base.BaseActivity;
import com.renroria.bbparent.R;

/**
 * Shows the page at the intent's web_url in a WebView.
 */
public class WebViewActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate; it runs initView and initData before it returns.
        setContentViewResId(R.layout.activity_web_view);
    }

    @Override
    protected void initView() {
        webView = findViewById(R.id.web_view);
    }

    @Override
    protected void initData() {
        webView.loadUrl(getIntent().getStringExtra("web_url"));
    }
}
