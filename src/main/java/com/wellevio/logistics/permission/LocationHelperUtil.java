/*
 * Wraps location permission requests for coarse and fine location. Two helpers start or restart
 * the app's location tracking once permission is granted and a login token is stored. A third
 * reports to a caller whether location can be used, which needs both the permission and GPS
 * switched on. The first two request with the application context, so the inherited denial dialog,
 * which needs an Activity, never appears for them.
 */
package com.wellevio.logistics.permission;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import com.wellevio.driver.DriverApp;
import com.wellevio.logistics.commlib.utils.GpsUtil;
import com.wellevio.logistics.commlib.utils.permission.LgtPermissionUtil;
import com.wellevio.logistics.mvp.login.bean.LoginBean;

import java.util.List;

import org.litepal.LitePal;

public class LocationHelperUtil {
    public final static String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION            };

    public static void startLocationWithPermission(Context context){
        LgtPermissionUtil.requestPermission(
                context.getApplicationContext(),
                new AbstractDefaultPermissionRequestCallBack() {

                    @Override
                    public void onPermissionGranted(Context context, List<String> permissions) {
                        try {
                            // Only the first stored LoginBean is read. An empty table makes get(0)
                            // throw; the exception is caught below and location is not started.
                            String login_token = ((LoginBean) LitePal.findAll(LoginBean.class).get(0)).getLoginToken();
                            if(!TextUtils.isEmpty(login_token)) {
                                // This helper calls startLocation, while
                                // locationOnceWithPermission calls restartLocation instead; both
                                // need a non-empty login token.
                                DriverApp.getAppContext().startLocation();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                },
                LOCATION_PERMISSIONS
        );
    }

    public static void locationOnceWithPermission(Context context){
        LgtPermissionUtil.requestPermission(
                context.getApplicationContext(),
                new AbstractDefaultPermissionRequestCallBack() {

                    @Override
                    public void onPermissionGranted(Context context, List<String> permissions) {
                        try {
                            String login_token = ((LoginBean) LitePal.findAll(LoginBean.class).get(0)).getLoginToken();
                            if(!TextUtils.isEmpty(login_token)) {
                                DriverApp.getAppContext().restartLocation();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                },
                LOCATION_PERMISSIONS
        );
    }

    public static void checkLocationPermission(Context fragmentActivity, final LocationPermissionCallback callback) {
        // This request passes the caller's context as given, but the denial override below
        // replaces the settings dialog with the callback.
        LgtPermissionUtil.requestPermission(fragmentActivity, new AbstractDefaultPermissionRequestCallBack() {
            @Override
            public void onPermissionGranted(Context context, List<String> permissions) {
                // Granting permission is not enough: with GPS off, the caller is still told there
                // is no permission.
                if (GpsUtil.isOPen(context)) {
                    callback.havePermission();
                } else {
                    callback.notHavePermission();
                }
            }

            @Override
            public void onPermissionDenied(Context context, List<String> deniedPermissions) {
                callback.notHavePermission();
            }
        }, LOCATION_PERMISSIONS);
    }


    /**
     * Receives the outcome of checkLocationPermission; each granted or denied result triggers
     * exactly one of the two methods.
     */
    public interface LocationPermissionCallback{
        void havePermission();
        void notHavePermission();
    }

}
