/*
 * Declares the app's server endpoints as a Retrofit interface. Each method maps to one relative
 * path, and each call returns an RxJava 1 Observable of the raw OkHttp ResponseBody, so parsing
 * the reply is left to the caller. Requests go out in one of four shapes: GET with query
 * parameters, url-encoded forms built from @Field values, a single multipart part, or a
 * caller-built @Body. Retrofit's RxJava adapter makes no HTTP call until the returned Observable
 * is subscribed. When CookiesInterceptor is installed on the client, it appends version and U
 * parameters to these requests.
 */
package com.wellevio.logistics.net;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

public interface Api {

    /**
     * 获取手势验证的图片和link
     */
    @GET("verify/slideUrl")
    Observable<ResponseBody> getSlideUrl();

    /**
     * 获取提示信息
     */
    @GET("tips/index")
    Observable<ResponseBody> getTips();

    /**
     * 登录接口
     */
    @FormUrlEncoded
    @POST("accounts/login")
    Observable<ResponseBody> login(@Field("name") String name, @Field("validCode") String validCode, @Field("tourist") String tourist);

    /**
     * 退出登录
     */
    @FormUrlEncoded
    @POST("accounts/logout")
    Observable<ResponseBody> logOut(@Field("pushId") String pushId);

    /**
     * 获取手机验证码
     */
    @FormUrlEncoded
    @POST("sms/sendLoginCode")
    Observable<ResponseBody> getLoginCode(@Field("name") String name, @Field("type") String type, @Field(
            "token") String token, @Field("sessionid") String sessionid, @Field("sig") String sig);

    /**
     * 获取车辆列表
     */
    @FormUrlEncoded
    @POST("order/index")
    Observable<ResponseBody> getCarList(@Field("type") String type, @Field("page") int page, @Field(
            "name") String name);

    /**
     * 获取车辆详情
     */
    @FormUrlEncoded
    @POST("order/detail")
    Observable<ResponseBody> getOrderDetail(@Field("orderSn") String orderSn);

    /**
     * 验车接口
     */
    @FormUrlEncoded
    @POST("submit/checkCar")
    Observable<ResponseBody> submitCheckCarInfo(@Field("orderSn") String orderSn, @Field("imgs") String imgs,
                                                @Field("imgAddition") String imgAddition, @Field("profiles")
                                                        String carErrjson,
                                                @Field("status") int status, @Field("remark") String remark,
                                                @Field("carId") String carId);

    /**
     * 验车接口 多车
     */
    @POST("submit/checkCar")
    Observable<ResponseBody> submitCheckCarInfo(@Body RequestBody rawData);

    /**
     * 开始运输
     */
    @FormUrlEncoded
    @POST("submit/confirmDeliver")
    Observable<ResponseBody> startTransPort(@Field("orderSn") String orderSn, @Field("profiles") String
            carErrjson, @Field("imgs") String imgs);

    /**
     * 获取开始运输准备信息
     */
    @FormUrlEncoded
    @POST("delivery/prepare")
    Observable<ResponseBody> getStartTransportPrepareInfo(@Field("orderSn") String orderSn);

    /**
     * 送车
     */
    @FormUrlEncoded
    @POST("submit/delivery")
    Observable<ResponseBody> poshSubmitCarInfo(@Field("orderSn") String orderSn, @Field("imgs") String imgs);

    /**
     * 送车查看提交信息接口
     */
    @FormUrlEncoded
    @POST("submit/reviewDeliver")
    Observable<ResponseBody> getSubmitCarInfo(@Field("orderSn") String orderSn);

    /**
     * 送车最近位置列表
     */
    @FormUrlEncoded
    @POST("delivery/position")
    Observable<ResponseBody> getCarArrivedAddressList(@Field("orderSn") String orderSn);

    /**
     * 确认送达
     */
    @FormUrlEncoded
    @POST("submit/confirmArrived")
    Observable<ResponseBody> carArrived(@Field("orderSn") String orderSn, @Field("deliveryPosition") String
            deliveryPosition);

    /**
     * 上传文件
     */
    @Multipart
    @POST("file/upload")
    Observable<ResponseBody> postUpload(@Part MultipartBody.Part file);

    /**
     * 检测需要更新版本的信息
     */
    @FormUrlEncoded
    @POST("versions/check")
    Observable<ResponseBody> checkUpdate(@Field("osplatform") String osplatform, @Field("appversion") String
            appversion);

    /**
     * 获取员工列表
     */
    @FormUrlEncoded
    @POST("manage/users")
    Observable<ResponseBody> getWorkList(@Field("keyword") String keyword, @Field("page") int page);

    /**
     * 获取员工信息
     */
    @FormUrlEncoded
    @POST("manage/user")
    Observable<ResponseBody> workerInfo(@Field("id") String id);

    /**
     * 编辑员工信息
     */
    @FormUrlEncoded
    @POST("manage/userModify")
    Observable<ResponseBody> editWorker(@Field("id") String id, @Field("name") String name, @Field("phone") String
            phone, @Field("role_yc") int role_yc,
                                        @Field("role_sj") int role_sj, @Field("role_jf") int role_jf, @Field("idcard")
                                                String idcard, @Field("idcardA") String idcardA, @Field("idcardB")
                                                String idcardB);

    /**
     * 添加员工信息
     */
    @FormUrlEncoded
    @POST("manage/userCreate")
    Observable<ResponseBody> addWorker(@Field("name") String name, @Field("phone") String
            phone, @Field("role_yc") int role_yc,
                                       @Field("role_sj") int role_sj, @Field("role_jf") int role_jf, @Field("idcard")
                                               String idcard, @Field("idcardA") String idcardA, @Field("idcardB")
                                               String idcardB);

    /**
     * 删除某个员工
     */
    @FormUrlEncoded
    @POST("manage/userDelete")
    Observable<ResponseBody> delWorker(@Field("id") String id);


    /**
     * 获取报价单详情
     */
    @GET("quotePrice/detail")
    Observable<ResponseBody> getQuotePriceDetail(@Query("lid") String lid);

    /**
     * 获取报价单
     */
    @GET("quotePrice/list")
    Observable<ResponseBody> getQuotePriceList(@Query("page") String page, @Query("status") int status, @Query
            ("keyword") String keyword);

    /**
     * 发起报价
     */
    @FormUrlEncoded
    @POST("quotePrice/create")
    Observable<ResponseBody> postQuoteCreate(
            @Field("lid") String lid,
            @Field("perPrice") String perPrice,
            @Field("totalPrice") String totalPrice,
            @Field("penny") String penny,
            @Field("remark") String remark,
            @Field("updRoute") int updRoute,
            @Field("startCityId") String startCityId,
            @Field("destinationCityId") String destinationCityId);

    /**
     * 报价修改
     */
    @FormUrlEncoded
    @POST("quotePrice/edit")
    Observable<ResponseBody> postQuoteModify(
            @Field("id") String id,
            @Field("perPrice") String perPrice,
            @Field("totalPrice") String totalPrice,
            @Field("penny") String penny,
            @Field("remark") String remark,
            @Field("updRoute") int updRoute,
            @Field("startCityId") String startCityId,
            @Field("destinationCityId") String destinationCityId);

    /**
     * 报价撤销
     */
    @FormUrlEncoded
    @POST("quotePrice/cancel")
    Observable<ResponseBody> postQuoteCancel(
            @Field("lid") String lid,
            @Field("id") String id);


    /**
     * 更新推送id
     */
    @FormUrlEncoded
    @POST("push/register")
    Observable<ResponseBody> updatePushId(@Field("pushId") String pushId);

    /**
     * 测试数据
     */
    @FormUrlEncoded
    @POST("test/data")
    Observable<ResponseBody> test(@Field("string") String string, @Field("list") String list, @Field(
            "map") String map);

    /**
     * 获取车辆指派人员列表
     */
    @FormUrlEncoded
    @POST("assign/users")
    Observable<ResponseBody> getAssignUsers(@Field("orderSn") String orderSn);

    /**
     * 查看订单是否可以换车
     */
    @FormUrlEncoded
    @POST("submit/checkCarClear")
    Observable<ResponseBody> checkCarClear(@Field("orderSn") String orderSn, @Field("carId") String carId);

    /**
     * 指派订单
     */
    @FormUrlEncoded
    @POST("assign/order")
    Observable<ResponseBody> asignOrder(@Field("orderSn") String orderSn, @Field("toUser") int toUser);


    /**
     * 调配订单
     */
    @FormUrlEncoded
    @POST("assign/allot")
    Observable<ResponseBody> assignAllot(@Field("orderSn") String orderSn, @Field("toUser") int toUser);

    /**
     * 获取运输前验车预拍照的信息
     */
    @FormUrlEncoded
    @POST("checkPhoto/index")
    Observable<ResponseBody> getCheckAboutPhotos(@Field("orderSn") String orderSn, @Field("type") int resId);

    /**
     * 获取订单的所有车辆信息
     */
    @FormUrlEncoded
    @POST("checkPhoto/checkCars")
    Observable<ResponseBody> getCheckCars(@Field("orderId") String orderSn);

    /**
     * 上报位置信息
     */
    @FormUrlEncoded
    @POST("trace/location")
    Observable<ResponseBody> uploadLocationMsg(@Field("longitude") String longitude, @Field("latitude") String
            latitude, @Field("identify") String source);

    /**
     * 获取账号角色信息
     */
    @GET("accounts/role")
    Observable<ResponseBody> getAccountRole();


    /**
     * 获取消息列表
     */
    @GET("message/list")
    Observable<ResponseBody> getMessageList(@Query("page") String page);

    /**
     * 获取验车准备信息
     */
    @FormUrlEncoded
    @POST("submit/prepareCheckCar")
    Observable<ResponseBody> getCheckPrepareInfo(@Field("orderSn") String orderSn, @Field("carId") String carId);

    @POST("order/latestChecking")
    Observable<ResponseBody> getLatestCheckingInfo();

    /**
     * Like getLatestCheckingInfo, this sends an empty POST that carries only what the interceptor
     * adds. It takes no order or car id, so the call names nothing beyond the request itself.
     */
    @POST("submit/confirmRead")
    Observable<ResponseBody> confirmReadLatestCheckingInfo();

    /**
     * Sends orderSn and carId as form fields to submit/reviewCheckCar. A null carId is omitted
     * from the form. The interceptor's FormBody branch then copies these pairs and appends version
     * and U after them.
     */
    @FormUrlEncoded
    @POST("submit/reviewCheckCar")
    Observable<ResponseBody> getCheckCarDetail(@Field("orderSn") String orderSn, @Field("carId") String carId);

    /**
     * 获取订单是否通知
     */
    @GET("order/notify")
    Observable<ResponseBody> getOrderNotify();

    /**
     * 查询真实姓名是否有效
     */
    @FormUrlEncoded
    @POST("user/valid")
    Observable<ResponseBody> userValid(@Field("name") String name);
}
