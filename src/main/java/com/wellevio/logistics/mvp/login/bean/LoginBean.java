/*
 * Holds one logged-in account's data: several tokens, name, phone, links and two integer values.
 * Every setter returns the same instance, so a bean can be filled in one chain, e.g. new
 * LoginBean().setId(1).setName(n). Extending LitePalSupport lets LitePal store an instance as a
 * row in its local database, and Serializable lets it go through Java serialization.
 */
package com.wellevio.logistics.mvp.login.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

public class LoginBean extends LitePalSupport implements Serializable {

    /**
     * fastjson reads and writes this field under the JSON key db_id, not id.
     */
    @JSONField(name = "db_id")
    private int id;
    /**
     * Only setU writes this field, and setU also copies the same value into token.
     */
    private String U;
    private String token;
    private String loginToken;
    private String name;
    private String shareUrl;
    private String customService;
    private String phone;
    private String dscToken;
    private int manager;
    private int member;

    public int getId() {
        return id;
    }

    public LoginBean setId(int id) {
        this.id = id;
        return this;
    }

    public String getU() {
        return U;
    }

    // Also keeps token in sync with U
    public LoginBean setU(String u) {
        U = u;
        // Both fields get the same reference, null included, so getU() and getToken() agree until
        // setToken is called.
        token = u;
        return this;
    }

    public String getToken() {
        return token;
    }

    /**
     * Changes token only; U keeps its old value, so after this call getU() and getToken() can
     * return different strings.
     */
    public LoginBean setToken(String token) {
        this.token = token;
        return this;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public LoginBean setLoginToken(String loginToken) {
        this.loginToken = loginToken;
        return this;
    }

    public String getName() {
        return name;
    }

    public LoginBean setName(String name) {
        this.name = name;
        return this;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public LoginBean setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
        return this;
    }

    public String getCustomService() {
        return customService;
    }

    public LoginBean setCustomService(String customService) {
        this.customService = customService;
        return this;
    }

    public String getPhone() {
        return phone;
    }

    public LoginBean setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public int getManager() {
        return manager;
    }

    public LoginBean setManager(int manager) {
        this.manager = manager;
        return this;
    }

    public int getMember() {
        return member;
    }

    public LoginBean setMember(int member) {
        this.member = member;
        return this;
    }

    public String getDscToken() {
        return dscToken;
    }

    public LoginBean setDscToken(String dscToken) {
        this.dscToken = dscToken;
        return this;
    }
}
