/*
 * Carries one worker's details as a mutable object: name, phone, id, idcard, the A and B idcard
 * fields with their S and L companions, and three integer role fields. Each setter returns the
 * object itself, so an edit can be written as one chain of calls. Every String field except id
 * starts as an empty string, and its setter turns a null argument into an empty string. The role
 * fields start at 0, and their setters store whatever int they are given.
 */
package com.wellevio.logistics.mvp.workermanage.bean;

public class WorkerInfotBean {

    /**
     * id :
     * idcard : 123456
     * idcardA : 当前车型
     * idcardAS : 58ec0718795fa%2C58ec0718b5bc8
     * idcardAL : 2017-04-14%2F58ec0718795fa.%2C2017-04-14%2F58ec0718b5bc8.
     * idcardB : 计划车型
     * idcardBS : 58ec0718c002b%2C58ec0718ce8c2
     * idcardBL : 2017-04-14%2F58ec0718c002b.%2C2017-04-14%2F58ec0718ce8c2.
     */


    private String name = "";
    /**
     * The empty-string defaults on these fields let a freshly built object be read without null
     * checks, as long as only the setters in this class write them.
     */
    private String phone = "";
    /**
     * Unlike the other String fields, id has no default, and setId stores a null argument as
     * given.
     */
    private String id;
    private String idcard = "";
    private String idcardA = "";
    private String idcardAS = "";
    private String idcardAL = "";
    private String idcardB = "";
    private String idcardBS = "";
    private String idcardBL = "";
    /**
     * role_yc : 0
     * role_sj : 1
     * role_jf : 0
     */

    private int role_yc;
    /**
     * role_sj, like role_yc and role_jf, is a plain int that defaults to 0. The three names match
     * the role_yc, role_sj and role_jf form fields of Api.editWorker and Api.addWorker.
     */
    private int role_sj;
    private int role_jf;

    public String getName() {
        return name;
    }

    public WorkerInfotBean setName(String name) {
        // Null becomes an empty string. Every String setter in this class follows the same rule
        // except setId.
        this.name = name == null ? "" : name;
        return this;
    }

    public String getPhone() {
        return phone;
    }

    public WorkerInfotBean setPhone(String phone) {
        this.phone = phone == null ? "" : phone;
        return this;
    }

    public String getId() {
        return id;
    }

    public WorkerInfotBean setId(String id) {
        // A null id is kept as null here rather than turned into an empty string.
        this.id = id;
        return this;
    }

    public String getIdcard() {
        return idcard;
    }

    public WorkerInfotBean setIdcard(String idcard) {
        this.idcard = idcard == null ? "" : idcard;
        return this;
    }

    public String getIdcardAS() {
        return idcardAS;
    }

    public WorkerInfotBean setIdcardAS(String idcardAS) {
        this.idcardAS = idcardAS == null ? "" : idcardAS;
        return this;
    }

    public String getIdcardAL() {
        return idcardAL;
    }

    public WorkerInfotBean setIdcardAL(String idcardAL) {
        this.idcardAL = idcardAL == null ? "" : idcardAL;
        return this;
    }

    public String getIdcardBS() {
        return idcardBS;
    }

    public WorkerInfotBean setIdcardBS(String idcardBS) {
        this.idcardBS = idcardBS == null ? "" : idcardBS;
        return this;
    }

    public String getIdcardBL() {
        return idcardBL;
    }

    public WorkerInfotBean setIdcardBL(String idcardBL) {
        this.idcardBL = idcardBL == null ? "" : idcardBL;
        return this;
    }

    public String getIdcardA() {
        return idcardA;
    }

    public WorkerInfotBean setIdcardA(String idcardA) {
        this.idcardA = idcardA == null ? "" : idcardA;
        return this;
    }

    public String getIdcardB() {
        return idcardB;
    }

    public WorkerInfotBean setIdcardB(String idcardB) {
        this.idcardB = idcardB == null ? "" : idcardB;
        return this;
    }

    public int getRole_yc() {
        return role_yc;
    }

    public WorkerInfotBean setRole_yc(int role_yc) {
        this.role_yc = role_yc;
        return this;
    }

    public int getRole_sj() {
        return role_sj;
    }

    public WorkerInfotBean setRole_sj(int role_sj) {
        this.role_sj = role_sj;
        return this;
    }

    public int getRole_jf() {
        return role_jf;
    }

    public WorkerInfotBean setRole_jf(int role_jf) {
        this.role_jf = role_jf;
        return this;
    }
}
