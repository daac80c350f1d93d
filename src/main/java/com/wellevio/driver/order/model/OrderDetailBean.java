/*
 * Plain data holder for one order's detail, filled by fastjson from the server reply. Each field
 * is named exactly like its JSON key, so the library binds it through the matching getter and
 * setter. Two nested lists carry the progress steps and the timeline. photoBeans is the only field
 * the parser leaves alone. There is no logic or validation here: every value is stored and
 * returned as it arrives, and any key missing from the reply leaves its field at the Java default.
 */
package com.wellevio.driver.order.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Detail of one order (driver/transList/detail). location, start_position and end_position are
 * "lng,lat" texts; photoBeans is filled by the screens, not by the server.
 */
public class OrderDetailBean {
    private String id;
    /**
     * Numeric status code, while statusText carries the words to show; nothing here keeps the two
     * in step, so a caller that changes one must change the other.
     */
    private int status;
    private String statusText;
    private String tips;
    private String tips2;
    /**
     * range, money and distance are kept as the text the server sends; nothing here parses them,
     * so any arithmetic or formatting falls to the caller.
     */
    private String range;
    private String money;
    private String processText;
    private String sender;
    /**
     * Phone numbers are held as raw strings with no format check; they are null when the reply
     * lacks the key.
     */
    private String sender_phone;
    private String recipient;
    private String recipient_phone;
    private String order_user;
    private String order_phone;
    /**
     * load_time and publish_time stay as text as received; no date parsing happens in this class.
     */
    private String load_time;
    private String start_province;
    private String start_city;
    private String start_address;
    private String end_province;
    private String end_city;
    private String end_address;
    private String distance;
    private String goods_type;
    private String goods;
    private String truck_type;
    private String remark;
    private String publish_time;
    private String order_num;
    /**
     * Nothing here splits or checks these position texts; a reader must split on the comma itself
     * and handle null when the key is absent.
     */
    private String location;
    private String start_position;
    private String end_position;
    /**
     * upload_check_car and is_arrive are plain ints, so a reply without the key leaves them at 0,
     * the same value as an explicit 0 from the server.
     */
    private int upload_check_car;
    private int is_arrive;
    /**
     * process and processDetail are null, not empty, when the reply has no such array; callers
     * must check before iterating.
     */
    private List<OrderDetailProcessBean> process;
    private List<OrderDetailStatusBean> processDetail;
    /**
     * Both flags are false, so fastjson skips this field in both directions: it stays null after
     * parsing and never appears in serialized output.
     */
    @JSONField(serialize = false, deserialize = false)
    private List<OrderDetailPhotoBean> photoBeans;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getTips2() {
        return tips2;
    }

    public void setTips2(String tips2) {
        this.tips2 = tips2;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getProcessText() {
        return processText;
    }

    public void setProcessText(String processText) {
        this.processText = processText;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getSender_phone() {
        return sender_phone;
    }

    public void setSender_phone(String sender_phone) {
        this.sender_phone = sender_phone;
    }

    public String getRecipient() {
        return recipient;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public String getRecipient_phone() {
        return recipient_phone;
    }

    public void setRecipient_phone(String recipient_phone) {
        this.recipient_phone = recipient_phone;
    }

    public String getOrder_user() {
        return order_user;
    }

    public void setOrder_user(String order_user) {
        this.order_user = order_user;
    }

    public String getOrder_phone() {
        return order_phone;
    }

    public void setOrder_phone(String order_phone) {
        this.order_phone = order_phone;
    }

    public String getLoad_time() {
        return load_time;
    }

    public void setLoad_time(String load_time) {
        this.load_time = load_time;
    }

    public String getStart_province() {
        return start_province;
    }

    public void setStart_province(String start_province) {
        this.start_province = start_province;
    }

    public String getStart_city() {
        return start_city;
    }

    public void setStart_city(String start_city) {
        this.start_city = start_city;
    }

    public String getStart_address() {
        return start_address;
    }

    public void setStart_address(String start_address) {
        this.start_address = start_address;
    }

    public String getEnd_province() {
        return end_province;
    }

    public void setEnd_province(String end_province) {
        this.end_province = end_province;
    }

    public String getEnd_city() {
        return end_city;
    }

    public void setEnd_city(String end_city) {
        this.end_city = end_city;
    }

    public String getEnd_address() {
        return end_address;
    }

    public void setEnd_address(String end_address) {
        this.end_address = end_address;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public String getGoods() {
        return goods;
    }

    public void setGoods(String goods) {
        this.goods = goods;
    }

    public String getTruck_type() {
        return truck_type;
    }

    public void setTruck_type(String truck_type) {
        this.truck_type = truck_type;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getStart_position() {
        return start_position;
    }

    public void setStart_position(String start_position) {
        this.start_position = start_position;
    }

    public String getEnd_position() {
        return end_position;
    }

    public void setEnd_position(String end_position) {
        this.end_position = end_position;
    }

    public int getUpload_check_car() {
        return upload_check_car;
    }

    public void setUpload_check_car(int upload_check_car) {
        this.upload_check_car = upload_check_car;
    }

    public int getIs_arrive() {
        return is_arrive;
    }

    public void setIs_arrive(int is_arrive) {
        this.is_arrive = is_arrive;
    }

    /**
     * Returns the parsed list itself; the index and type fields of its entries are written later
     * by display code, not by the parser.
     */
    public List<OrderDetailProcessBean> getProcess() {
        return process;
    }

    public void setProcess(List<OrderDetailProcessBean> process) {
        this.process = process;
    }

    public List<OrderDetailStatusBean> getProcessDetail() {
        return processDetail;
    }

    public void setProcessDetail(List<OrderDetailStatusBean> processDetail) {
        this.processDetail = processDetail;
    }

    /**
     * Returns the stored list itself, so changes made through it change this bean.
     */
    public List<OrderDetailPhotoBean> getPhotoBeans() {
        return photoBeans;
    }

    /**
     * Keeps the given reference without copying it.
     */
    public void setPhotoBeans(List<OrderDetailPhotoBean> photoBeans) {
        this.photoBeans = photoBeans;
    }
}
