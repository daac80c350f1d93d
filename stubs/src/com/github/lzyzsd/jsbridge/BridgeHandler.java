// Stand-in for JsBridge's com.github.lzyzsd.jsbridge.BridgeHandler (jcenter/JitPack only):
// a Java handler the page calls by name; it may answer through function.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
