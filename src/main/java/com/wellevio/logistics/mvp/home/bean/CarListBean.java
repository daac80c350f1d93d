/*
 * Holds one page of car list results: a manager int, paging data, a set of badge counters and the
 * list entries, each a CarListInfoBean. Every field is set and read through plain accessors with
 * no checks, so any reference field stays null until it is assigned.
 */
package com.wellevio.logistics.mvp.home.bean;

import com.wellevio.logistics.commlib.mvp.base.CommonPageBean;

import java.util.List;

public class CarListBean {

    /**
     * Stored as an int with no range check. ManagerAndBadgeBean carries the same kind of int next
     * to a BadgeBean.
     */
    private int manager;
    private CommonPageBean page;
    private BadgeBean badge;
    private List<CarListInfoBean> list;

    public int getManager() {
        return manager;
    }

    /**
     * Setters on this class return this, so a caller can chain setManager, setPage, setList and
     * setBadge in one expression.
     */
    public CarListBean setManager(int manager) {
        this.manager = manager;
        return this;
    }

    public CommonPageBean getPage() {
        return page;
    }

    public CarListBean setPage(CommonPageBean page) {
        this.page = page;
        return this;
    }

    public List<CarListInfoBean> getList() {
        return list;
    }

    public CarListBean setList(List<CarListInfoBean> list) {
        this.list = list;
        return this;
    }

    public BadgeBean getBadge() {
        return badge;
    }

    public CarListBean setBadge(BadgeBean badge) {
        this.badge = badge;
        return this;
    }

    /**
     * The counters are kept as strings, unlike the int fields with the same wait names in
     * OrderNotifyBean. Only setWaitAssign returns this; the other setters return void and so end a
     * chain.
     */
    public static class BadgeBean {

        private String waitAssign;
        private String waitCheck;
        private String waitTransport;
        private String waitReceive;
        private String waitSubmit;

        public String getWaitCheck() {
            return waitCheck;
        }

        public void setWaitCheck(String waitCheck) {
            this.waitCheck = waitCheck;
        }

        public String getWaitTransport() {
            return waitTransport;
        }

        public void setWaitTransport(String waitTransport) {
            this.waitTransport = waitTransport;
        }

        public String getWaitReceive() {
            return waitReceive;
        }

        public void setWaitReceive(String waitReceive) {
            this.waitReceive = waitReceive;
        }

        public String getWaitSubmit() {
            return waitSubmit;
        }

        public void setWaitSubmit(String waitSubmit) {
            this.waitSubmit = waitSubmit;
        }

        public String getWaitAssign() {
            return waitAssign;
        }

        public BadgeBean setWaitAssign(String waitAssign) {
            this.waitAssign = waitAssign;
            return this;
        }
    }
}
