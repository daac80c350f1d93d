/*
 * Annotation that marks a method as the click handler for the listed view ids. EventsBase names
 * the listener type, setter and callback that AnnotationUtils wires up.
 */
package com.wellevio.logistics.commlib.annotation.view;

import android.view.View;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Methods only, kept at runtime. AnnotationUtils sets one View.OnClickListener on every listed
 * view id; a click calls the annotated method with the clicked view.
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@EventsBase(listenerType = View.OnClickListener.class, listenerSetter = "setOnClickListener", methodName = "onClick")
public @interface ViewEvents {
	// The view ids that each get the listener. A method can list several ids.
	int[] value();
}
