/*
 * Query fields for one page of the list; paging starts at "1".
 */
package com.wellevio.logistics.business.hotorder.bean;

public class RequestHotOrderListBean {
    public String page = "1";   //页码
    public int status;
    public String keyword; //关键字
}
