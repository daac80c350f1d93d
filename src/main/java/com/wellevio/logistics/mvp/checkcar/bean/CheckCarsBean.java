/*
 * Mirrors a response with two counters and a list of cars, each car a CheckSelectCarInfoBean.
 * Unlike the other beans here, its setters return void so calls can't be chained, and it is
 * neither Serializable nor a LitePal model.
 */
package com.wellevio.logistics.mvp.checkcar.bean;

import java.util.List;

public class CheckCarsBean {

    /**
     * okCheckCount : 1
     * noCheckCount : 0
     * list : [{"carId":"1","carStatus":"","modelName":"一汽奔腾B70","checkCarStatus":"","guidePrice":"1.00万-1.00万","carColor":"白色","carButton":""},{"carId":"22","carStatus":"","modelName":"一汽奔腾B70","checkCarStatus":"","guidePrice":"1.00万-1.00万","carColor":"白色","carButton":""}]
     */

    private int okCheckCount;
    private int noCheckCount;
    /**
     * Stays null until set, and getList returns that null rather than an empty list, so callers
     * must check before iterating.
     */
    private List<CheckSelectCarInfoBean> list;

    public int getOkCheckCount() {
        return okCheckCount;
    }

    public void setOkCheckCount(int okCheckCount) {
        this.okCheckCount = okCheckCount;
    }

    public int getNoCheckCount() {
        return noCheckCount;
    }

    public void setNoCheckCount(int noCheckCount) {
        this.noCheckCount = noCheckCount;
    }

    public List<CheckSelectCarInfoBean> getList() {
        return list;
    }

    public void setList(List<CheckSelectCarInfoBean> list) {
        this.list = list;
    }
}
