/*
 * One page of the worker list: the paging info and that page's entries.
 */
package com.wellevio.logistics.mvp.workermanage.bean;

import com.wellevio.logistics.commlib.mvp.base.CommonPageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 员工列表（manage/users 的 data）
 */
public class WorkerListBean {

    /**
     * current 当前页，nextPage 为 0 表示最后一页
     */
    private CommonPageBean page;
    /**
     * Starts as an empty list, so getList() is non-null until setList is given null.
     */
    private List<WorkerInfotBean> list = new ArrayList<>();

    public CommonPageBean getPage() {
        return page;
    }

    public void setPage(CommonPageBean page) {
        this.page = page;
    }

    public List<WorkerInfotBean> getList() {
        return list;
    }

    public void setList(List<WorkerInfotBean> list) {
        this.list = list;
    }
}
