/*
 * Holds the app's single Retrofit client for the driver backend, plus one wrapper per Api call.
 * Each wrapper runs its request on the io scheduler and delivers the result on the Android main
 * thread. The user token U is shared state: callers set it with setU and CookiesInterceptor reads
 * it on each request. The constructor builds the OkHttp client, interceptors, timeouts and base
 * URL once and reads DriverApp's context, so getInstance must not run before that context exists.
 * postUpload checks and may compress the local file before it sends anything.
 */
package com.wellevio.driver.net;

import android.content.pm.ApplicationInfo;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.wellevio.driver.DriverApp;
import com.wellevio.driver.util.compresshelper.CompressHelper;
import com.wellevio.logistics.commlib.utils.LgtLogUtils;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.fastjson.FastJsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HRetrofitNetUtils {
    /**
     * Filled by getInstance on first use and then reused, so all requests share one OkHttpClient
     * and its interceptors.
     */
    public static HRetrofitNetUtils mInstance;

    private Retrofit mRetrofit;
    /**
     * Created once from Api in the constructor; every wrapper method calls through it.
     */
    private final Api apiService;
    //用户token
    private String U;
    /**
     * Read by CookiesInterceptor for every request; it stays null until setU is called.
     */
    public String getU() {
        return U;
    }

    /**
     * Returns this so it can be chained after getInstance(); the new token is sent from the next
     * request on.
     */
    public HRetrofitNetUtils setU(String u) {
        this.U = u;
        return this;
    }
    private HRetrofitNetUtils() {
        //日志显示级别
        boolean debuggable = (DriverApp.getAppContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        HttpLoggingInterceptor.Level level = debuggable ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE;
        //新建log拦截器
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                LgtLogUtils.d("OkHttp====message " + message);
            }
        });
        loggingInterceptor.setLevel(level);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Application interceptors run in the order added, so the logger sees each request after
        // version and U have been added.
        builder.addInterceptor(new CookiesInterceptor());
        builder.addInterceptor(loggingInterceptor);
        // A connection may take up to 30 s, and each read may wait up to 180 s.
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(180, TimeUnit.SECONDS);

        OkHttpClient okHttpClient = builder.build();

        // The base URL comes from the system property wellevio.server when it is set, else from
        // the built-in default. Retrofit rejects a base URL that does not end in a slash.
        // RxJavaCallAdapterFactory is what lets Api methods return Observables.
        mRetrofit = new Retrofit.Builder().client(okHttpClient)
                .baseUrl(System.getProperty("wellevio.server", "https://logistics.example/"))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(FastJsonConverterFactory.create())
                .build();
        apiService = mRetrofit.create(Api.class);
    }


    public static HRetrofitNetUtils getInstance() {
        // The second check inside the lock keeps a thread that waited on the lock from building a
        // second client.
        if (mInstance == null) {
            synchronized (HRetrofitNetUtils.class) {
                if (mInstance == null) {
                    mInstance = new HRetrofitNetUtils();
                }
            }
        }
        return mInstance;

    }

    public Api getApiService() {
        return apiService;
    }

    /**
     * subscribe starts the HTTP call. Network work and unsubscription run on io threads, and the
     * subscriber's callbacks run on the main thread, so they may update views.
     */
    private <T> void toSubscribe(Observable<T> o, Subscriber<T> s) {
        o.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);
    }

    //文件上传
    public void postUpload(Subscriber<ResponseBody> responseBodySubscriber, String path) {
        File temp = new File(path);
        // A missing or zero-length file fails at once through onError on the calling thread, and
        // no request is made.
        if (temp.exists() && temp.length() != 0) {
            // Files over 1 MiB (1,048,576 bytes) are compressed first: a 3,000,000-byte photo is
            // scaled to fit within 1440 by 1920 and saved as a JPEG at quality 90, while a
            // 900,000-byte file is sent as it is.
            if (temp.length() > 1024 * 1024) {
                // The compressed copy is written to the public Pictures directory, under a name
                // that starts with cms and the current time in milliseconds.
                File mCompressFile = new CompressHelper.Builder(DriverApp.getAppContext())
                        .setMaxWidth(1440f)
                        .setMaxHeight(1920f)
                        .setQuality(90)
                        .setFileNamePrefix("cms" + System.currentTimeMillis()) // 设置你需要修改的文件名
                        .setCompressFormat(Bitmap.CompressFormat.JPEG) // 设置默认压缩为jpg格式
                        .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath())
                        .build()
                        .compressToFile(temp);
                // If compression yields no file or an empty one, the original file is uploaded
                // instead.
                if (mCompressFile != null && mCompressFile.exists() && mCompressFile.length() != 0) {

                    uploadFile(responseBodySubscriber, mCompressFile);
                } else {

                    uploadFile(responseBodySubscriber, temp);
                }
            } else {
                uploadFile(responseBodySubscriber, temp);
            }
        } else {
            responseBodySubscriber.onError(new NullPointerException("upload file is null"));
        }
    }

    private void uploadFile(Subscriber<ResponseBody> responseBodySubscriber, File temp) {
        MultipartBody.Part body = MultipartBody.Part.createFormData("filedata", "filedata.jpg", RequestBody.create(MediaType.parse("image/*"), temp));
        toSubscribe(getApiService().postUpload(body), responseBodySubscriber);
    }

    //获取滑动验证url
    public void slideUrl(Subscriber<ResponseBody> responseBodySubscriber, String flag) {
        // The flag argument is sent as the phone form field.
        toSubscribe(getApiService().slideUrl(flag), responseBodySubscriber);
    }

    //发送短信
    public void sendSms(Subscriber<ResponseBody> responseBodySubscriber, Map<String, Object> map) {
        toSubscribe(getApiService().sendSms(map), responseBodySubscriber);
    }

    //登录
    public void doLogin(Subscriber<ResponseBody> responseBodySubscriber, String phone, String code, String deviceIdentify) {
        toSubscribe(getApiService().doLogin(phone, code, deviceIdentify), responseBodySubscriber);
    }

    //获取运输单列表
    public void getTransList(Subscriber<ResponseBody> responseBodySubscriber
            , int page
            , int sort
            , String start_province_id
            , String start_city_id
            , String end_province_id
            , String end_city_id) {
        // Retrofit leaves null province or city ids out of the query.
        toSubscribe(getApiService().getTransList(page, sort, start_province_id, start_city_id, end_province_id, end_city_id), responseBodySubscriber);
    }

    //验证司机是否实名认证
    public void checkIsAuth(Subscriber<ResponseBody> responseBodySubscriber) {
        toSubscribe(getApiService().checkIsAuth(), responseBodySubscriber);
    }

    //发布运输单
    public void checkOrder(Subscriber<ResponseBody> responseBodySubscriber,String id) {
        toSubscribe(getApiService().checkOrder(id), responseBodySubscriber);
    }

    //发送司机当前位置
    public void uploadDriverLocation(Subscriber<ResponseBody> responseBodySubscriber,String location) {
        toSubscribe(getApiService().uploadDriverLocation(location), responseBodySubscriber);
    }

    //获取运输单详情
    public void getOrderDetail(Subscriber<ResponseBody> responseBodySubscriber,String id) {
        toSubscribe(getApiService().getOrderDetail(id), responseBodySubscriber);
    }

    //获取运输单
    public void getOrder(Subscriber<ResponseBody> responseBodySubscriber,String id) {
        toSubscribe(getApiService().getOrder(id), responseBodySubscriber);
    }

    //我的运单
    public void getMyOrder(Subscriber<ResponseBody> responseBodySubscriber, int type,int page) {
        toSubscribe(getApiService().getMyOrder(type,page), responseBodySubscriber);
    }

    //推送注册
    public void updatePushId(Subscriber<ResponseBody> responseBodySubscriber,String pushId) {
        toSubscribe(getApiService().updatePushId(pushId), responseBodySubscriber);
    }

    //获取省份
    public void getProvince(Subscriber<ResponseBody> responseBodySubscriber) {
        toSubscribe(getApiService().getProvince(), responseBodySubscriber);
    }

    //获取城市
    public void getCity(Subscriber<ResponseBody> responseBodySubscriber,String provinceid) {
        toSubscribe(getApiService().getCity(provinceid), responseBodySubscriber);
    }

    //获取个人信息
    public void getUserInfo(Subscriber<ResponseBody> responseBodySubscriber) {
        toSubscribe(getApiService().getUserInfo(), responseBodySubscriber);
    }

    //消息列表
    public void getMyMessage(Subscriber<ResponseBody> responseBodySubscriber,int page) {
        // Called by MessageModelImpl.getMyMessage, whose subscriber parses the reply's data
        // object.
        toSubscribe(getApiService().getMyMessage(page), responseBodySubscriber);
    }

    //消息已读
    public void msgSetRead(Subscriber<ResponseBody> responseBodySubscriber,String msgId) {
        // Called by MessageModelImpl.msgSetRead, which passes the whole reply to its listener.
        toSubscribe(getApiService().msgSetRead(msgId), responseBodySubscriber);
    }

    //服务客服
    public void serviceCustom(Subscriber<ResponseBody> responseBodySubscriber) {
        toSubscribe(getApiService().serviceCustom(), responseBodySubscriber);
    }

    //意见反馈
    public void feedback(Subscriber<ResponseBody> responseBodySubscriber,String content) {
        toSubscribe(getApiService().feedback(content), responseBodySubscriber);
    }

    //查看检验图片
    public void viewCheckImg(Subscriber<ResponseBody> responseBodySubscriber,String id) {
        toSubscribe(getApiService().viewCheckImg(id), responseBodySubscriber);
    }

    //图片检验上传
    public void uploadCheckImage(Subscriber<ResponseBody> responseBodySubscriber,Map<String,Object> params) {
        toSubscribe(getApiService().uploadCheckImage(params), responseBodySubscriber);
    }

    //装货图片查看
    public void viewLoadImg(Subscriber<ResponseBody> responseBodySubscriber,String id) {
        toSubscribe(getApiService().viewLoadImg(id), responseBodySubscriber);
    }

    //装货图片上传
    public void uploadLoadImage(Subscriber<ResponseBody> responseBodySubscriber,String id,String imgs) {
        toSubscribe(getApiService().uploadLoadImage(id,imgs), responseBodySubscriber);
    }

    //卸货图片查看
    public void viewDeliveryImg(Subscriber<ResponseBody> responseBodySubscriber,String id) {
        toSubscribe(getApiService().viewDeliveryImg(id), responseBodySubscriber);
    }

    //卸货图片上传
    public void uploadDeliveryImage(Subscriber<ResponseBody> responseBodySubscriber,String id, String imgs, String remark) {
        toSubscribe(getApiService().uploadDeliveryImage(id,imgs,remark), responseBodySubscriber);
    }

    //司机到达卸货地
    public void driverArrive(Subscriber<ResponseBody> responseBodySubscriber,String id) {
        toSubscribe(getApiService().driverArrive(id), responseBodySubscriber);
    }

    //司机确认收货
    public void confirmOrder(Subscriber<ResponseBody> responseBodySubscriber,String id) {
        toSubscribe(getApiService().confirmOrder(id), responseBodySubscriber);
    }

    //版本更新
    public void checkUpdate(Subscriber<ResponseBody> responseBodySubscriber, String cms_android,String appversion) {
        // cms_android is sent as the osplatform field and appversion as appversion.
        toSubscribe(getApiService().checkUpdate(cms_android,appversion), responseBodySubscriber);
    }

    public static boolean isAgree() {
        // Opens the private preference file cms_alert_regagree (mode 0 is MODE_PRIVATE). The
        // result is true only when key num holds a non-empty string. It is false when the key is
        // missing or empty, or when no preferences object comes back.
        SharedPreferences alert = DriverApp.getAppContext().getSharedPreferences("cms_alert_regagree", 0);
        if (alert != null) {
            String regagree = alert.getString("num", "");
            if (TextUtils.isEmpty(regagree)) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }
}
