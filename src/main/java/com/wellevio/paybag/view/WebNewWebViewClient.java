/*
 * Subclasses BridgeWebViewClient, passing the given BridgeWebView straight to the parent
 * constructor and adding nothing else.
 */
package com.wellevio.paybag.view;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

public class WebNewWebViewClient extends BridgeWebViewClient {
    public WebNewWebViewClient(BridgeWebView webView) {
        super(webView);
    }
}
