package com.wellevio.testsupport;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * Runs a test in Robolectric against the app's manifest, with the backend stand-in (stubs/server) started once
 * on loopback and the app pointed at it through the setting {@code wellevio.server}.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public static final StubServer SERVER;

    static {
        // MultiDex.install (DriverApp.attachBaseContext) only steps aside on a VM version it knows to be
        // multidex-capable; the JVM's own "17.0.x+y" is not one of them.
        System.setProperty("java.vm.version", "2.1.0");
        SERVER = StubServer.start(0);
        System.setProperty("wellevio.server", SERVER.url());
    }

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }
}
