package com.norrevex.genesisapp.shared;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.helpers.Constants;

/**
 * Shows a web page (such as the privacy policy) under a toolbar. The extras Constants.titleParam
 * and Constants.urlParam give the title and the page.
 */
public class GenesisWebActivity extends GenesisBaseActivity {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_genesis_web);
        setupToolbarWithTitle(getIntent().getStringExtra(Constants.titleParam), true);

        WebView webView = findViewById(R.id.genesisWebView);
        // Links open inside this screen rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);

        String url = getIntent().getStringExtra(Constants.urlParam);
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
