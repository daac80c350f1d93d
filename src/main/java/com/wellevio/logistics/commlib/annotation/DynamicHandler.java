/*
 * Calls are matched to targets by callback name alone, so listener methods of the same name,
 * whatever their parameters, all reach one target method. A call with no registered name, or one
 * made after the target has been collected, does nothing and returns null.
 */
package com.wellevio.logistics.commlib.annotation;

import android.app.Activity;
import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Handler behind the listener proxies of AnnotationUtils. A listener callback whose name was
 * added with addMethod is sent to the annotated method of the target (activity or fragment),
 * with the callback's arguments. The target is held weakly, so a listener left on a view does not
 * keep a finished screen alive.
 */
public class DynamicHandler implements InvocationHandler {

    private final WeakReference<Object> handlerRef;
    /**
     * Keyed by listener method name. Adding the same name again replaces the earlier target.
     */
    private final HashMap<String, Method> methodMap = new HashMap<>(1);

    public DynamicHandler(Activity activity) {
        this.handlerRef = new WeakReference<Object>(activity);
    }

    public DynamicHandler(Fragment fragment) {
        this.handlerRef = new WeakReference<Object>(fragment);
    }

    public void addMethod(String name, Method method) {
        methodMap.put(name, method);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // The proxy's own Object methods answer for the proxy itself.
        if (method.getDeclaringClass() == Object.class) {
            String name = method.getName();
            if ("equals".equals(name)) {
                // Equality and hash code use the proxy's identity, so a proxy equals only itself.
                return proxy == args[0];
            } else if ("hashCode".equals(name)) {
                return System.identityHashCode(proxy);
            } else if ("toString".equals(name)) {
                return "DynamicHandler proxy " + methodMap.keySet();
            }
            // Any other Object method returns null.
            return null;
        }
        Object handler = handlerRef.get();
        if (handler == null) {
            // The screen has been collected, so the call is dropped.
            return null;
        }
        Method target = methodMap.get(method.getName());
        if (target == null) {
            return null;
        }
        // Makes private annotated methods callable.
        target.setAccessible(true);
        try {
            // The arguments are passed through unchanged, so the annotated method's parameters
            // must match the callback's. For onClick, that is one View.
            return target.invoke(handler, args);
        } catch (InvocationTargetException e) {
            // Rethrows what the annotated method threw, as a direct call would.
            throw e.getTargetException();
        }
    }
}
