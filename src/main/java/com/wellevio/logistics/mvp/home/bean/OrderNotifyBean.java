/*
 * Holds order counters as ints: a total named all and five wait counters whose names match those
 * in CarListBean.BadgeBean, which stores them as strings. Every setter returns this, so the values
 * can be set in one chained expression.
 */
package com.wellevio.logistics.mvp.home.bean;

public class OrderNotifyBean {

    /**
     * all is set on its own and is not computed from the other counters, so nothing in this class
     * keeps it equal to their sum.
     */
    private int all;
    private int waitCheck;
    private int waitTransport;
    private int waitReceive;
    private int waitSubmit;
    private int waitAssign;

    public int getAll() {
        return all;
    }

    public OrderNotifyBean setAll(int all) {
        this.all = all;
        return this;
    }

    public int getWaitCheck() {
        return waitCheck;
    }

    public OrderNotifyBean setWaitCheck(int waitCheck) {
        this.waitCheck = waitCheck;
        return this;
    }

    public int getWaitTransport() {
        return waitTransport;
    }

    public OrderNotifyBean setWaitTransport(int waitTransport) {
        this.waitTransport = waitTransport;
        return this;
    }

    public int getWaitReceive() {
        return waitReceive;
    }

    public OrderNotifyBean setWaitReceive(int waitReceive) {
        this.waitReceive = waitReceive;
        return this;
    }

    public int getWaitSubmit() {
        return waitSubmit;
    }

    public OrderNotifyBean setWaitSubmit(int waitSubmit) {
        this.waitSubmit = waitSubmit;
        return this;
    }

    public int getWaitAssign() {
        return waitAssign;
    }

    public OrderNotifyBean setWaitAssign(int waitAssign) {
        this.waitAssign = waitAssign;
        return this;
    }
}
