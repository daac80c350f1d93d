// Stand-in for JsBridge's com.github.lzyzsd.jsbridge.BridgeWebView (jcenter/JitPack only):
// a WebView with Java handlers registered by name. The page calls them through
// window.WebViewJavascriptBridge.callHandler(name, data, callback), which BridgeWebViewClient
// installs when a page has loaded; Java code can call them with invokeHandler.
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {

    /** Name of the Java object the page script reaches the handlers through. */
    static final String NATIVE_INTERFACE = "WebViewJavascriptBridgeNative";

    private final Map<String, BridgeHandler> messageHandlers = new HashMap<String, BridgeHandler>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeBridge(), NATIVE_INTERFACE);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    /** Registers handler under handlerName, replacing an earlier one. */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handlerName != null && handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    /**
     * Calls the handler registered under handlerName with data; its answer goes to function
     * (which may be null). Returns false when no handler has that name.
     */
    public boolean invokeHandler(String handlerName, String data, CallBackFunction function) {
        // invokeHandler belongs to this stub only. The library's callHandler(name, data, callback)
        // calls a handler registered by the page, which this stub cannot do, and the library falls
        // back to a default handler for unknown names.
        BridgeHandler handler = messageHandlers.get(handlerName);
        if (handler == null) {
            return false;
        }
        handler.handler(data, function != null ? function : new CallBackFunction() {
            @Override
            public void onCallBack(String ignored) {
            }
        });
        return true;
    }

    /** Sends a handler's answer back to the page callback with the given id. */
    private void respondToPage(String callbackId, String data) {
        String script = "window.WebViewJavascriptBridge && WebViewJavascriptBridge._respond("
                + JSONObject.quote(callbackId) + "," + JSONObject.quote(data == null ? "" : data) + ");";
        evaluateJavascript(script, null);
    }

    /** The script object the page uses; its calls arrive on a WebView thread. */
    private final class NativeBridge {
        @JavascriptInterface
        public void call(final String handlerName, final String data, final String callbackId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    invokeHandler(handlerName, data, TextUtils.isEmpty(callbackId) ? null : new CallBackFunction() {
                        @Override
                        public void onCallBack(String response) {
                            respondToPage(callbackId, response);
                        }
                    });
                }
            });
        }
    }
}
