/*
 * Bridge-aware web view client that adds no behavior to its base class.
 */
package com.wellevio.logistics.base;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

public class WebNewWebViewClient extends BridgeWebViewClient {

    public WebNewWebViewClient(BridgeWebView webView) {
        super(webView);
    }


}
