/*
 * Wraps Android toasts in short static helpers and turns an AMap search result code into a
 * readable message. Both show overloads post a short toast through the application context.
 * showerror builds its text from getErrorText and appends the raw code in full-width brackets, so
 * the user always sees the number even when the text is only the fallback.
 */
package com.wellevio.driver.amap.util;

import android.content.Context;
import android.widget.Toast;

import com.amap.api.services.core.AMapException;

/**
 * Short toasts for the map screens, including the text of an AMap search error code.
 */
public class ToastUtil {

    /**
     * Shows a ready-made string. Because it goes through getApplicationContext, the toast holds
     * the application context rather than the screen passed in, so it may be called from a screen
     * that is about to close.
     */
    public static void show(Context context, String info) {
        Toast.makeText(context.getApplicationContext(), info, Toast.LENGTH_SHORT).show();
    }

    /**
     * Toast.makeText treats this int as a string resource id, not as a number to print. Passing a
     * plain count here looks up a resource of that id, and Android throws if no such resource
     * exists.
     */
    public static void show(Context context, int info) {
        Toast.makeText(context.getApplicationContext(), info, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows what went wrong in an AMap search, e.g. for 1802 "网络连接超时".
     */
    public static void showerror(Context context, int rCode) {
        // For any code not named in getErrorText, the text is 查询失败 followed by the code. The
        // brackets are full-width characters so that they match the Chinese text around them.
        show(context, getErrorText(rCode) + "（" + rCode + "）");
    }

    /**
     * Maps each AMapException code constant to a fixed Chinese message. The cases are compile-time
     * int constants from the AMap services library, so each code can match only one case.
     */
    private static String getErrorText(int rCode) {
        switch (rCode) {
            case AMapException.CODE_AMAP_SIGNATURE_ERROR:
                return "用户签名未通过";
            case AMapException.CODE_AMAP_INVALID_USER_KEY:
                return "用户key不正确或过期";
            case AMapException.CODE_AMAP_SERVICE_NOT_AVAILBALE:
                return "请求服务不存在";
            case AMapException.CODE_AMAP_DAILY_QUERY_OVER_LIMIT:
                return "访问已超出日访问量";
            case AMapException.CODE_AMAP_ACCESS_TOO_FREQUENT:
                return "用户访问过于频繁";
            case AMapException.CODE_AMAP_INVALID_USER_IP:
                return "用户IP无效";
            case AMapException.CODE_AMAP_INVALID_USER_DOMAIN:
                return "用户域名无效";
            case AMapException.CODE_AMAP_INVALID_USER_SCODE:
                return "用户MD5安全码未通过";
            case AMapException.CODE_AMAP_USERKEY_PLAT_NOMATCH:
                return "Key与绑定平台不符";
            case AMapException.CODE_AMAP_IP_QUERY_OVER_LIMIT:
                return "IP访问超限";
            case AMapException.CODE_AMAP_NOT_SUPPORT_HTTPS:
                return "服务不支持https请求";
            case AMapException.CODE_AMAP_INSUFFICIENT_PRIVILEGES:
                return "权限不足，服务请求被拒绝";
            case AMapException.CODE_AMAP_USER_KEY_RECYCLED:
                return "开发者删除了key，key被删除后无法正常使用";
            case AMapException.CODE_AMAP_ENGINE_RESPONSE_ERROR:
                return "请求服务响应错误";
            case AMapException.CODE_AMAP_ENGINE_RESPONSE_DATA_ERROR:
                return "引擎返回数据异常";
            case AMapException.CODE_AMAP_ENGINE_CONNECT_TIMEOUT:
                return "服务端请求链接超时";
            case AMapException.CODE_AMAP_ENGINE_RETURN_TIMEOUT:
                return "读取服务结果超时";
            case AMapException.CODE_AMAP_SERVICE_INVALID_PARAMS:
                return "请求参数非法";
            case AMapException.CODE_AMAP_SERVICE_MISSING_REQUIRED_PARAMS:
                return "缺少必填参数";
            case AMapException.CODE_AMAP_CLIENT_ERRORCODE_MISSSING:
                return "没有对应的错误";
            case AMapException.CODE_AMAP_CLIENT_ERROR_PROTOCOL:
                return "协议解析错误";
            case AMapException.CODE_AMAP_CLIENT_SOCKET_TIMEOUT_EXCEPTION:
                return "socket 连接超时";
            case AMapException.CODE_AMAP_CLIENT_URL_EXCEPTION:
                return "url异常";
            case AMapException.CODE_AMAP_CLIENT_UNKNOWHOST_EXCEPTION:
                return "未知主机";
            case AMapException.CODE_AMAP_CLIENT_NETWORK_EXCEPTION:
                return "网络异常";
            case AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER:
                return "无效的参数";
            case AMapException.CODE_AMAP_CLIENT_IO_EXCEPTION:
                return "IO 操作异常";
            case AMapException.CODE_AMAP_CLIENT_NULLPOINT_EXCEPTION:
                return "空指针异常";
            case AMapException.CODE_AMAP_ROUTE_OUT_OF_SERVICE:
                return "规划点不在中国陆地范围内";
            case AMapException.CODE_AMAP_ROUTE_NO_ROADS_NEARBY:
                return "规划点附近搜不到路";
            case AMapException.CODE_AMAP_ROUTE_FAIL:
                return "路线计算失败";
            case AMapException.CODE_AMAP_OVER_DIRECTION_RANGE:
                return "起点终点距离过长";
            // Every other value falls here, so the method never returns null.
            default:
                return "查询失败";
        }
    }
}
