/*
 * Pairs an order id with a status code from the constants below, whose values step by ten from
 * 7020 to 7090.
 */
package com.wellevio.driver.event;

public class OrderEvent {

    //订单状态
    public static final int FUWEIKUAN = 7060;
    public static final int JIEDAN = 7020;//已接单
    public static final int JIAOFU = 7070;
    public static final int QUXIAO = 7090;//订单取消
    public static final int WANCHENG = 7080; //订单完成
    public static final int YANCHE = 7030; //已验车
    public static final int YUNSHU = 7050;
    public static final int ZHUANGCHE = 7040; //已装车

    public int type;
    public String id;

    public OrderEvent(int type,String id) {
        this.type = type;
        this.id =  id;
    }
}
