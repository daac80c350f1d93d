/*
 * Formats millisecond timestamps with a caller-supplied pattern in the Chinese locale, dates a
 * file by its last-modified time, and converts a Date to epoch seconds.
 */
package com.melrenia.wellevio.authsdk.utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    public static  String timeFormat(long timeInMills,String dataFormat){
        // A new formatter is created on every call, so no instance is shared between threads. An
        // invalid pattern throws IllegalArgumentException, and the default time zone applies.
        SimpleDateFormat sdf = new SimpleDateFormat(dataFormat, Locale.CHINA);
        return sdf.format(new Date(timeInMills));
    }

    public static String formatPhotoDate(long timeInMills) {
        return timeFormat(timeInMills,"yyyy-MM-dd");
    }

    public static String formatPhotoDate(String path) {
        File file = new File(path);
        if (file.exists()) {
            long time = file.lastModified();
            return formatPhotoDate(time);
        }
        // A missing file yields this fixed string, not the current date.
        return "1970-01-01";
    }
    public static long getSecondTimestampTwo(Date date){
        // A null date falls back to the current time. Integer division truncates, so 1500 ms
        // becomes 1 second.
        if (null == date) {
            return new Date().getTime()/1000;
        }
        return date.getTime()/1000;
    }
}
