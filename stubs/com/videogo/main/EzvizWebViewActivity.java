// Stands in for the camera SDK's web activity: shows the cloud's page that WebRequest builds
package com.videogo.main;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.videogo.openapi.ApiUrls;
import com.videogo.openapi.request.api.WebRequest;

public class EzvizWebViewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the SDK is not up yet (permissions not granted)
        if (ApiUrls.getInstance() == null) {
            finish();
            return;
        }
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(ApiUrls.getInstance().getSecondaryBaseUrl() + "/oauth/authorize" + WebRequest.getReqData());
    }
}
