// Stand-in for JsBridge's com.github.lzyzsd.jsbridge.CallBackFunction (jcenter/JitPack only):
// the answer channel handed to a BridgeHandler.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {

    void onCallBack(String data);
}
