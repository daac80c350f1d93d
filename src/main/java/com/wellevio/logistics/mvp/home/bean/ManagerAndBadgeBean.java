/*
 * Pairs the manager int with a BadgeBean from CarListBean, so the two can be kept together without
 * the page and list data. It is marked Serializable, and its setters chain.
 */
package com.wellevio.logistics.mvp.home.bean;

import java.io.Serializable;

public class ManagerAndBadgeBean implements Serializable {
    private int manager;
    private CarListBean.BadgeBean mBadgeBean;

    public int getManager() {
        return manager;
    }

    public ManagerAndBadgeBean setManager(int manager) {
        this.manager = manager;
        return this;
    }

    public CarListBean.BadgeBean getBadgeBean() {
        return mBadgeBean;
    }

    public ManagerAndBadgeBean setBadgeBean(CarListBean.BadgeBean mBadgeBean) {
        this.mBadgeBean = mBadgeBean;
        return this;
    }
}
