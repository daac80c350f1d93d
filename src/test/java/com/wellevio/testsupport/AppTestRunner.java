/*
 * Configures Robolectric runs for the whole suite. A static block fixes the VM version and starts
 * one stub server per JVM, keeping its URL in the system property that serverUrl returns. Before
 * each test, four statics inside the sandbox are reset by reflection. After each test,
 * Screens.closeAll runs inside the sandbox's class loader before Robolectric's own teardown.
 */
package com.wellevio.testsupport;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import stubserver.StubServer;

/**
 * Runs a test in Robolectric against the app's manifest, with the backend stand-in (stubs/server) started once per
 * JVM on loopback and the app pointed at it through the setting {@code wellevio.server}.
 */
public class AppTestRunner extends RobolectricTestRunner {

    static {
        // MultiDex.install (DriverApp.attachBaseContext) only steps aside on a VM version it knows to be
        // multidex-capable; the JVM's own "17.0.x+y" is not one of them.
        System.setProperty("java.vm.version", "2.1.0");
        // Robolectric loads this class again inside its sandbox: the server is started by the first load only.
        if (System.getProperty("wellevio.server") == null) {
            // System properties are shared by both loads of this class, which is how the sandboxed
            // copy finds the address without starting a second server.
            System.setProperty("wellevio.server", StubServer.start(0).url());
        }
    }

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    /**
     * The sandbox keeps the app's statics from test to test, where a real start would begin afresh: the double-tap
     * guard's last tap would make a fresh test's first tap look like a second one, a permission prompt that a test
     * left unanswered would hold AndPermission's one request queue, earlier tests' screens would still be
     * subscribed to the event bus, and FileProvider would still map its roots to an earlier test's folders.
     * Each test starts without them.
     */
    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        super.beforeTest(sandbox, method, bootstrappedMethod);
        // Fields are reached through sandbox.bootstrappedClass because the app runs on the
        // sandbox's copies of these classes; the test's own copies would not affect it. A value of
        // -1 clears the last tap time.
        Field last = sandbox.bootstrappedClass(com.wellevio.driver.util.ViewUtils.class).getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -1);
        Field queue = sandbox.bootstrappedClass(com.yanzhenjie.permission.bridge.RequestManager.class).getDeclaredField("sManager");
        queue.setAccessible(true);
        queue.set(null, null);
        Field bus = sandbox.bootstrappedClass(org.greenrobot.eventbus.EventBus.class).getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // EventBus.getDefault builds a new instance when defaultInstance is null, so screens
        // subscribed in earlier tests drop out of the bus.
        bus.set(null, null);
        // The root cache is emptied in place, and the field keeps the same map.
        Field roots = sandbox.bootstrappedClass(android.support.v4.content.FileProvider.class).getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    /** Each test ends what it left running before Robolectric takes its application down (Screens.closeAll). */
    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        try {
            // closeAll is looked up through the test method's class loader so that the sandbox's
            // copy of Screens runs, the one that sees the app's activities and looper.
            Class.forName(Screens.class.getName(), true, bootstrappedMethod.getDeclaringClass().getClassLoader())
                    .getMethod("closeAll").invoke(null);
        } catch (ReflectiveOperationException e) {
            // A reflection failure is rethrown unchecked, and the finally block still runs
            // Robolectric's teardown.
            throw new IllegalStateException(e);
        } finally {
            super.afterTest(method, bootstrappedMethod);
        }
    }

    /** The stub server's address, ending in "/". */
    public static String serverUrl() {
        return System.getProperty("wellevio.server");
    }
}
