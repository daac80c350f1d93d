/*
 * Marker type that every title configuration passed to HdTitle implements.
 */
package com.wellevio.logistics.base.hdtitle;

public interface HdBaseTitleConfig {
    //如果有什么通用的在这
}
