/*
 * Holds event keys for analytics tracking and a map from each key to a readable Chinese label.
 * hidePoint logs the key with its label, then reports the key itself to MobStat, so the label
 * appears only in the log line.
 */
package com.wellevio.logistics.utils;

import com.wellevio.logistics.commlib.utils.LgtLogUtils;
import com.souche.android.sdk.mobstat.lib.MobStat;

import java.util.HashMap;
import java.util.Map;

/**
 * 埋点事件常量
 */
public class HidePointsConstant {
    public static final String PLATFORM = "PLATFORM_LOGISTICSSJ_ANDROID";
    /**
     * Each key's string value equals its constant name. MobStat receives this value, so changing
     * it changes the reported event.
     */
    public final static String CMS_SY_GRZL="CMS_SY_GRZL";//首页点击个人资料页
    public final static String CMS_GRZL_YGGL="CMS_GRZL_YGGL";//点击员工管理
    public final static String CMS_GRZL_TJGHY="CMS_GRZL_TJGHY";//点击推荐给好友
    public final static String CMS_GRZL_KFDH="CMS_GRZL_KFDH";//点击客服电话
    public final static String CMS_GRZL_TC="CMS_GRZL_TC";//点击退出

    public final static String CMS_SY_SS="CMS_SY_SS";//点击搜索
    public final static String CMS_SY_KFDH="CMS_SY_KFDH";//点击客服电话

    public final static String CMS_SY_DPD="CMS_SY_DPD";//点击待派单
    public final static String CMS_SY_DYC="CMS_SY_DYC";//点击待验车
    public final static String CMS_SY_DYS="CMS_SY_DYS";//点击待运输
    public final static String CMS_SY_DSD="CMS_SY_DSD";//点击待送达
    public final static String CMS_SY_DJC="CMS_SY_DJC";//点击待交车
    public final static String CMS_SY_FP="CMS_SY_FP";//点击分配
    public final static String CMS_SY_CXFP="CMS_SY_CXFP";//点击重新分配
    public final static String CMS_SY_KSYC="CMS_SY_KSYC";//点击开始验车
    public final static String CMS_SY_CXYC="CMS_SY_CXYC";//点击重新验车
    public final static String CMS_SY_KSYS="CMS_SY_KSYS";//点击开始运输
    public final static String CMS_SY_CLDD="CMS_SY_CLDD";//点击车辆到达
    public final static String CMS_SY_QRJC="CMS_SY_QRJC";//点击确认交车
    public final static String CMS_SY_ZD="CMS_SY_ZD";//点击转单
    public final static String CMS_SY_DD="CMS_SY_DD";//点击订单

    public final static String CMS_DDXQ_BDDH="CMS_DDXQ_BDDH";//拨打电话
    public final static String CMS_DDXQ_GCPZ="CMS_DDXQ_GCPZ";//点击购车凭证
    public final static String CMS_DDXQ_SFZZP="CMS_DDXQ_SFZZP";//点击身份证照片
    public final static String CMS_DDXQ_KSYC="CMS_DDXQ_KSYC";//点击开始验车
    public final static String CMS_DDXQ_CXYC="CMS_DDXQ_CXYC";//点击重新验车
    public final static String CMS_DDXQ_YCTP="CMS_DDXQ_YCTP";//点击验车图片
    public final static String CMS_DDXQ_KSYS="CMS_DDXQ_KSYS";//点击开始运输
    public final static String CMS_DDXQ_CLDD="CMS_DDXQ_CLDD";//点击车辆到达
    public final static String CMS_DDXQ_QRJC="CMS_DDXQ_QRJC";//点击确认交车



    /**
     * Filled once in the static block below. The map is public and mutable, so entries added
     * elsewhere also appear in the log labels.
     */
    public static Map<String,String> map = new HashMap<>();

    static {
        // Labels begin with a space and many end with a tab; these characters appear as they are
        // in the log output.
        map.put(CMS_SY_GRZL," 首页点击个人资料页");
        map.put(CMS_GRZL_YGGL," 个人资料页点击员工管理\t");
        map.put(CMS_GRZL_TJGHY," 个人资料页点击推荐给好友");
        map.put(CMS_GRZL_KFDH," 个人资料页点击客服电话\t");
        map.put(CMS_GRZL_TC," 个人资料页点击退出\t");

        map.put(CMS_SY_SS," 首页点击搜索\t");
        map.put(CMS_SY_KFDH," 首页点击客服电话\t");
        map.put(CMS_SY_DPD," 首页点击待派单\t");
        map.put(CMS_SY_DYC," 首页点击待验车\t");
        map.put(CMS_SY_DYS," 首页点击待运输\t");
        map.put(CMS_SY_DSD," 首页点击待送达\t");
        map.put(CMS_SY_DJC," 首页点击待交车\t");
        map.put(CMS_SY_FP," 首页点击分配\t");
        map.put(CMS_SY_CXFP," 首页点击重新分配\t");
        map.put(CMS_SY_KSYC," 首页点击开始验车\t");
        map.put(CMS_SY_CXYC," 首页点击重新验车\t");
        map.put(CMS_SY_KSYS," 首页点击开始运输\t");
        map.put(CMS_SY_CLDD," 首页点击车辆到达\t");
        map.put(CMS_SY_QRJC," 首页点击确认交车\t");
        map.put(CMS_SY_ZD," 首页点击转单\t");
        map.put(CMS_SY_DD," 首页点击订单\t");

        // Going by the label text, the CMS_DDXQ keys label order-detail actions, several of which
        // repeat home-page actions such as starting an inspection, so the prefix keeps them
        // distinct events.
        map.put(CMS_DDXQ_BDDH," 订单详情点击拨打电话\t");
        map.put(CMS_DDXQ_GCPZ," 订单详情点击查看购车凭证");
        map.put(CMS_DDXQ_SFZZP," 订单详情点击查看身份证照片");
        map.put(CMS_DDXQ_KSYC," 订单详情点击开始验车");
        map.put(CMS_DDXQ_CXYC," 订单详情点击重新验车");
        map.put(CMS_DDXQ_YCTP," 订单详情点击查看验车图片");
        map.put(CMS_DDXQ_KSYS," 订单详情点击开始运输");
        map.put(CMS_DDXQ_CLDD," 订单详情点击车辆到达");
        map.put(CMS_DDXQ_QRJC," 订单详情点击确认交车");


    }

    /**
     * 添加统计
     */
    public static void hidePoint(String PointKey) {
        String s = map.get(PointKey);
        // A key missing from the map is logged with a null label but is still sent to MobStat on
        // the next line, so reporting does not depend on the map.
        LgtLogUtils.i("埋点:"+map.get(PointKey)+"="+PointKey);
        // Only the key is reported; neither the label nor the PLATFORM constant is passed.
        MobStat.onEvent(PointKey);

    }

}
