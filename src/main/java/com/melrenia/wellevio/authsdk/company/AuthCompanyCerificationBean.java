/*
 * Holds one company certification result: a set of status-like strings, a list of key-value rows
 * and a nested manager record. All of them are passed in through the constructor and can be
 * changed later through setters. No accessor checks or copies its value, so callers share the same
 * list and manager objects that the bean holds.
 */
package com.melrenia.wellevio.authsdk.company;

import java.util.HashMap;
import java.util.List;

public class AuthCompanyCerificationBean {

    private String enable;
    private String status;
    private String footer;
    private String footer1;
    private String reject;
    /**
     * Each row maps string keys to arbitrary objects. The bean neither builds nor reads these
     * rows, so their keys are set by whoever fills the list.
     */
    private List<HashMap<String, Object>> result;
    private CompanyManager manager;

    /**
     * Stores each argument as given, including nulls and the same list instance, so later changes
     * to that list show through getResult.
     */
    public AuthCompanyCerificationBean(String enable, String status, String footer, String footer1, String reject, List<HashMap<String, Object>> result, CompanyManager manager) {
        this.enable = enable;
        this.status = status;
        this.footer = footer;
        this.footer1 = footer1;
        this.reject = reject;
        this.result = result;
        this.manager = manager;
    }

    public CompanyManager getManager() {
        return manager;
    }

    public void setManager(CompanyManager manager) {
        this.manager = manager;
    }

    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public String getStatus() {
        return status;
    }

    public String getFooter1() {
        return footer1;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setFooter1(String footer1) {
        this.footer1 = footer1;
    }

    public String getEnable() {
        return enable;
    }

    public List<HashMap<String, Object>> getResult() {
        return result;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public void setResult(List<HashMap<String, Object>> result) {
        this.result = result;
    }

    public String getReject() {
        return reject;
    }

    public void setReject(String reject) {
        this.reject = reject;
    }

    /**
     * It is static, so it can be built without an outer bean. Its fields are public, so the
     * getters and setters are only one of two ways to reach them.
     */
    public static class CompanyManager {
        public String managerStatus;
        public String msg;
        public String telephone;

        public CompanyManager(String managerStatus, String msg, String telephone) {
            this.managerStatus = managerStatus;
            this.msg = msg;
            this.telephone = telephone;
        }

        public String getManagerStatus() {
            return managerStatus;
        }

        public void setManagerStatus(String managerStatus) {
            this.managerStatus = managerStatus;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }
    }
}
