// Stand-in for XUpdate's com.xuexiang.xupdate.XUpdate (JitPack library, not on Maven Central):
// keeps the IUpdateHttpService the app registers and builds UpdateManagers that download through it.
package com.xuexiang.xupdate;

import android.app.Application;
import android.content.Context;

import com.xuexiang.xupdate.proxy.IUpdateHttpService;

public class XUpdate {

    private static volatile XUpdate sInstance;

    private Application mContext;
    private boolean mDebug;
    private IUpdateHttpService mIUpdateHttpService;

    private XUpdate() {
    }

    public static XUpdate get() {
        if (sInstance == null) {
            synchronized (XUpdate.class) {
                if (sInstance == null) {
                    sInstance = new XUpdate();
                }
            }
        }
        return sInstance;
    }

    public void init(Application application) {
        mContext = application;
    }

    public XUpdate debug(boolean isDebug) {
        mDebug = isDebug;
        return this;
    }

    public XUpdate setIUpdateHttpService(IUpdateHttpService updateHttpService) {
        mIUpdateHttpService = updateHttpService;
        return this;
    }

    public static UpdateManager.Builder newBuild(Context context) {
        return new UpdateManager.Builder(context);
    }

    Application getContext() {
        return mContext;
    }

    boolean isDebug() {
        return mDebug;
    }

    IUpdateHttpService getIUpdateHttpService() {
        return mIUpdateHttpService;
    }
}
