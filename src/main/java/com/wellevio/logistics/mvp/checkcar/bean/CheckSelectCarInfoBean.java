/*
 * Describes one car in a quality-check car list by its id, status, model name, check status, guide
 * price, colour and button label, all held as plain strings. It is the element type of
 * CheckCarsBean's list, and its setters return this for chaining.
 */
package com.wellevio.logistics.mvp.checkcar.bean;

public class CheckSelectCarInfoBean {
    /**
     * "carId":"1", //车辆id
     * "carStatus":"", //车辆状态 新增:选车异常   end 正常车辆
     * "modelName":"一汽奔腾B70", //车型
     * "checkCarStatus":"", //是否质检unchecked:未质检,checked:预备质检,checking:点击了质检,checktask,:任务质检,appointment:预约质检
     * "guidePrice":"1.00万-1.00万", //指导价
     * "carColor":"白色", //车辆颜色
     * "carButton":"" //按钮(如查看质检,预约质检,)
     */

    private String carId;
    private String carStatus;
    private String modelName;
    /**
     * Per the comment above, one of unchecked, checked, checking, checktask or appointment. It is
     * a raw string, so nothing here enforces that set.
     */
    private String checkCarStatus;
    /**
     * Kept as text such as a price range with units, not a number, so comparing prices needs
     * parsing first.
     */
    private String guidePrice;
    private String carColor;
    private String carButton;

    public String getCarId() {
        return carId;
    }

    public CheckSelectCarInfoBean setCarId(String carId) {
        this.carId = carId;
        return this;
    }

    public String getModelName() {
        return modelName;
    }

    public CheckSelectCarInfoBean setModelName(String modelName) {
        this.modelName = modelName;
        return this;
    }

    public String getGuidePrice() {
        return guidePrice;
    }

    public CheckSelectCarInfoBean setGuidePrice(String guidePrice) {
        this.guidePrice = guidePrice;
        return this;
    }

    public String getCarColor() {
        return carColor;
    }

    public CheckSelectCarInfoBean setCarColor(String carColor) {
        this.carColor = carColor;
        return this;
    }

    public String getCheckCarStatus() {
        return checkCarStatus;
    }

    public CheckSelectCarInfoBean setCheckCarStatus(String checkCarStatus) {
        this.checkCarStatus = checkCarStatus;
        return this;
    }

    public String getCarStatus() {
        return carStatus;
    }

    public CheckSelectCarInfoBean setCarStatus(String carStatus) {
        this.carStatus = carStatus;
        return this;
    }

    public String getCarButton() {
        return carButton;
    }

    public CheckSelectCarInfoBean setCarButton(String carButton) {
        this.carButton = carButton;
        return this;
    }
}
