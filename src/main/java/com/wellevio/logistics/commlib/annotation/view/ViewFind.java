/*
 * Marks a field with one int value, kept at runtime so reflection can read it.
 */
package com.wellevio.logistics.commlib.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewFind {
	int value();
}
