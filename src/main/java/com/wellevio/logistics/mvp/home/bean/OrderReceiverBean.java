/*
 * Describes one person who can be picked for an order: name, phone, id card text, a numeric id,
 * three role flags and a selection mark. Each setter returns this for chaining.
 */
package com.wellevio.logistics.mvp.home.bean;

public class OrderReceiverBean {

    private String name;
    private String phone;
    private String idcard;
    private int id;
    /**
     * The three role_ fields are separate ints, so one person can carry several of them at once.
     * This class gives their values no meaning.
     */
    private int role_yc;
    private int role_sj;
    private int role_jf;
    /**
     * selected is an int rather than a boolean and holds 0 until it is set.
     */
    private int selected;

    public String getName() {
        return name;
    }

    public OrderReceiverBean setName(String name) {
        this.name = name;
        return this;
    }

    public String getPhone() {
        return phone;
    }

    public OrderReceiverBean setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public String getIdcard() {
        return idcard;
    }

    public OrderReceiverBean setIdcard(String idcard) {
        this.idcard = idcard;
        return this;
    }

    public int getId() {
        return id;
    }

    public OrderReceiverBean setId(int id) {
        this.id = id;
        return this;
    }

    public int getRole_yc() {
        return role_yc;
    }

    public OrderReceiverBean setRole_yc(int role_yc) {
        this.role_yc = role_yc;
        return this;
    }

    public int getRole_sj() {
        return role_sj;
    }

    public OrderReceiverBean setRole_sj(int role_sj) {
        this.role_sj = role_sj;
        return this;
    }

    public int getRole_jf() {
        return role_jf;
    }

    public OrderReceiverBean setRole_jf(int role_jf) {
        this.role_jf = role_jf;
        return this;
    }

    public int getSelected() {
        return selected;
    }

    public OrderReceiverBean setSelected(int selected) {
        this.selected = selected;
        return this;
    }
}
