/*
 * Holds the contact-service reply that OtherModelImpl converts from the response's "data" object:
 * question entries and a service phone number, read and written through getter and setter pairs.
 */
package com.wellevio.driver.other.model;

import java.util.List;

public class ContactServiceListBean {

    private List<ContactServiceBean> questions;
    private String serviceTel;

    public List<ContactServiceBean> getQuestions() {
        return questions;
    }

    public void setQuestions(List<ContactServiceBean> questions) {
        this.questions = questions;
    }

    public String getServiceTel() {
        return serviceTel;
    }

    public void setServiceTel(String serviceTel) {
        this.serviceTel = serviceTel;
    }
}
