/*
 * Fills annotated fields with views and binds annotated methods as view listeners by reflection,
 * for activities and support fragments. The one-argument activity form sets the layout from
 * @ContentView, then fills @ViewFind fields through the activity's findViewById, then wires
 * @ViewEvents methods. That order matters because the views exist only once the content view is
 * set. The forms that take a View search that view instead. Only members declared on the runtime
 * class itself are scanned, and caught reflective exceptions are printed while the loop goes on.
 */
package com.wellevio.logistics.commlib.annotation;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import com.wellevio.logistics.commlib.annotation.view.ContentView;
import com.wellevio.logistics.commlib.annotation.view.EventsBase;
import com.wellevio.logistics.commlib.annotation.view.ViewEvents;
import com.wellevio.logistics.commlib.annotation.view.ViewFind;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class AnnotationUtils {

    public static void injectView(Activity activity) {
        Class<? extends Activity> clazz = activity.getClass();
        // The content view must be set before the lookups below, or findViewById returns null and
        // the fields stay null.
        injectContentView(activity, clazz);
        injectViewFind(activity, clazz);
        injectViewEvents(activity, clazz);
    }

    /**
     * For an activity whose views are already inflated into view; no content view is set here.
     */
    public static void injectView(Activity activity, View view) {
        Class<? extends Activity> clazz = activity.getClass();
        injectViewFind(activity, clazz, view);
        injectViewEvents(activity, clazz, view);
    }

    public static void injectView(Fragment fragment, View view) {
        Class<? extends Fragment> clazz = fragment.getClass();
        injectViewFind(fragment, clazz, view);
        injectViewEvents(fragment, clazz, view);
    }


    public static void injectContentView(Activity activity, Class<? extends Activity> clazz) {
        if (clazz.isAnnotationPresent(ContentView.class)) {
            ContentView contentView = clazz.getAnnotation(ContentView.class);
            int contentViewId = contentView.value();
            try {
                Method setContentView = clazz.getMethod("setContentView", int.class);
                setContentView.setAccessible(true);
                setContentView.invoke(activity, contentViewId);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    public static void injectViewFind(Activity activity, Class<? extends Activity> clazz) {
        // getDeclaredFields includes private fields of this class only, so annotated fields of a
        // superclass are never injected.
        Field[] declaredFields = clazz.getDeclaredFields();
        for (Field field : declaredFields) {
            if (field.isAnnotationPresent(ViewFind.class)) {
                ViewFind viewFind = field.getAnnotation(ViewFind.class);
                int viewFindId = viewFind.value();
                try {
                    // Each field gets whatever findViewById returns, so an id missing from the
                    // layout leaves the field null without any error.
                    Method findViewById = clazz.getMethod("findViewById", int.class);
                    findViewById.setAccessible(true);
                    Object view = findViewById.invoke(activity, viewFindId);
                    field.setAccessible(true);
                    field.set(activity, view);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void injectViewFind(Fragment fragment, Class<? extends Fragment> clazz, View view) {
        Field[] declaredFields = clazz.getDeclaredFields();
        for (Field field : declaredFields) {
            if (field.isAnnotationPresent(ViewFind.class)) {
                ViewFind viewFind = field.getAnnotation(ViewFind.class);
                int viewFindId = viewFind.value();
                try {
                    // Exception is caught broadly here, so a wrong field type or a null root view
                    // is printed and the next field is tried.
                    field.setAccessible(true);
                    field.set(fragment, view.findViewById(viewFindId));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void injectViewFind(Activity activity, Class<? extends Activity> clazz, View view) {
        Field[] declaredFields = clazz.getDeclaredFields();
        for (Field field : declaredFields) {
            if (field.isAnnotationPresent(ViewFind.class)) {
                ViewFind viewFind = field.getAnnotation(ViewFind.class);
                int viewFindId = viewFind.value();
                try {
                    field.setAccessible(true);
                    // Same as the fragment form, but the field is written on the activity while
                    // ids resolve under view.
                    field.set(activity, view.findViewById(viewFindId));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public static void injectViewEvents(Activity activity, Class<? extends Activity> clazz) {
        Method[] declaredMethods = clazz.getDeclaredMethods();
        for (Method method : declaredMethods) {
            if (method.isAnnotationPresent(ViewEvents.class)) {
                ViewEvents eventsAnnotaion = method.getAnnotation(ViewEvents.class);
                int[] viewIds = eventsAnnotaion.value();

                // The wiring details come from @EventsBase on the ViewEvents annotation type
                // itself: the setter name, the listener interface and its callback name. This line
                // is outside the try, so without that meta-annotation eventsBase is null and the
                // next line throws.
                EventsBase eventsBase = eventsAnnotaion.annotationType().getAnnotation(EventsBase.class);
                String listenerSetter = eventsBase.listenerSetter();
                Class<?> listenerType = eventsBase.listenerType();
                String methodName = eventsBase.methodName();

                DynamicHandler handler = new DynamicHandler(activity);
                // The proxy implements listenerType and routes every call on it to handler.invoke.
                // The handler is built on the activity and is given the callback name paired with
                // the annotated method.
                Object listener = Proxy.newProxyInstance(listenerType.getClassLoader(), new Class<?>[]{listenerType}, handler);
                handler.addMethod(methodName, method);
                for (int viewId : viewIds) {
                    try {
                        Method findViewById = clazz.getMethod("findViewById", int.class);
                        findViewById.setAccessible(true);
                        View view = (View) findViewById.invoke(activity, viewId);
                        // getMethod needs a public method on the view's runtime class whose
                        // parameter type is exactly listenerType. A null view from findViewById
                        // makes view.getClass() throw a NullPointerException, which these catch
                        // clauses don't cover.
                        Method setLisenerMethod = view.getClass().getMethod(listenerSetter, listenerType);
                        setLisenerMethod.setAccessible(true);
                        setLisenerMethod.invoke(view, listener);
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }


    /**
     * Fragment form: ids are looked up inside the given root view, while the proxy's handler is
     * built on the fragment.
     */
    public static void injectViewEvents(Fragment fragment, Class<? extends Fragment> clazz, View view) {
        Method[] declaredMethods = clazz.getDeclaredMethods();
        for (Method method : declaredMethods) {
            if (method.isAnnotationPresent(ViewEvents.class)) {
                ViewEvents eventsAnnotaion = method.getAnnotation(ViewEvents.class);
                int[] viewIds = eventsAnnotaion.value();

                EventsBase eventsBase = eventsAnnotaion.annotationType().getAnnotation(EventsBase.class);
                String listenerSetter = eventsBase.listenerSetter();
                Class<?> listenerType = eventsBase.listenerType();
                String methodName = eventsBase.methodName();

                DynamicHandler handler = new DynamicHandler(fragment);
                Object listener = Proxy.newProxyInstance(listenerType.getClassLoader(), new Class<?>[]{listenerType}, handler);
                handler.addMethod(methodName, method);
                for (int viewId : viewIds) {
                    try {
                        // findViewById is called reflectively on the root view, so ids are
                        // searched in view and its descendants rather than in an activity.
                        Method findViewById = view.getClass().getMethod("findViewById", int.class);
                        findViewById.setAccessible(true);
                        View targetView = (View) findViewById.invoke(view, viewId);
                        Method setLisenerMethod = targetView.getClass().getMethod(listenerSetter, listenerType);
                        setLisenerMethod.setAccessible(true);
                        setLisenerMethod.invoke(targetView, listener);
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }


    /**
     * Activity form for an already inflated view: ids resolve under view, while the proxy's
     * handler is built on the activity.
     */
    public static void injectViewEvents(Activity activity, Class<? extends Activity> clazz, View view) {
        Method[] declaredMethods = clazz.getDeclaredMethods();
        for (Method method : declaredMethods) {
            if (method.isAnnotationPresent(ViewEvents.class)) {
                ViewEvents eventsAnnotaion = method.getAnnotation(ViewEvents.class);
                int[] viewIds = eventsAnnotaion.value();

                EventsBase eventsBase = eventsAnnotaion.annotationType().getAnnotation(EventsBase.class);
                String listenerSetter = eventsBase.listenerSetter();
                Class<?> listenerType = eventsBase.listenerType();
                String methodName = eventsBase.methodName();

                DynamicHandler handler = new DynamicHandler(activity);
                Object listener = Proxy.newProxyInstance(listenerType.getClassLoader(), new Class<?>[]{listenerType}, handler);
                handler.addMethod(methodName, method);
                for (int viewId : viewIds) {
                    try {
                        Method findViewById = view.getClass().getMethod("findViewById", int.class);
                        findViewById.setAccessible(true);
                        View targetView = (View) findViewById.invoke(view, viewId);
                        Method setLisenerMethod = targetView.getClass().getMethod(listenerSetter, listenerType);
                        setLisenerMethod.setAccessible(true);
                        setLisenerMethod.invoke(targetView, listener);
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }


}
