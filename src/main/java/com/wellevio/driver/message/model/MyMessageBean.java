/*
 * Holds one entry of the driver's message list and uses type to tell an order message from a
 * certification message.
 */
package com.wellevio.driver.message.model;

/**
 * One message. type 1 is about the order orderId (in status orderStatus), type 2 about
 * certification; isRead 1 means read.
 */
public class MyMessageBean {
    private String msgId;
    private int type;
    /**
     * Set for order messages of type 1, because other types have no order to point at.
     */
    private String orderId;
    /**
     * Pairs with orderId. As an int it reads 0 when the field is absent.
     */
    private int orderStatus;
    /**
     * Any value other than 1, including the default 0, counts as unread.
     */
    private int isRead;
    private String title;
    /**
     * The creation time, kept as unparsed text.
     */
    private String createTime;
    private String content;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
