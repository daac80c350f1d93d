/*
 * Carries five string values, each set through a setter that returns the same instance for
 * chaining. Nothing here checks, trims or defaults a value, so any field left unset stays null.
 */
package com.wellevio.logistics.mvp.login.bean;

public class ReqGetLoginCode {

    private String name;
    private String type;
    private String token;
    private String sessionid;
    private String sig;

    public String getName() {
        return name;
    }

    public ReqGetLoginCode setName(String name) {
        this.name = name;
        return this;
    }

    public String getType() {
        return type;
    }

    public ReqGetLoginCode setType(String type) {
        this.type = type;
        return this;
    }

    public String getToken() {
        return token;
    }

    public ReqGetLoginCode setToken(String token) {
        this.token = token;
        return this;
    }

    public String getSessionid() {
        return sessionid;
    }

    public ReqGetLoginCode setSessionid(String sessionid) {
        this.sessionid = sessionid;
        return this;
    }

    public String getSig() {
        return sig;
    }

    public ReqGetLoginCode setSig(String sig) {
        this.sig = sig;
        return this;
    }
}
