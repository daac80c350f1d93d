/*
 * Carries one integer count, set by the constructor and read directly.
 */
package com.wellevio.logistics.business.hotorder.bean;

public class HotOrderCountBadgeBean {
    public int count;

    public HotOrderCountBadgeBean(int count) {
        this.count = count;
    }
}
