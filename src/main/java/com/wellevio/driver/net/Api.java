/*
 * Declares the driver backend as a Retrofit interface. No path starts with a slash, so each one is
 * appended to the base URL that HRetrofitNetUtils sets. Every method returns a cold Observable of
 * the raw ResponseBody: nothing is sent until it is subscribed, and parsing is left to the
 * subscriber. GETs and form-encoded POSTs pass through CookiesInterceptor, which adds version and
 * U to them. The multipart upload is passed through untouched and gets neither.
 */
package com.wellevio.driver.net;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

public interface Api {
    //登录
    @FormUrlEncoded
    @POST("driver/login/doLogin")
    Observable<ResponseBody> doLogin(@Field("phone") String phone, @Field("code") String code, @Field("deviceIdentify") String deviceIdentify);

    //发送短信验证码
    @FormUrlEncoded
    @POST("driver/login/sendSms")
    Observable<ResponseBody> sendSms(@FieldMap Map<String, Object> params);

    //获取滑动url
    @FormUrlEncoded
    @POST("driver/login/slideUrl")
    Observable<ResponseBody> slideUrl(@Field("phone") String phone);

    //版本更新
    @FormUrlEncoded
    @POST("driver/versions/check")
    Observable<ResponseBody> checkUpdate(@Field("osplatform") String platform, @Field("appversion") String appVersion);

    //发布运输单
    @FormUrlEncoded
    @POST("driver/transList/checkOrder")
    Observable<ResponseBody> checkOrder(@Field("id") String id);

    //验证司机是否实名认证
    @GET("driver/transList/isAuth")
    Observable<ResponseBody> checkIsAuth();

    //获取运输单列表
    @GET("driver/transList/list")
    Observable<ResponseBody> getTransList(@Query("page") int page
            , @Query("sort") int sort
            , @Query("start_province_id") String start_province_id
            , @Query("start_city_id") String start_city_id
            , @Query("end_province_id") String end_province_id
            , @Query("end_city_id") String end_city_id);

    //发送司机当前位置
    @FormUrlEncoded
    @POST("driver/transList/location")
    Observable<ResponseBody> uploadDriverLocation(@Field("location") String location);

    //获取运输单详情
    @GET("driver/transList/detail")
    Observable<ResponseBody> getOrderDetail(@Query("id") String id);

    //获取运输单
    @FormUrlEncoded
    @POST("driver/transList/getOrder")
    Observable<ResponseBody> getOrder(@Field("id") String id);

    //我的运单
    @GET("driver/transList/myOrder")
    Observable<ResponseBody> getMyOrder(@Query("type") int type, @Query("page") int page);

    //推送注册
    @FormUrlEncoded
    @POST("push/register")
    Observable<ResponseBody> updatePushId(@Field("pushId") String pushId);

    //获取省份
    @GET("driver/transList/getProvince")
    Observable<ResponseBody> getProvince();

    //获取城市
    @GET("driver/transList/getCity")
    Observable<ResponseBody> getCity(@Query("provinceid") String provinceid);

    //获取我的个人信息
    @GET("driver/user/info")
    Observable<ResponseBody> getUserInfo();

    //文件上传
    @Multipart
    @POST("file/upload")
    Observable<ResponseBody> postUpload(@Part MultipartBody.Part file);

    //消息列表
    @FormUrlEncoded
    @POST("driver/user/msgList")
    Observable<ResponseBody> getMyMessage(@Field("page") int page);

    //消息列表读取
    @FormUrlEncoded
    @POST("driver/user/msgSetRead")
    Observable<ResponseBody> msgSetRead(@Field("msgId") String msgId);

    //服务客服
    @GET("driver/user/serviceCustom")
    Observable<ResponseBody> serviceCustom();

    //意见反馈提交
    @FormUrlEncoded
    @POST("driver/user/feedback")
    Observable<ResponseBody> feedback(@Field("content") String content);

    //查看检验图片
    @GET("driver/transList/viewCheckImg")
    Observable<ResponseBody> viewCheckImg(@Query("id") String id);

    //检验图片上传
    @FormUrlEncoded
    @POST("driver/transList/checkImg")
    Observable<ResponseBody> uploadCheckImage(@FieldMap Map<String, Object> params);

    //装货图片查看
    @GET("driver/transList/viewLoadImg")
    Observable<ResponseBody> viewLoadImg(@Query("id") String id);

    //装货图片上传
    @FormUrlEncoded
    @POST("driver/transList/loadImg")
    Observable<ResponseBody> uploadLoadImage(@Field("id") String id, @Field("imgs") String imgs);

    //卸货图片查看
    @GET("driver/transList/viewDeliveryImg")
    Observable<ResponseBody> viewDeliveryImg(@Query("id") String id);

    //卸货图片上传
    @FormUrlEncoded
    @POST("driver/transList/deliveryImg")
    Observable<ResponseBody> uploadDeliveryImage(@Field("id") String id, @Field("imgs") String imgs, @Field("remark") String remark);

    //司机到达卸货地
    @FormUrlEncoded
    @POST("driver/transList/arrive")
    Observable<ResponseBody> driverArrive(@Field("id") String id);


    //司机确认收货
    @FormUrlEncoded
    @POST("driver/transList/confirmOrder")
    Observable<ResponseBody> confirmOrder(@Field("id") String id);
}
