/*
 * Meta-annotation, kept at runtime, that describes an event binding: the listener type, the
 * callback method name, and the setter linking them.
 */
package com.wellevio.logistics.commlib.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.ANNOTATION_TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface EventsBase {
	
// 监听器类型
		Class listenerType();	
// 监听器类中需要被调用的TAT
		String methodName();
//监听器类和事件之间的关联（setOnClickListener）
		String listenerSetter();
}
