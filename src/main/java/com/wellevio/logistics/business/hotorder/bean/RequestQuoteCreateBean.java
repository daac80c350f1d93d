/*
 * Request body shared by the quote create and modify calls. updRoute stays 1 unless the caller
 * overwrites it.
 */
package com.wellevio.logistics.business.hotorder.bean;

public class RequestQuoteCreateBean {
    public String lid;
    public String perPrice;
    public String penny;
    public String totalPrice;
    public String remark;
    public String startCityId;
    public String destinationCityId;
    public int updRoute = 1;
}
