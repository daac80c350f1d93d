/*
 * Holds one order's detail as the model builds it from the "data" object of the order detail
 * reply. It covers car and invoice fields, two parallel address and contact sets, upload flags, a
 * step number and status text. It also nests a process object, an operation object and a list of
 * per-car rows. The car rows double as RecyclerView items through getItemType. Apart from
 * setManager and the nested classes' chaining setters, every accessor is a plain get or a void
 * set.
 */
package com.wellevio.logistics.mvp.orderdetail.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of this bean also writes process, operation and each carList element, and
 * each of those nested types implements Serializable to allow that.
 */
public class OrderDetailBean implements Serializable {
    /**
     * Public constant holding 6, separate from CarListBean's NORMAL and PICKCAR values; nothing in
     * this class reads or compares against it.
     */
    public static final int PICKCARTYPE = 6;

    /**
     * Every String field starts null and every int 0; fastjson fills only the keys present in the
     * reply, so a missing key leaves that default.
     */
    private String addTime;
    private String carModel;
    private String carPrice;
    private String carBirthday;
    private String carProcedure;
    private String invoiceName;
    private String invoiceCell;
    private String invoiceID;
    private String invoicePrice;
    private String invoiceProcedure;
    private String color;
    private String deliveryPosition;
    private ProcessBean process;
    /**
     * These int flags read 0 when the reply omits them, which cannot be told apart from an
     * explicit 0.
     */
    private int isCheckCarUploaded;
    private int isCarPaiedUploaded;
    private int isDeliveryUploaded;
    private OperationBean operation;
    private String checkCarRemark;
    private String oId;
    private int invoiceType;
    private String invoiceSUC;
    private String invoiceCompanyName;
    private String fetchCarDate;
    private String remark;
    private int step;
    private String orderSn;
    private String statusInfo;
    /**
     * The up* and to* fields are two parallel sets of address, contact name and phone; only the
     * to* set also carries an ID card number.
     */
    private String upAddress;
    private String upContacts;
    private String upContactCell;

    private int manager;

    private String toAddress;
    private String toContacts;
    private String toContactCell;
    private String toContactIDCard;
    private int orderType;
    /**
     * Kept as a String apart from carList; nothing here checks that it matches carList's size.
     */
    private String carNums;
    /**
     * Stays null when the reply has no carList key.
     */
    private List<CarListBean> carList;

    public int getManager() {
        return manager;
    }

    /**
     * Unlike the other setters of this outer class, returns this so calls can chain.
     */
    public OrderDetailBean setManager(int manager) {
        this.manager = manager;
        return this;
    }

    public int getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(int invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getInvoiceSUC() {
        return invoiceSUC;
    }

    public void setInvoiceSUC(String invoiceSUC) {
        this.invoiceSUC = invoiceSUC;
    }

    public String getInvoiceCompanyName() {
        return invoiceCompanyName;
    }

    public void setInvoiceCompanyName(String invoiceCompanyName) {
        this.invoiceCompanyName = invoiceCompanyName;
    }

    public String getFetchCarDate() {
        return fetchCarDate;
    }

    public void setFetchCarDate(String fetchCarDate) {
        this.fetchCarDate = fetchCarDate;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public ProcessBean getProcess() {
        return process;
    }

    public void setProcess(ProcessBean process) {
        this.process = process;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    public String getUpAddress() {
        return upAddress;
    }

    public void setUpAddress(String upAddress) {
        this.upAddress = upAddress;
    }

    public String getUpContacts() {
        return upContacts;
    }

    public void setUpContacts(String upContacts) {
        this.upContacts = upContacts;
    }

    public String getUpContactCell() {
        return upContactCell;
    }

    public void setUpContactCell(String upContactCell) {
        this.upContactCell = upContactCell;
    }

    public String getToAddress() {
        return toAddress;
    }

    public void setToAddress(String toAddress) {
        this.toAddress = toAddress;
    }

    public String getToContacts() {
        return toContacts;
    }

    public void setToContacts(String toContacts) {
        this.toContacts = toContacts;
    }

    public String getToContactCell() {
        return toContactCell;
    }

    public void setToContactCell(String toContactCell) {
        this.toContactCell = toContactCell;
    }

    public String getToContactIDCard() {
        return toContactIDCard;
    }

    public void setToContactIDCard(String toContactIDCard) {
        this.toContactIDCard = toContactIDCard;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public String getCarPrice() {
        return carPrice;
    }

    public void setCarPrice(String carPrice) {
        this.carPrice = carPrice;
    }

    public String getCarBirthday() {
        return carBirthday;
    }

    public void setCarBirthday(String carBirthday) {
        this.carBirthday = carBirthday;
    }

    public String getCarProcedure() {
        return carProcedure;
    }

    public void setCarProcedure(String carProcedure) {
        this.carProcedure = carProcedure;
    }

    public String getInvoiceName() {
        return invoiceName;
    }

    public void setInvoiceName(String invoiceName) {
        this.invoiceName = invoiceName;
    }

    public String getInvoiceCell() {
        return invoiceCell;
    }

    public void setInvoiceCell(String invoiceCell) {
        this.invoiceCell = invoiceCell;
    }

    public String getInvoiceID() {
        return invoiceID;
    }

    public void setInvoiceID(String invoiceID) {
        this.invoiceID = invoiceID;
    }

    public String getInvoicePrice() {
        return invoicePrice;
    }

    public void setInvoicePrice(String invoicePrice) {
        this.invoicePrice = invoicePrice;
    }

    public String getInvoiceProcedure() {
        return invoiceProcedure;
    }

    public void setInvoiceProcedure(String invoiceProcedure) {
        this.invoiceProcedure = invoiceProcedure;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getDeliveryPosition() {
        return deliveryPosition;
    }

    public void setDeliveryPosition(String deliveryPosition) {
        this.deliveryPosition = deliveryPosition;
    }

    public int getIsCheckCarUploaded() {
        return isCheckCarUploaded;
    }

    public void setIsCheckCarUploaded(int isCheckCarUploaded) {
        this.isCheckCarUploaded = isCheckCarUploaded;
    }

    public int getIsCarPaiedUploaded() {
        return isCarPaiedUploaded;
    }

    public void setIsCarPaiedUploaded(int isCarPaiedUploaded) {
        this.isCarPaiedUploaded = isCarPaiedUploaded;
    }

    public int getIsDeliveryUploaded() {
        return isDeliveryUploaded;
    }

    public void setIsDeliveryUploaded(int isDeliveryUploaded) {
        this.isDeliveryUploaded = isDeliveryUploaded;
    }

    public OperationBean getOperation() {
        return operation;
    }

    public void setOperation(OperationBean operation) {
        this.operation = operation;
    }

    public String getCheckCarRemark() {
        return checkCarRemark;
    }

    public void setCheckCarRemark(String checkCarRemark) {
        this.checkCarRemark = checkCarRemark;
    }

    public String getOId() {
        return oId;
    }

    public void setOId(String oId) {
        this.oId = oId;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getCarNums() {
        return carNums;
    }

    public void setCarNums(String carNums) {
        this.carNums = carNums;
    }

    public List<CarListBean> getCarList() {
        return carList;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getCarList.
     */
    public void setCarList(List<CarListBean> carList) {
        this.carList = carList;
    }

    /**
     * One car row; implementing MultiItemEntity lets a multi-type RecyclerView adapter choose each
     * row's layout from getItemType.
     */
    public static class CarListBean implements MultiItemEntity, Serializable {

        /**
         * The two values a row can report as its type; which one is reported depends only on
         * itemType, never on the car fields.
         */
        public static final int NORMAL = 1;
        public static final int PICKCAR = 2;

        private String carId;
        /**
         * JSONField maps the JSON key carModel onto carModelX, so a car's model comes from the
         * same key name as the outer order's carModel, one level down.
         */
        @JSONField(name = "carModel")
        private String carModelX;
        /**
         * Likewise reads the JSON key carPrice into carPriceX inside each car entry.
         */
        @JSONField(name = "carPrice")
        private String carPriceX;
        private String carColor;
        private String carCount;
        private String carBirthday;
        private String carProcedure;
        /**
         * Every new row starts as PICKCAR (2) and changes only through setItemType, including when
         * a payload carries an itemType key.
         */
        private int itemType = PICKCAR;

        public String getCarId() {
            return carId;
        }

        public CarListBean setCarId(String carId) {
            this.carId = carId;
            return this;
        }

        public String getCarModelX() {
            return carModelX;
        }

        public CarListBean setCarModelX(String carModelX) {
            this.carModelX = carModelX;
            return this;
        }

        public String getCarPriceX() {
            return carPriceX;
        }

        public CarListBean setCarPriceX(String carPriceX) {
            this.carPriceX = carPriceX;
            return this;
        }

        public String getCarColor() {
            return carColor;
        }

        public CarListBean setCarColor(String carColor) {
            this.carColor = carColor;
            return this;
        }

        public String getCarCount() {
            return carCount;
        }

        public CarListBean setCarCount(String carCount) {
            this.carCount = carCount;
            return this;
        }

        public String getCarBirthday() {
            return carBirthday;
        }

        public CarListBean setCarBirthday(String carBirthday) {
            this.carBirthday = carBirthday;
            return this;
        }

        public String getCarProcedure() {
            return carProcedure;
        }

        public CarListBean setCarProcedure(String carProcedure) {
            this.carProcedure = carProcedure;
            return this;
        }


        /**
         * Returns this so a row can be built and typed in one chain, e.g. new
         * CarListBean().setCarId(id).setItemType(NORMAL) reports 1.
         */
        public CarListBean setItemType(int itemType) {
            this.itemType = itemType;
            return this;
        }

        @Override
        public int getItemType() {
            return itemType;
        }
    }

    /**
     * Four strings from the reply's process object, each with a setter that returns this for
     * chaining.
     */
    public static class ProcessBean implements Serializable {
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
     * opCode and proceed are ints that default to 0, while intro and tips are strings that default
     * to null; setProceed and setTips chain, but setOpCode and setIntro return void.
     */
    public static class OperationBean implements Serializable {

        private int opCode;
        private String intro;
        private int proceed;
        private String tips;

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

        public int getProceed() {
            return proceed;
        }

        public OperationBean setProceed(int proceed) {
            this.proceed = proceed;
            return this;
        }

        public String getTips() {
            return tips;
        }

        public OperationBean setTips(String tips) {
            this.tips = tips;
            return this;
        }

    }
}
