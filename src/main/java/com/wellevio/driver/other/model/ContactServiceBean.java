package com.wellevio.driver.other.model;

/**
 * One question (q) and its answer (a) of the service page.
 */
public class ContactServiceBean {
    private String q;
    private String a;

    public String getQ() {
        return q;
    }

    public void setQ(String q) {
        this.q = q;
    }

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }
}
