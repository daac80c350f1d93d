/*
 * Overloads that report true when the reference itself is null or its referent has been cleared,
 * so both cases are checked in one call.
 */
package com.melrenia.wellevio.authsdk.utils;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

/**
 * 针对弱引用或软引用操作
 */

public class ReferenceUtil {

    /**
     *  检测弱引用是否为null
     */
    public static boolean checkNull(WeakReference reference){
        if ( reference == null || reference.get() == null ){
            return true;
        }
        return false;
    }

    /**
     *  检测软引用是否为null
     */
    public static boolean checkNull(SoftReference reference){
        if ( reference == null || reference.get() == null ){
            return true;
        }
        return false;
    }
}
