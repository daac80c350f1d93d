/*
 * Builds one shared Retrofit client for the app's HTTP API and wraps each Api call so the caller
 * only passes a Subscriber and the request data. Each wrapper calls the matching Api method and
 * hands the resulting Observable to toSubscribe. toSubscribe runs the request on the IO scheduler
 * and delivers results on the Android main thread. getInstance creates the object the first time
 * it is called. Creating it builds the OkHttp client (cookies, logging, timeouts) and the Api
 * proxy, and every wrapper shares them. Image upload is two-stage: Luban compresses the file
 * asynchronously, and the multipart request is only sent from its callback.
 */
package com.wellevio.logistics.net;

import android.content.pm.ApplicationInfo;

import com.alibaba.fastjson.JSON;
import com.wellevio.driver.DriverApp;
import com.wellevio.logistics.business.hotorder.bean.RequestHotOrderListBean;
import com.wellevio.logistics.business.hotorder.bean.RequestQuoteCreateBean;
import com.wellevio.logistics.commlib.utils.LgtLogUtils;
import com.wellevio.logistics.mvp.home.bean.ReqCarListbean;
import com.wellevio.logistics.mvp.login.bean.ReqGetLoginCode;
import com.wellevio.logistics.mvp.login.bean.ReqLoginBean;
import com.wellevio.logistics.mvp.workermanage.bean.RequestWorkerListBean;
import com.wellevio.logistics.mvp.workermanage.bean.WorkerInfotBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class HRetrofitNetUtils {

    /**
     * Holds a value set through setU and read back through getU; no request in this class reads
     * it.
     */
    private String token;

    public String getU() {
        return token;
    }

    /**
     * Returns this so the call can be chained directly after getInstance().
     */
    public HRetrofitNetUtils setU(String u) {
        token = u;
        return this;
    }

    private Retrofit mRetrofit;
    /**
     * Created once in the constructor from mRetrofit; every wrapper, whether it goes through
     * getApiService() or the field, uses this same proxy.
     */
    private final Api apiService;

    /**
     * Stays null until the first getInstance() call constructs the client.
     */
    public static HRetrofitNetUtils mInstance;

    /**
     * Private so the client is only built through getInstance. Interceptors run in the order they
     * are added, so the logger sits inside CookiesInterceptor. Requests are logged after
     * CookiesInterceptor has handled them, and responses are logged before it sees them.
     */
    private HRetrofitNetUtils() {

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                // Routes every OkHttp log line through LgtLogUtils.d with a fixed prefix so the
                // lines can be filtered.
                LgtLogUtils.d("OkHttp====message " + message);

            }
        });

        // In debuggable builds, BODY logs headers and complete bodies of every request and response,
        // so large responses are also buffered for the log. Other builds log nothing.
        boolean debuggable = (DriverApp.getAppContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        interceptor.setLevel(debuggable ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new CookiesInterceptor());
        builder.addInterceptor(interceptor);
        // Connect waits up to 30 s. The 180 s read timeout applies to each read rather than the
        // whole call, so a slow server can hold a request for minutes.
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(180, TimeUnit.SECONDS);
        OkHttpClient mClient = builder.build();
        // The base URL comes from the "wellevio.server" system property when set, otherwise the
        // default. Retrofit rejects a base URL whose path does not end in "/", so an override must
        // keep the trailing slash. The Rx adapter lets Api methods return rx Observables, and
        // fastjson converts bodies.
        mRetrofit = new Retrofit.Builder()
                .client(mClient)
                .baseUrl(System.getProperty("wellevio.server", "https://logistics.example/"))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(FastJsonConverterFactory.create())
                .build();
        apiService = mRetrofit.create(Api.class);
    }

    /**
     * Double-checked creation: the outer test skips the lock once the instance exists. The inner
     * test stops two threads that both saw null from each building a client.
     */
    public static HRetrofitNetUtils getInstance() {
        if (mInstance == null) {
            synchronized (HRetrofitNetUtils.class) {
                if (mInstance == null) {
                    mInstance = new HRetrofitNetUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * Exposes the raw proxy, so callers can subscribe with their own schedulers instead of
     * toSubscribe's.
     */
    public Api getApiService() {
        return apiService;
    }

    // 设置订阅 和 返回
    private <T> void toSubscribe(Observable<T> o, Subscriber<T> s) {
        o.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);
    }

    /**
     * launch() compresses asynchronously and returns at once; the upload starts only from
     * onSuccess or onError. Files under the ignoreBy threshold of 2048 are passed through
     * uncompressed, and output is written to the app's files directory.
     */
    public void postUpload(final Subscriber<ResponseBody> subscriber, final String pPath) {
        Luban.with(DriverApp.getAppContext()).load(new File(pPath)).ignoreBy(2048)
                .setTargetDir(DriverApp.getAppContext().getFilesDir().getAbsolutePath()).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                MultipartBody.Part filePart = MultipartBody.Part.createFormData("filedata", "filedata.jpg", RequestBody.create(MediaType.parse("image/*"), file));
                Observable<ResponseBody> observable = getApiService().postUpload(filePart);
                toSubscribe(observable, subscriber);
            }

            @Override
            public void onError(Throwable e) {
                // If compression fails the original file at pPath is sent unchanged, so the
                // subscriber still gets a response or an error from the request.
                MultipartBody.Part filePart = MultipartBody.Part.createFormData("filedata", "filedata.jpg", RequestBody.create(MediaType.parse("image/*"), new File(pPath)));
                Observable<ResponseBody> observable = getApiService().postUpload(filePart);
                toSubscribe(observable, subscriber);
            }
        }).launch();
    }

    public void userValid(Subscriber<ResponseBody> subscriber, String username) {
        Observable observable = getApiService().userValid(username);
        toSubscribe(observable, subscriber);
    }

    public void getSlideUrl(Subscriber<ResponseBody> subscriber) {
        Observable observable = getApiService().getSlideUrl();
        toSubscribe(observable, subscriber);
    }

    public void getLoginCode(Subscriber<ResponseBody> subscriber, ReqGetLoginCode reqGetLoginCode) {
        // Arguments are positional, so their order must match the parameters of Api.getLoginCode.
        Observable observable = getApiService().getLoginCode(reqGetLoginCode.getName(),
                reqGetLoginCode.getType(),
                reqGetLoginCode.getToken(),
                reqGetLoginCode.getSessionid(),
                reqGetLoginCode.getSig());
        toSubscribe(observable, subscriber);
    }

    public void login(Subscriber<ResponseBody> subscriber, ReqLoginBean reqLoginBean) {
        // Sends name, validation code and tourist flag in that order, as Api.login expects.
        Observable observable = getApiService().login(reqLoginBean.getName(),
                reqLoginBean.getValidCode(),
                reqLoginBean.getTourist());
        toSubscribe(observable, subscriber);
    }

    public void getOrderNotify(Subscriber<ResponseBody> subscriber) {
        Observable observable = getApiService().getOrderNotify();
        toSubscribe(observable, subscriber);
    }

    public void getLatestCheckingInfo(Subscriber<ResponseBody> subscriber) {
        Observable observable = getApiService().getLatestCheckingInfo();
        toSubscribe(observable, subscriber);
    }

    public void confirmReadLatestCheckingInfo(Subscriber<ResponseBody> subscriber) {
        Observable observable = getApiService().confirmReadLatestCheckingInfo();
        toSubscribe(observable, subscriber);
    }

    public void getCarList(Subscriber<ResponseBody> subscriber, ReqCarListbean reqCarListbean) {
        // Passes type, page and name from the bean so the server returns one filtered page of
        // cars.
        Observable observable = getApiService().getCarList(reqCarListbean.getType(),
                reqCarListbean.getPage(),
                reqCarListbean.getName());
        toSubscribe(observable, subscriber);
    }

    public void getCheckPrepareInfo(Subscriber<ResponseBody> subscriber, String id, String type) {
        Observable observable = getApiService().getCheckPrepareInfo(id, type);
        toSubscribe(observable, subscriber);
    }

    public void getCheckCarDetail(Subscriber<ResponseBody> subscriber, String id, String type) {
        Observable observable = getApiService().getCheckCarDetail(id, type);
        toSubscribe(observable, subscriber);
    }

    public void getOrderDetail(Subscriber<ResponseBody> subscriber, String id) {
        Observable observable = getApiService().getOrderDetail(id);
        toSubscribe(observable, subscriber);
    }

    public void getCheckAboutPhotos(Subscriber<ResponseBody> subscriber, String id, int type) {
        Observable observable = getApiService().getCheckAboutPhotos(id, type);
        toSubscribe(observable, subscriber);
    }

    public void startTransPort(Subscriber<ResponseBody> subscriber, String id, String type, String carPhotos) {
        Observable observable = getApiService().startTransPort(id, type, carPhotos);
        toSubscribe(observable, subscriber);
    }

    public void startTransPort(Subscriber<ResponseBody> subscriber, String id, String type) {
        // This overload sends an empty string for carPhotos instead of leaving it out, so both
        // overloads reach the same Api method.
        Observable observable = getApiService().startTransPort(id, type, "");
        toSubscribe(observable, subscriber);
    }

    public void carArrived(Subscriber<ResponseBody> subscriber, String did, String aname) {
        Observable observable = getApiService().carArrived(did, aname);
        toSubscribe(observable, subscriber);
    }

    public void getCarArrivedAddressList(Subscriber<ResponseBody> subscriber, String did) {
        Observable observable = getApiService().getCarArrivedAddressList(did);
        toSubscribe(observable, subscriber);
    }

    public void getStartTransportPrepareInfo(Subscriber<ResponseBody> subscriber, String did) {
        Observable observable = getApiService().getStartTransportPrepareInfo(did);
        toSubscribe(observable, subscriber);
    }

    public void submitCheckCarInfo(Subscriber<ResponseBody> subscriber, String id, Map photosList, List<String> chosedVideo, Map chosedBoxList, int bt, String inputVal, String lockNo1) {
        // The photo map, video list and box map are serialized to JSON text with fastjson, so the
        // server receives them as string fields. For example, a list ["a","b"] is sent as the text
        // ["a","b"].
        Observable observable = getApiService().submitCheckCarInfo(id, JSON.toJSONString(photosList), JSON.toJSONString(chosedVideo), JSON.toJSONString(chosedBoxList), bt, inputVal, lockNo1);
        toSubscribe(observable, subscriber);
    }

    public void checkCarClear(Subscriber<ResponseBody> subscriber, String lid, String code) {
        Observable observable = getApiService().checkCarClear(lid, code);
        toSubscribe(observable, subscriber);
    }

    public void getSubmitCarInfo(Subscriber<ResponseBody> subscriber, String id) {
        Observable observable = getApiService().getSubmitCarInfo(id);
        toSubscribe(observable, subscriber);
    }

    public void poshSubmitCarInfo(Subscriber<ResponseBody> subscriber, String id, String mobile1) {
        Observable observable = getApiService().poshSubmitCarInfo(id, mobile1);
        toSubscribe(observable, subscriber);
    }

    public void logOut(Subscriber<ResponseBody> subscriber, String cid) {
        Observable observable = getApiService().logOut(cid);
        toSubscribe(observable, subscriber);
    }

    public void updatePushId(Subscriber<ResponseBody> subscriber, String pushId) {
        Observable observable = getApiService().updatePushId(pushId);
        toSubscribe(observable, subscriber);
    }

    public void uploadLocationMsg(Subscriber<ResponseBody> subscriber, String address, String longitude, String upLatitude) {
        // Location values are passed through as strings in the order address, longitude, latitude,
        // with no formatting or range check.
        Observable observable = getApiService().uploadLocationMsg(address, longitude, upLatitude);
        toSubscribe(observable, subscriber);
    }

    public void getTips(Subscriber<ResponseBody> subscriber) {
        Observable observable = getApiService().getTips();
        toSubscribe(observable, subscriber);
    }


    public void checkUpdate(Subscriber<ResponseBody> subscriber, String v, String device) {
        // Sends the version string v and device value as given.
        Observable observable = getApiService().checkUpdate(v, device);
        toSubscribe(observable, subscriber);
    }

    public void test(Subscriber<ResponseBody> subscriber) {
        // Builds fixed sample data. The list serializes to ["a","b"], and the map to name "list"
        // and age "40". HashMap order is unspecified, so the key order in that JSON can vary.
        List<String> list = new ArrayList();
        list.add("a");
        list.add("b");
        Map<String, String> map = new HashMap<>();
        map.put("name", "list");
        map.put("age", "40");
        // Uses the field directly, which is the same object getApiService() returns.
        Observable observable = apiService.test("a", JSON.toJSONString(list),JSON.toJSONString(map));
        toSubscribe(observable, subscriber);
    }

    public void getWorkList(Subscriber<ResponseBody> subscriber, RequestWorkerListBean requestWorkerListBean) {
        Observable observable = apiService.getWorkList(requestWorkerListBean.getKeyword(), requestWorkerListBean.getPage());
        toSubscribe(observable, subscriber);
    }

    public void delWorker(Subscriber<ResponseBody> subscriber, String id) {
        Observable observable = apiService.delWorker(id);
        toSubscribe(observable, subscriber);
    }

    public void workerInfo(Subscriber<ResponseBody> subscriber, String id) {
        Observable observable = apiService.workerInfo(id);
        toSubscribe(observable, subscriber);
    }

    public void addWorker(Subscriber<ResponseBody> subscriber, WorkerInfotBean workerInfotBean) {
        // Positional arguments: name, phone, the three role flags, ID card number and the two ID
        // card images. The order must match Api.addWorker.
        Observable observable = apiService.addWorker(workerInfotBean.getName(),
                workerInfotBean.getPhone(),
                workerInfotBean.getRole_yc(),
                workerInfotBean.getRole_sj(),
                workerInfotBean.getRole_jf(),
                workerInfotBean.getIdcard(),
                workerInfotBean.getIdcardA(),
                workerInfotBean.getIdcardB());
        toSubscribe(observable, subscriber);
    }

    public void editWorker(Subscriber<ResponseBody> subscriber, WorkerInfotBean workerInfotBean) {
        // Same fields as addWorker with the worker id first, which tells the server which record
        // to change.
        Observable observable = apiService.editWorker(workerInfotBean.getId(),
                workerInfotBean.getName(),
                workerInfotBean.getPhone(),
                workerInfotBean.getRole_yc(),
                workerInfotBean.getRole_sj(),
                workerInfotBean.getRole_jf(),
                workerInfotBean.getIdcard(),
                workerInfotBean.getIdcardA(),
                workerInfotBean.getIdcardB());
        toSubscribe(observable, subscriber);
    }

    public void getAssignUsers(Subscriber<ResponseBody> subscriber,String id) {
        Observable observable = apiService.getAssignUsers(id);
        toSubscribe(observable, subscriber);
    }

    public void assignAllot(Subscriber<ResponseBody> subscriber,String id, int userId) {
        // assignAllot and asignOrder take the same id and numeric user id but call different Api
        // endpoints.
        Observable observable = apiService.assignAllot(id,userId);
        toSubscribe(observable, subscriber);
    }


    public void asignOrder(Subscriber<ResponseBody> subscriber,String id, int userID) {
        Observable observable = apiService.asignOrder(id,userID);
        toSubscribe(observable, subscriber);
    }

    public void getAccountRole(Subscriber<ResponseBody> subscriber) {
        Observable observable = apiService.getAccountRole();
        toSubscribe(observable, subscriber);
    }

    public void getCheckCars(Subscriber<ResponseBody> subscriber,String id) {
        Observable observable = apiService.getCheckCars(id);
        toSubscribe(observable, subscriber);
    }

    public void getQuotePriceList(Subscriber<ResponseBody> subscriber,RequestHotOrderListBean bean) {
        // Reads the bean's public fields directly: page, status and keyword.
        Observable observable = apiService.getQuotePriceList(bean.page,bean.status,bean.keyword);
        toSubscribe(observable, subscriber);
    }


    public void getQuotePriceDetail(Subscriber<ResponseBody> subscriber,String id) {
        Observable observable = apiService.getQuotePriceDetail(id);
        toSubscribe(observable, subscriber);
    }

    public void postQuoteCancel(Subscriber<ResponseBody> subscriber,String lid, String note) {
        Observable observable = apiService.postQuoteCancel(lid,note);
        toSubscribe(observable, subscriber);
    }

    public void postQuoteCreate(Subscriber<ResponseBody> subscriber, RequestQuoteCreateBean bean) {
        // The fields are sent in this fixed order. postQuoteModify sends the same eight values,
        // and lid identifies the order being quoted.
        Observable observable = apiService.postQuoteCreate(bean.lid,
                bean.perPrice,
                bean.totalPrice,
                bean.penny,
                bean.remark,
                bean.updRoute,
                bean.startCityId,
                bean.destinationCityId);
        toSubscribe(observable, subscriber);
    }

    public void postQuoteModify(Subscriber<ResponseBody> subscriber, RequestQuoteCreateBean bean) {
        // Differs from postQuoteCreate only in the endpoint called, so a change to the field list
        // must be made in both.
        Observable observable = apiService.postQuoteModify(bean.lid,
                bean.perPrice,
                bean.totalPrice,
                bean.penny,
                bean.remark,
                bean.updRoute,
                bean.startCityId,
                bean.destinationCityId);
        toSubscribe(observable, subscriber);
    }

    public void getMessageList(Subscriber<ResponseBody> subscriber, String page) {
        // The page number is passed as a string, unlike the int ids used elsewhere.
        Observable observable = apiService.getMessageList(page);
        toSubscribe(observable, subscriber);
    }
}
