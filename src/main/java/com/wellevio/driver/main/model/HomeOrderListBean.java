/*
 * Holds one response page of home order data: the orders, paging info and sort options, plus a
 * service phone and auth fields. All are read and written through plain getters and setters.
 */
package com.wellevio.driver.main.model;

import com.wellevio.driver.common.model.NextPageBean;
import com.wellevio.driver.view.dialog.model.IDropDownVM;

import java.util.List;

public class HomeOrderListBean {
    private String service_tel;
    private int auth;
    private String authText;
    private List<HomeOrderBean> list;
    private NextPageBean pageInfo;
    /**
     * Options for a sort drop-down; each entry's selected flag is changed through setSelected.
     */
    private List<SortInfoBean> sortInfo;

    public String getService_tel() {
        return service_tel;
    }

    public void setService_tel(String service_tel) {
        this.service_tel = service_tel;
    }

    public int getAuth() {
        return auth;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public String getAuthText() {
        return authText;
    }

    public void setAuthText(String authText) {
        this.authText = authText;
    }

    public List<HomeOrderBean> getList() {
        return list;
    }

    public void setList(List<HomeOrderBean> list) {
        this.list = list;
    }

    public NextPageBean getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(NextPageBean pageInfo) {
        this.pageInfo = pageInfo;
    }

    public List<SortInfoBean> getSortInfo() {
        return sortInfo;
    }

    public void setSortInfo(List<SortInfoBean> sortInfo) {
        this.sortInfo = sortInfo;
    }

    /**
     * Adapts a sort option to IDropDownVM. A drop-down can then show text as the label and track
     * isSelected as the chosen state. value is carried along but is not read here.
     */
    public static class SortInfoBean  implements IDropDownVM {
        public String text;
        public int value;
        public boolean isSelected;

        @Override
        public String getShowName() {
            return text;
        }

        @Override
        public boolean isChoose() {
            return isSelected;
        }

        @Override
        public void setSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }
    }
}
