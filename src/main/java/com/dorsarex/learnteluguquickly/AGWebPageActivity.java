package com.dorsarex.learnteluguquickly;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page given in the "url" extra; without one the view stays empty.
 */
public class AGWebPageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page);

        WebView aw_wvPage = (WebView) findViewById(R.id.aw_wvPage);
        // Links open in this view instead of an outside browser.
        aw_wvPage.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            aw_wvPage.loadUrl(url);
        }
    }
}
