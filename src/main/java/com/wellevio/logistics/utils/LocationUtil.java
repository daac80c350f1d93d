/*
 * Keeps one process-wide AMapLocationClient that asks for a high-accuracy fix every ten minutes,
 * runs as background location with a notification, and forwards each fix to registered listeners
 * and to a server upload. The first getInstance call builds the singleton, which configures the
 * client and builds the notification. Callers then start, stop or restart updates and register
 * LocationCallBack objects. onLocationChanged keeps each successful fix in oldLocation, passes it
 * to every callback and uploads "longitude,latitude". After the upload finishes or fails, and
 * after any failed or null fix, each callback is called again with null.
 */
package com.wellevio.logistics.utils;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.wellevio.driver.net.HRetrofitNetUtils;
import com.wellevio.logistics.R;
import com.wellevio.logistics.commlib.utils.LgtLogUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import rx.Subscriber;

public class LocationUtil implements AMapLocationListener {

    private static final String NOTIFICATION_CHANNEL_NAME = "BackgroundLocation";

    private Context mContext;

    //声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient;
    //声明mLocationOption对象
    private AMapLocationClientOption mLocationOption;

    /**
     * Created lazily by getInstance. The annotation silences the lint warning for a static field
     * that holds a Context through mContext.
     */
    @SuppressLint("StaticFieldLeak")
    private static LocationUtil mapUtil = null;
    /**
     * Last successful fix. It is null until the first fix with error code 0, and a failed fix
     * never clears it.
     */
    AMapLocation oldLocation;

    /**
     * Listeners in registration order. Each one gets every real fix and every null sent after an
     * upload, a failure or a null fix.
     */
    private List<LocationCallBack> callBacks;

    private LocationUtil(Context context) {
        // Only the application context is kept, so the long-lived singleton holds no reference to
        // an Activity passed to getInstance.
        this.mContext = context.getApplicationContext();
        callBacks = new ArrayList<>();
        initAMapLoaction();
    }

    /**
     * 采用Double CheckLock(DCL)实现单例
     *
     * @return 返回实例
     */
    public static LocationUtil getInstance(Context context) {
        // Only the first call's context is used. Later calls return the same instance whatever
        // context they pass.
        if (mapUtil == null) {
            // The second null check inside the lock stops two threads that both passed the first
            // check from each building a client.
            synchronized (LocationUtil.class) {
                if (mapUtil == null) {
                    mapUtil = new LocationUtil(context);
                }
            }
        }
        return mapUtil;
    }

    /**
     * 初始化高德地图
     */
    private void initAMapLoaction() {
        LgtLogUtils.i("初始化高德地图" + hashCode());
        mLocationClient = new AMapLocationClient(mContext);
        mLocationClient.setLocationListener(this);
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 10 * 60 * 1000 = 600000 ms, so once started the client reports a fix every ten minutes.
        mLocationOption.setInterval(10 * 60 * 1000);
        mLocationOption.setNeedAddress(true);
        // Timeout of 20000 ms for the client's network requests.
        mLocationOption.setHttpTimeOut(20000);
        mLocationClient.setLocationOption(mLocationOption);

        // Background location is shown through the notification from buildNotification under id
        // 2001.
        mLocationClient.enableBackgroundLocation(2001, buildNotification());
    }

    /**
     * 创建后台定位使用的通知
     */
    @SuppressLint("NewApi")
    private Notification buildNotification() {

        Notification.Builder builder;
        Notification notification;
        // notificationManager and isCreateChannel are declared at the end of the class but are
        // already set here. Field initializers run before the constructor body calls
        // initAMapLoaction.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            // 在API大于等于26时创建的是NotificationChannel
            // 参数id和name分别代表NotificationChannel的id和名称
            // id要保证全局唯一，但是name只是给用户看的，可以重复
            if (notificationManager == null) {
                notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            // From API 26 a notification must name a channel. The package name serves as the
            // channel id, and isCreateChannel limits channel creation to once per instance.
            String channelId = mContext.getPackageName();
            if (!isCreateChannel) {
                NotificationChannel notificationChannel = new NotificationChannel(channelId, NOTIFICATION_CHANNEL_NAME,
                        NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.enableLights(true);//是否开启指示灯
                notificationChannel.setLightColor(Color.BLUE); //指示灯颜色
                notificationChannel.setShowBadge(true); //是否在桌面图标上显示角标
                notificationManager.createNotificationChannel(notificationChannel);
                isCreateChannel = true;
            }
            builder = new Notification.Builder(mContext.getApplicationContext(), channelId);
        } else {
            builder = new Notification.Builder(mContext.getApplicationContext());
        }
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher))//通知的图标
                .setContentTitle("车秒送司机端")//标题
                .setContentText("正在后台运行")
                .setWhen(System.currentTimeMillis());
        // Below API 16 the older getNotification is used, because build() only exists from 16.
        if (Build.VERSION.SDK_INT >= 16) {
            notification = builder.build();
        } else {
            return builder.getNotification();
        }
        return notification;
    }


    /**
     * Returns the last successful fix, or null if none has arrived yet.
     */
    public AMapLocation getOldLocation() {
        return oldLocation;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (null != location) {
            //errCode等于0代表定位成功，其他的为定位失败
            if (location.getErrorCode() == 0) {
                //定位成功，获取经纬度上传
                oldLocation = location;
                double longitude = location.getLongitude();
                double latitude = location.getLatitude();
                // Callbacks run synchronously before the upload starts, so a listener sees the
                // real fix before any null that follows the upload.
                if (!callBacks.isEmpty()) {
                    for (LocationCallBack back : callBacks) {
                        back.onLocationChanged(location);
                    }
                }
                // Sends one string, longitude then latitude joined by a comma. For example, 116.4
                // and 39.9 become "116.4,39.9".
                HRetrofitNetUtils.getInstance().uploadDriverLocation(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!callBacks.isEmpty()) {
                            for (LocationCallBack back : callBacks) {
                                back.onLocationChanged(null);
                            }
                        }
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // Only code 200 logs success. Any other code, or a body that fails to read
                        // or parse, still falls through to the null callbacks below.
                        try {
                            String value = responseBody.string();
                            LgtLogUtils.json(value);
                            JSONObject mJSONObject = JSON.parseObject(value);
                            if (mJSONObject.getIntValue("code") == 200) {
                                LgtLogUtils.d(">>>上传地理位置信息成功!");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!callBacks.isEmpty()) {
                            for (LocationCallBack back : callBacks) {
                                back.onLocationChanged(null);
                            }
                        }
                    }
                }, longitude + "," + latitude);
            } else {
                //定位失败
                LgtLogUtils.i("AmapError:" + "  location Error, ErrCode:"
                        + location.getErrorCode() + ", errInfo:"
                        + location.getErrorInfo());
                // A failed fix leaves oldLocation unchanged, logs the error code and info, and
                // sends null to each callback without uploading.
                if (!callBacks.isEmpty()) {
                    for (LocationCallBack back : callBacks) {
                        back.onLocationChanged(null);
                    }
                }
            }
        } else {
            // A null location is reported to callbacks the same way as a failed fix.
            if (!callBacks.isEmpty()) {
                for (LocationCallBack back : callBacks) {
                    back.onLocationChanged(null);
                }
            }
        }
    }

    public void startLocation() {
        // Exceptions from the client are printed and swallowed, so the caller gets no sign that
        // starting failed.
        try {
            //启动定位
            mLocationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopLocation() {
        try {
            //关闭定位
            mLocationClient.stopLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重新启动定位
     */
    public void restartLocation() {
        try {
            // Stops only a running client before starting it, so this also works as a plain start.
            if (mLocationClient.isStarted()) {
                mLocationClient.stopLocation();
            }
            mLocationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void registCallBack(LocationCallBack callBack) {
        // There is no null or duplicate check: a callback added twice is notified twice, and
        // releaseCallBack removes one occurrence at a time.
        callBacks.add(callBack);
    }

    public void releaseCallBack(LocationCallBack callBack) {
        callBacks.remove(callBack);
    }

    public interface LocationCallBack {
        void onLocationChanged(AMapLocation location);
    }

    /**
     * Shared with buildNotification. The manager is fetched once, and the flag stops the channel
     * from being created again.
     */
    private NotificationManager notificationManager = null;
    private boolean isCreateChannel = false;
}
