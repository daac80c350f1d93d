/*
 * Persists the driver's session in a LitePal table. LitePalSupport supplies save and delete, and
 * each private field maps to a column of that table.
 */
package com.wellevio.driver.login.model;

import org.litepal.crud.LitePalSupport;

/**
 * The driver's stored login, kept through LitePal. At most one row exists: the login deletes the
 * old rows before it saves a new one, and logout deletes them all.
 * <p>
 * U is the session cookie sent with every request, uid the driver's user id, shopCode the
 * statistics shop code. servicePhone is set only when the server refused the login because of too
 * many wrong codes; such a bean is never saved.
 */
public class LoginBean extends LitePalSupport {

    /**
     * Row id, assigned by LitePal on save.
     */
    private long id;
    /**
     * The uppercase name U is part of the column mapping. Renaming the field changes the column,
     * and a stored cookie is then no longer read back.
     */
    private String U;
    private String uid;
    private String phone;
    private String shopCode;
    private String servicePhone;

    /**
     * There is no setter because only LitePal writes id. A bean built in code therefore reads 0
     * until it is saved.
     */
    public long getId() {
        return id;
    }

    public String getU() {
        return U;
    }

    public void setU(String u) {
        U = u;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getShopCode() {
        return shopCode;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }
}
