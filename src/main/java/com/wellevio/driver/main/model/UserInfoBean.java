/*
 * Holds the driver's profile and account figures for display, with no logic of its own.
 */
package com.wellevio.driver.main.model;

/**
 * The driver's own data from driver/user/info. isAuth 1 means certified; msgUnread is the
 * number of unread messages.
 */
public class UserInfoBean {
    /**
     * The service phone number, kept as text.
     */
    private String serviceTel;
    private String avatar;
    private String name;
    private String phone;
    /**
     * This is an int, so a missing field reads as 0, which is not the certified value 1.
     */
    private int isAuth;
    /**
     * A free-text reminder, kept as given.
     */
    private String remind;
    /**
     * The withdrawable balance is kept as text, so no rounding happens in this class.
     */
    private String withdrawBalance;
    /**
     * An int count, so a missing field reads as 0 unread messages.
     */
    private int msgUnread;

    public String getServiceTel() {
        return serviceTel;
    }

    public void setServiceTel(String serviceTel) {
        this.serviceTel = serviceTel;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(int isAuth) {
        this.isAuth = isAuth;
    }

    public String getRemind() {
        return remind;
    }

    public void setRemind(String remind) {
        this.remind = remind;
    }

    public String getWithdrawBalance() {
        return withdrawBalance;
    }

    public void setWithdrawBalance(String withdrawBalance) {
        this.withdrawBalance = withdrawBalance;
    }

    public int getMsgUnread() {
        return msgUnread;
    }

    public void setMsgUnread(int msgUnread) {
        this.msgUnread = msgUnread;
    }
}
