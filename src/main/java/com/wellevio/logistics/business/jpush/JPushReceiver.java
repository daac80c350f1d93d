/*
 * Handles JPush broadcasts by action: a new registration id is stored and passed on, custom
 * messages and connection changes are only logged, and an arriving notification of type "1" is
 * re-posted on EventBus as a PushEvent. When the user taps a notification, the push's "extra" JSON
 * is read, provided a LoginBean with a non-empty getU() exists: type "1" with an order number
 * opens the order finish or detail screen, and any other type opens MainActivity. Any exception
 * thrown while handling ends onReceive without further action.
 */
package com.wellevio.logistics.business.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.wellevio.driver.DriverApp;
import com.wellevio.driver.MainActivity;
import com.wellevio.driver.event.PushEvent;
import com.wellevio.driver.login.model.LoginBean;
import com.wellevio.driver.order.OrderDetailActivity;
import com.wellevio.driver.order.OrderFinishActivity;
import com.wellevio.logistics.commlib.utils.LgtLogUtils;
import com.wellevio.logistics.commlib.utils.SharedUtil;
import com.wellevio.logistics.mvp.jpush.JPushPresenterImpl;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

/**
 * 自定义极光推送接收器
 */
public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-PUSH";
    /**
     * Shared-preferences key for the JPush registration id; it is public, so other classes can
     * read the stored id with it.
     */
    public static final String JPUSH_REGISTRATION_ID = "lgt_jpush_registration_id";

    @Override
    public void onReceive(final Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
                LgtLogUtils.d(TAG, "[MyReceiver] JPush 用户注册成功");
                LgtLogUtils.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
                // The id is saved under JPUSH_REGISTRATION_ID before the presenter call that
                // follows.
                SharedUtil.putString(context, JPUSH_REGISTRATION_ID, regId);
                new JPushPresenterImpl().updataJpushId();
            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                LgtLogUtils.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                LgtLogUtils.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
                LgtLogUtils.d(TAG, "[MyReceiver] 接收到推送下来的通知: " + bundle.toString());
                // The "{}" default applies only when the extra is absent. It parses to an empty
                // object whose type is null, so no event is posted; the isEmpty check catches only
                // an explicitly empty string.
                String dataIntent = bundle.getString(JPushInterface.EXTRA_EXTRA, "{}");
                if (!TextUtils.isEmpty(dataIntent)) {
                    JSONObject resultJson = JSONObject.parseObject(dataIntent);
                    String type = resultJson.getString("type");
                    resultJson.getJSONObject("data");
                    // Only type "1" is forwarded to subscribers; notifications of other types are
                    // logged and nothing more.
                    if ("1".equals(type)) {
                        EventBus.getDefault().post(new PushEvent(type));
                    }
                }
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                LgtLogUtils.d(TAG, "[MyReceiver] 用户点击打开了通知");
                // With no stored LoginBean row, get(0) throws and the outer catch ends handling,
                // so the tap opens nothing.
                LoginBean loginBean = LitePal.findAll(LoginBean.class).get(0);
                if (loginBean == null || TextUtils.isEmpty(loginBean.getU())) {
                    return;
                }
                String dataIntent = bundle.getString(JPushInterface.EXTRA_EXTRA, "{}");
                if (TextUtils.isEmpty(dataIntent)) {
                    return;
                }
                try {
                    JSONObject resultJson = JSONObject.parseObject(dataIntent);
                    String type = resultJson.getString("type");
                    JSONObject data = resultJson.getJSONObject("data");
                    // A null type makes the switch throw; the inner catch then opens MainActivity,
                    // the same as the default branch.
                    switch (type) {
                        //订单
                        case "1":
                            if (null != data) {
                                String orderNo = data.getString("orderNo");
                                String status = data.getString("status");
                                if (!TextUtils.isEmpty(orderNo)) {
                                    if (DriverApp.isMainActivityRunning) {
                                        Intent itent = null;
                                        // Status codes 7080 and 7090 go to OrderFinishActivity;
                                        // any other status, including null, goes to
                                        // OrderDetailActivity. Both receive the order number as
                                        // "id".
                                        if ("7080".equals(status) || "7090".equals(status)) {
                                            itent = new Intent(context, OrderFinishActivity.class);
                                        } else {
                                            itent = new Intent(context, OrderDetailActivity.class);
                                        }
                                        itent.putExtra("id", orderNo);
                                        // A BroadcastReceiver context is not an Activity, so
                                        // NEW_TASK is needed to start the screen from here.
                                        itent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(itent);
                                    } else {
                                        Intent mainActivityIntent = new Intent(context, MainActivity.class);  // 打开应用程序
                                        mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        Intent itent = null;
                                        if ("7080".equals(status) || "7090".equals(status)) {
                                            itent = new Intent(context, OrderFinishActivity.class);
                                        } else {
                                            itent = new Intent(context, OrderDetailActivity.class);
                                        }
                                        itent.putExtra("id", orderNo);
                                        // The app is not running its main screen, so MainActivity
                                        // is started first in the same call and sits under the
                                        // order screen; backing out of the order screen then lands
                                        // on MainActivity.
                                        context.startActivities(new Intent[]{mainActivityIntent, itent});
                                    }
                                }
                            }
                            break;
                        default:
                            Intent mainActivityIntent = new Intent(context, MainActivity.class);  // 打开应用程序
                            mainActivityIntent.putExtras(bundle);
                            // CLEAR_TOP closes any activities above an existing MainActivity. The
                            // whole push bundle is passed along as extras.
                            mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(mainActivityIntent);
                            break;
                    }
                } catch (Exception e) {
                    Intent mainActivityIntent = new Intent(context, MainActivity.class);  // 打开应用程序
                    mainActivityIntent.putExtras(bundle);
                    mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(mainActivityIntent);
                }
            } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {

            } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
                boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
                LgtLogUtils.d(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                LgtLogUtils.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {

        }
    }
}
