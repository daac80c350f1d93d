/*
 * Describes one entry of the car list: order identity and route text, status, an operation block,
 * an assignment button state, a process contact and an optional breakdown of cars by model.
 * Through MultiItemEntity it reports a view type, which a multi-type adapter of that library uses
 * to choose a layout. The type depends only on whether carList has entries. The nested CarBean,
 * ProcessBean and OperationBean are plain holders reached through the getters of the outer bean.
 */
package com.wellevio.logistics.mvp.home.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class CarListInfoBean implements MultiItemEntity {
    /**
     * View type that getItemType returns when carList is null or empty.
     */
    public static final int TYPE_NORMAl = 1;
    /**
     * View type that getItemType returns when carList holds at least one CarBean.
     */
    public static final int TYPE_PICkCAR = 2;


    private String oId;
    private String orderSn;
    private String from;
    private String to;
    private String model;
    /**
     * Price, like most values here, is kept as text and is never parsed in this class.
     */
    private String price;
    private String statusCode;
    private String statusInfo;
    private String orderType;
    private OperationBean operation;
    private String assignText;
    /**
     * Kept as a raw int; this class does not map it to any shown or hidden state.
     */
    private int assignBtnShow;
    private ProcessBean process;
    /**
     * carNums is stored apart from carList and getItemType never reads it, so the two can
     * disagree. For example, carNums 3 with an empty list still gives TYPE_NORMAl.
     */
    private int carNums;
    private List<CarBean> carList;

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    public OperationBean getOperation() {
        return operation;
    }

    public void setOperation(OperationBean operation) {
        this.operation = operation;
    }

    public String getoId() {
        return oId;
    }

    public CarListInfoBean setoId(String oId) {
        this.oId = oId;
        return this;
    }

    public String getAssignText() {
        return assignText;
    }

    public CarListInfoBean setAssignText(String assignText) {
        this.assignText = assignText;
        return this;
    }

    public int getAssignBtnShow() {
        return assignBtnShow;
    }

    public CarListInfoBean setAssignBtnShow(int assignBtnShow) {
        this.assignBtnShow = assignBtnShow;
        return this;
    }

    public ProcessBean getProcess() {
        return process;
    }

    public CarListInfoBean setProcess(ProcessBean process) {
        this.process = process;
        return this;
    }

    public String getOrderType() {
        return orderType;
    }

    public CarListInfoBean setOrderType(String orderType) {
        this.orderType = orderType;
        return this;
    }

    public int getCarNums() {
        return carNums;
    }

    public CarListInfoBean setCarNums(int carNums) {
        this.carNums = carNums;
        return this;
    }

    public List<CarBean> getCarList() {
        return carList;
    }

    public CarListInfoBean setCarList(List<CarBean> carList) {
        this.carList = carList;
        return this;
    }

    /**
     * The null check comes before size, so a missing list does not throw. For example, a list of
     * two CarBean entries yields TYPE_PICkCAR (2), while null or an empty list yields TYPE_NORMAl
     * (1).
     */
    @Override
    public int getItemType() {
        if(carList !=null && carList.size() > 0){
            return TYPE_PICkCAR;
        }
        return TYPE_NORMAl;
    }

    /**
     * One model line of the car breakdown. The count is text, not a number, and the setters return
     * this for chaining.
     */
    public static class CarBean{
        private String model;
        private String count;

        public String getModel() {
            return model;
        }

        public CarBean setModel(String model) {
            this.model = model;
            return this;
        }

        public String getCount() {
            return count;
        }

        public CarBean setCount(String count) {
            this.count = count;
            return this;
        }
    }
    /**
     * Contact details attached to an entry; all four fields are free text with no validation.
     */
    public static class ProcessBean {
        private String role;
        private String name;
        private String phone;
        private String extra;

        public String getRole() {
            return role;
        }

        public ProcessBean setRole(String role) {
            this.role = role;
            return this;
        }

        public String getName() {
            return name;
        }

        public ProcessBean setName(String name) {
            this.name = name;
            return this;
        }

        public String getPhone() {
            return phone;
        }

        public ProcessBean setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        public String getExtra() {
            return extra;
        }

        public ProcessBean setExtra(String extra) {
            this.extra = extra;
            return this;
        }
    }

    /**
     * Action data for an entry. This class gives no meaning to the opCode and proceed ints.
     * setOpCode and setIntro return void, while setTips and setProceed return this.
     */
    public static class OperationBean {

        private int opCode;
        private String intro;
        private String tips;
        private int proceed;

        public int getOpCode() {
            return opCode;
        }

        public void setOpCode(int opCode) {
            this.opCode = opCode;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getTips() {
            return tips;
        }

        public OperationBean setTips(String tips) {
            this.tips = tips;
            return this;
        }

        public int getProceed() {
            return proceed;
        }

        public OperationBean setProceed(int proceed) {
            this.proceed = proceed;
            return this;
        }
    }
}
